/*
 * Binds ExportFragment's toolbar title, share icon, toolbar and content layout, and sends taps on
 * the share icon to the fragment's onViewClicked. unbind clears those fields and detaches the
 * listener. A missing id makes the lookup throw an exception that names the field, and a second
 * unbind throws because the target is already null.
 */
package com.elnorio.saomiaoquannengwang.appui.fragment.result;

import android.view.View;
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

public class ExportFragment_ViewBinding implements Unbinder {
  private ExportFragment target;

  /**
   * Kept apart from the fragment's field, so unbind can still remove the listener after it has
   * nulled the fragment's reference.
   */
  private View view7f080201;

  @UiThread
  public ExportFragment_ViewBinding(final ExportFragment target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_right_img, "field 'toolbarRightImg' and method 'onViewClicked'");
    target.toolbarRightImg = Utils.castView(view, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    view7f080201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument, because the share icon is the only clickable view bound
        // here.
        target.onViewClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.mContentLayout = null;

    view7f080201.setOnClickListener(null);
    view7f080201 = null;
  }
}
