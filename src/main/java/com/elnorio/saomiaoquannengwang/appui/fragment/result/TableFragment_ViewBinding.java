/*
 * Connects TableFragment's annotated fields to views in its inflated layout and sends taps on the
 * share icon to onViewClicked. Each required lookup fails with the given description if its id is
 * missing. unbind reverses the work by clearing the fields and the click listener, and throws if
 * called a second time.
 */
package com.elnorio.saomiaoquannengwang.appui.fragment.result;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnorio.saomiaoquannengwang.R;

public class TableFragment_ViewBinding implements Unbinder {
  private TableFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View toolbarRightImgView;

  @UiThread
  public TableFragment_ViewBinding(final TableFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    // One view serves both a field and a click method, so it is looked up once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.toolbar_right_img, "field 'mToolbarRightImg' and method 'onViewClicked'");
    target.mToolbarRightImg = Utils.castView(view, R.id.toolbar_right_img, "field 'mToolbarRightImg'", ImageView.class);
    toolbarRightImgView = view;
    // The debouncing listener drops rapid repeated taps, so the dialog is not shown several times
    // at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mWeb = Utils.findRequiredViewAsType(source, R.id.excel, "field 'mWeb'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TableFragment target = this.target;
    // The target is cleared on the first call, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;
    target.mToolbarRightImg = null;
    target.mToolbar = null;
    target.mWeb = null;

    // Removing the listener stops the view from holding a reference to the fragment.
    toolbarRightImgView.setOnClickListener(null);
    toolbarRightImgView = null;
  }
}
