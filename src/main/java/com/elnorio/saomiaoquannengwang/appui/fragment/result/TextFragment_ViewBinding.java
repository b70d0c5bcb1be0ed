/*
 * Connects the views of the result layout to the fields of a TextFragment, looking each one up by
 * id in the constructor. A view that is required but absent makes the lookup fail at once, naming
 * the field involved. Five views also get click listeners: the share icon, copy, translate, window
 * and finish buttons. Each forwards to the one onViewClicked handler, which tells them apart by
 * view id. The listened views are kept in fields so unbind can detach their listeners later.
 * unbind clears every field and listener, and works only once.
 */
package com.elnorio.saomiaoquannengwang.appui.fragment.result;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.widget.imagetouch.ImageViewTouch;
import com.daquexian.flexiblerichtextview.FlexibleRichTextView;
import com.flyco.roundview.RoundTextView;

public class TextFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private TextFragment target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  private View toolbarRightImgView;

  private View copyTextView;

  private View tranTextView;

  private View windowTextView;

  private View textFinishView;

  /**
   * Must run on the main thread, after the fragment's layout is inflated, since every lookup
   * searches source.
   */
  @UiThread
  public TextFragment_ViewBinding(final TextFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    // The description names both the field and the handler, so a failed lookup reports everything
    // that depends on this id.
    view = Utils.findRequiredView(source, R.id.toolbar_right_img, "field 'mToolbarRightImg' and method 'onViewClicked'");
    // castView checks the view type separately from the lookup, so a wrong type reports just the
    // field.
    target.mToolbarRightImg = Utils.castView(view, R.id.toolbar_right_img, "field 'mToolbarRightImg'", ImageView.class);
    toolbarRightImgView = view;
    // The debouncing listener drops a click that arrives right after another, so one tap does not
    // open the share dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same handler with the clicked view, which switches on its
        // id.
        target.onViewClicked(p0);
      }
    });
    target.mImgText = Utils.findRequiredViewAsType(source, R.id.img_text, "field 'mImgText'", ImageViewTouch.class);
    target.imgLayout = Utils.findRequiredViewAsType(source, R.id.ima_layout, "field 'imgLayout'", LinearLayout.class);
    target.mLanguageText = Utils.findRequiredViewAsType(source, R.id.language_text, "field 'mLanguageText'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", EditText.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.copy_text, "field 'mCopyText' and method 'onViewClicked'");
    target.mCopyText = Utils.castView(view, R.id.copy_text, "field 'mCopyText'", TextView.class);
    copyTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tran_text, "field 'mTranslationText' and method 'onViewClicked'");
    target.mTranslationText = Utils.castView(view, R.id.tran_text, "field 'mTranslationText'", TextView.class);
    tranTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.window_text, "field 'mWindowText' and method 'onViewClicked'");
    target.mWindowText = Utils.castView(view, R.id.window_text, "field 'mWindowText'", TextView.class);
    windowTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_finish, "field 'mTextFinish' and method 'onViewClicked'");
    target.mTextFinish = Utils.castView(view, R.id.text_finish, "field 'mTextFinish'", RoundTextView.class);
    textFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTextLayout = Utils.findRequiredViewAsType(source, R.id.text_layout, "field 'mTextLayout'", LinearLayout.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.mMathText = Utils.findRequiredViewAsType(source, R.id.math_text, "field 'mMathText'", FlexibleRichTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextFragment target = this.target;
    // Calling unbind a second time fails here instead of on the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding no longer holds the fragment.
    this.target = null;

    target.mToolbarTitle = null;
    target.mToolbarRightImg = null;
    target.mImgText = null;
    target.imgLayout = null;
    target.mLanguageText = null;
    target.mEditText = null;
    target.mToolbar = null;
    target.mCopyText = null;
    target.mTranslationText = null;
    target.mWindowText = null;
    target.mTextFinish = null;
    target.mTextLayout = null;
    target.layout = null;
    target.mMathText = null;

    // Removing the listeners means a late click cannot reach a fragment whose fields are already
    // null.
    toolbarRightImgView.setOnClickListener(null);
    toolbarRightImgView = null;
    copyTextView.setOnClickListener(null);
    copyTextView = null;
    tranTextView.setOnClickListener(null);
    tranTextView = null;
    windowTextView.setOnClickListener(null);
    windowTextView = null;
    textFinishView.setOnClickListener(null);
    textFinishView = null;
  }
}
