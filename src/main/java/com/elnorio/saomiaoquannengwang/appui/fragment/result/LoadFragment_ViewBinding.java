/*
 * Binds LoadFragment's views from the inflated layout and routes clicks to it. The constructor
 * looks up each annotated view by id and assigns it to the fragment's field. Each of the six
 * clickable views gets a debouncing listener that forwards to onViewClicked, which picks the
 * action by view id. unbind clears those fields and listeners, and it may run only once.
 */
package com.elnorio.saomiaoquannengwang.appui.fragment.result;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnorio.saomiaoquannengwang.R;

public class LoadFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private LoadFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the fragment's
   * fields have been cleared.
   */
  private View rightImgView;
  private View setCheckView;
  private View setOffView;
  private View shareAllView;
  private View deleteView;
  private View outToView;

  @UiThread
  public LoadFragment_ViewBinding(final LoadFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    View view;
    // The description names both the field and the click method, since this view serves both.
    view = Utils.findRequiredView(source, R.id.toolbar_right_img, "field 'mToolbarRightImg' and method 'onViewClicked'");
    target.mToolbarRightImg = Utils.castView(view, R.id.toolbar_right_img, "field 'mToolbarRightImg'", ImageView.class);
    rightImgView = view;
    // ButterKnife's debouncing listener ignores rapid repeated clicks, so one press triggers
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.set_check, "field 'mSetCheck' and method 'onViewClicked'");
    target.mSetCheck = Utils.castView(view, R.id.set_check, "field 'mSetCheck'", TextView.class);
    setCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_off, "field 'mSetOff' and method 'onViewClicked'");
    target.mSetOff = Utils.castView(view, R.id.set_off, "field 'mSetOff'", TextView.class);
    setOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listTitle = Utils.findRequiredViewAsType(source, R.id.list_title, "field 'listTitle'", TextView.class);
    target.mMargeList = Utils.findRequiredViewAsType(source, R.id.marge_list, "field 'mMargeList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.share_all, "field 'mShareAll' and method 'onViewClicked'");
    target.mShareAll = Utils.castView(view, R.id.share_all, "field 'mShareAll'", TextView.class);
    shareAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onViewClicked'");
    target.mDelete = Utils.castView(view, R.id.delete, "field 'mDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.out_to, "field 'mOut' and method 'onViewClicked'");
    target.mOut = Utils.castView(view, R.id.out_to, "field 'mOut'", TextView.class);
    outToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadFragment target = this.target;
    // A second unbind call throws instead of failing on the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;
    target.mToolbarRightImg = null;
    target.mToolbar = null;
    target.mSetCheck = null;
    target.mSetOff = null;
    target.listTitle = null;
    target.mMargeList = null;
    target.mShareAll = null;
    target.mDelete = null;
    target.mOut = null;
    target.mLayout = null;

    // Removing the listeners drops their references to the fragment.
    rightImgView.setOnClickListener(null);
    rightImgView = null;
    setCheckView.setOnClickListener(null);
    setCheckView = null;
    setOffView.setOnClickListener(null);
    setOffView = null;
    shareAllView.setOnClickListener(null);
    shareAllView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    outToView.setOnClickListener(null);
    outToView = null;
  }
}
