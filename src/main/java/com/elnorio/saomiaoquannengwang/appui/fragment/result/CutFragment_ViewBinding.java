/*
 * Connects a CutFragment to its inflated layout. The constructor looks up each bound view, fails
 * if a required one is absent or of the wrong type, and assigns it to the fragment's field. It
 * also routes clicks on the four buttons to onViewClicked through debouncing listeners. unbind
 * clears every field it set, and a second call throws IllegalStateException.
 */
package com.elnorio.saomiaoquannengwang.appui.fragment.result;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnorio.saomiaoquannengwang.R;

import me.pqpo.smartcropperlib.view.CropImageView;

public class CutFragment_ViewBinding implements Unbinder {
  private CutFragment target;

  /**
   * The four view fields keep the clickable views only so unbind can remove their listeners.
   */
  private View view7f08010b;

  private View view7f080195;

  private View view7f08022e;

  private View view7f080404;

  @UiThread
  public CutFragment_ViewBinding(final CutFragment target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.crop = Utils.findRequiredViewAsType(source, R.id.crop, "field 'crop'", CropImageView.class);
    view = Utils.findRequiredView(source, R.id.finish, "field 'mFinish' and method 'onViewClicked'");
    target.mFinish = Utils.castView(view, R.id.finish, "field 'mFinish'", TextView.class);
    view7f08010b = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap on finish does
    // not crop and save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
    target.left = Utils.castView(view, R.id.left, "field 'left'", TextView.class);
    view7f080195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onViewClicked'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", TextView.class);
    view7f08022e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xifu, "field 'xifu' and method 'onViewClicked'");
    target.xifu = Utils.castView(view, R.id.xifu, "field 'xifu'", TextView.class);
    view7f080404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CutFragment target = this.target;
    // Clearing target first marks the binding as used up, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.crop = null;
    target.mFinish = null;
    target.left = null;
    target.right = null;
    target.xifu = null;

    // Listeners are removed before the references are dropped, so the views stop holding callbacks
    // into the fragment.
    view7f08010b.setOnClickListener(null);
    view7f08010b = null;
    view7f080195.setOnClickListener(null);
    view7f080195 = null;
    view7f08022e.setOnClickListener(null);
    view7f08022e = null;
    view7f080404.setOnClickListener(null);
    view7f080404 = null;
  }
}
