/*
 * Binds a CameraActivity to its layout. The constructor looks up each required view by id and
 * casts it into the matching activity field. For nine of those views it also installs a click
 * listener that forwards to the activity's one onViewClicked handler, and keeps its own reference
 * to the view. unbind undoes this once: it nulls the activity fields, detaches the nine listeners
 * and drops the kept views. Any second call throws.
 */
package com.elnorio.saomiaoquannengwang.appui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.widget.NoFocusImageView;
import com.otaliastudios.cameraview.CameraView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CameraActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in. unbind sets it to null, and that null is how a repeated unbind
   * is detected.
   */
  private CameraActivity target;

  /**
   * Kept here, apart from target.mFlash, so unbind can still reach the view to detach its listener
   * after the activity field has been nulled. The other eight view fields below serve the same
   * purpose.
   */
  private View flashView;

  private View boundaryView;

  private View takePhotoView;

  private View backView;

  private View imageView;

  private View translationTextView;

  private View translationText2View;

  private View scanLayoutView;

  private View sureBtnView;

  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // window. The activity's content view must already be set or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    // Holds each clickable view between lookup, cast, storage and listener setup. The string
    // passed with each lookup only names the field and method for the error raised when the id is
    // absent.
    View view;
    view = Utils.findRequiredView(source, R.id.camera_flash, "field 'mFlash' and method 'onViewClicked'");
    target.mFlash = Utils.castView(view, R.id.camera_flash, "field 'mFlash'", ImageView.class);
    flashView = view;
    // The debouncing listener drops a click that arrives while a previous click is still being
    // handled. A fast double tap therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Plain typed lookup with no listener. Views bound this way need no reference here, because
    // unbind only has to null the activity field.
    target.mFilter = Utils.findRequiredViewAsType(source, R.id.camera_center_img, "field 'mFilter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.camera_boundary, "field 'mBoundary' and method 'onViewClicked'");
    target.mBoundary = Utils.castView(view, R.id.camera_boundary, "field 'mBoundary'", ImageView.class);
    boundaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The typed lookup throws if the layout element with this id is not a CameraView.
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'mCameraView'", CameraView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'magicIndicator'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.take_photo, "field 'mTakePhoto' and method 'onViewClicked'");
    target.mTakePhoto = Utils.castView(view, R.id.take_photo, "field 'mTakePhoto'", ImageView.class);
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image, "field 'mImage' and method 'onViewClicked'");
    target.mImage = Utils.castView(view, R.id.image, "field 'mImage'", ImageView.class);
    imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // NoFocusImageView is cast like any other view type. A plain ImageView under this id would
    // fail the cast.
    target.mCorrectImg = Utils.findRequiredViewAsType(source, R.id.correct_img, "field 'mCorrectImg'", NoFocusImageView.class);
    target.mShowLayout = Utils.findRequiredViewAsType(source, R.id.type_fun, "field 'mShowLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.translation_1, "field 'mTranslationText' and method 'onViewClicked'");
    target.mTranslationText = Utils.castView(view, R.id.translation_1, "field 'mTranslationText'", TextView.class);
    translationTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.translation_2, "field 'mTranslationText2' and method 'onViewClicked'");
    target.mTranslationText2 = Utils.castView(view, R.id.translation_2, "field 'mTranslationText2'", TextView.class);
    translationText2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.many_scan_layout, "field 'mScanLayout' and method 'onViewClicked'");
    target.mScanLayout = Utils.castView(view, R.id.many_scan_layout, "field 'mScanLayout'", ConstraintLayout.class);
    scanLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both scan views are display-only. Click handling for the scan area goes through mScanLayout
    // above.
    target.mScanImg = Utils.findRequiredViewAsType(source, R.id.many_scan_img, "field 'mScanImg'", ImageView.class);
    target.mScanCount = Utils.findRequiredViewAsType(source, R.id.scan_count, "field 'mScanCount'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.cImg = Utils.findRequiredViewAsType(source, R.id.content_img, "field 'cImg'", ImageView.class);
    target.cText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'cText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure_btn, "field 'sureBtn' and method 'onViewClicked'");
    target.sureBtn = Utils.castView(view, R.id.sure_btn, "field 'sureBtn'", TextView.class);
    sureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last lookup. Any earlier failed lookup throws before the activity is partly usable, so the
    // constructor either binds everything or fails.
    target.vipLayout = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'vipLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so this.target can be cleared before the fields are released.
    CameraActivity target = this.target;
    // unbind is single-use. Calling it again after success throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every bound field so the activity no longer points at views once unbound.
    target.mFlash = null;
    target.mFilter = null;
    target.mBoundary = null;
    target.mCameraView = null;
    target.magicIndicator = null;
    target.mTakePhoto = null;
    target.mBack = null;
    target.mImage = null;
    target.mCorrectImg = null;
    target.mShowLayout = null;
    target.mTranslationText = null;
    target.mTranslationText2 = null;
    target.mScanLayout = null;
    target.mScanImg = null;
    target.mScanCount = null;
    target.titleText = null;
    target.cImg = null;
    target.cText = null;
    target.sureBtn = null;
    target.vipLayout = null;

    // Listeners are removed before the references are dropped. Otherwise the views would still
    // call back into the activity on click.
    flashView.setOnClickListener(null);
    flashView = null;
    boundaryView.setOnClickListener(null);
    boundaryView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    backView.setOnClickListener(null);
    backView = null;
    imageView.setOnClickListener(null);
    imageView = null;
    translationTextView.setOnClickListener(null);
    translationTextView = null;
    translationText2View.setOnClickListener(null);
    translationText2View = null;
    scanLayoutView.setOnClickListener(null);
    scanLayoutView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}
