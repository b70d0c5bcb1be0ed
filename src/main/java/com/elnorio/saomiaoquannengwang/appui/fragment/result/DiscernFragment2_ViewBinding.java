/*
 * Links the views in the fragment's layout to its fields and sends clicks on five views to
 * onViewClicked. The constructor looks up each view by id, checks its type, stores it in the
 * target and attaches a listener. unbind undoes this in reverse, clearing the target's fields and
 * the listeners. It must run only once per binding.
 */
package com.elnorio.saomiaoquannengwang.appui.fragment.result;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnorio.saomiaoquannengwang.R;

import me.pqpo.smartcropperlib.view.CropImageView;

public class DiscernFragment2_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the fragment's fields. It is set to null on the first unbind.
   */
  private DiscernFragment2 target;

  /**
   * These views are kept only so unbind can remove their click listeners. The fragment has no
   * field for scan_finish.
   */
  private View toolbarRightImgView;
  private View cutView;
  private View textView;
  private View filterView;
  private View scanFinishView;

  @UiThread
  public DiscernFragment2_ViewBinding(final DiscernFragment2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The message names the field
    // and method that needed it.
    view = Utils.findRequiredView(source, R.id.toolbar_right_img, "field 'toolbarRightImg' and method 'onViewClicked'");
    target.toolbarRightImg = Utils.castView(view, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    toolbarRightImgView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled, so a quick double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cut, "field 'mCut' and method 'onViewClicked'");
    target.mCut = Utils.castView(view, R.id.cut, "field 'mCut'", TextView.class);
    cutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.text, "field 'mToText' and method 'onViewClicked'");
    target.mToText = Utils.castView(view, R.id.text, "field 'mToText'", TextView.class);
    textView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter, "field 'mFilter' and method 'onViewClicked'");
    target.mFilter = Utils.castView(view, R.id.filter, "field 'mFilter'", TextView.class);
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.crop_img, "field 'cropImageView'", CropImageView.class);
    // scan_finish has no field in the fragment, so only its listener is set up here.
    view = Utils.findRequiredView(source, R.id.scan_finish, "method 'onViewClicked'");
    scanFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscernFragment2 target = this.target;
    // A second call fails at once instead of trying to clear views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarRightImg = null;
    target.mToolbar = null;
    target.title = null;
    target.mCut = null;
    target.mToText = null;
    target.mFilter = null;
    target.cropImageView = null;

    // Removing the listeners stops the views from keeping the fragment alive through its click
    // callbacks.
    toolbarRightImgView.setOnClickListener(null);
    toolbarRightImgView = null;
    cutView.setOnClickListener(null);
    cutView = null;
    textView.setOnClickListener(null);
    textView = null;
    filterView.setOnClickListener(null);
    filterView = null;
    scanFinishView.setOnClickListener(null);
    scanFinishView = null;
  }
}
