/*
 * Binds the views of a DiscernFragment's layout to its fields and connects five of them to the
 * fragment's click handler; unbind undoes both. The constructor looks up each view in the source
 * view by id and casts it to the field's type. It keeps the five clickable views in its own
 * fields, so unbind can detach their listeners later. Every click goes to the same
 * onViewClicked(View), so the fragment must tell the sources apart by the view it receives.
 */
package com.elnorio.saomiaoquannengwang.appui.fragment.result;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnorio.saomiaoquannengwang.R;
import com.flyco.roundview.RoundTextView;

public class DiscernFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only from construction until unbind; a null value marks the bindings as
   * already cleared.
   */
  private DiscernFragment target;

  /**
   * These five View fields keep the clickable views, so their listeners can still be removed in
   * unbind after the fragment's own fields are nulled.
   */
  private View view7f080201;

  private View view7f080078;

  private View view7f0800ca;

  private View view7f0800d6;

  private View view7f0801a4;

  @UiThread
  public DiscernFragment_ViewBinding(final DiscernFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, with this text naming the field and method, when the id is absent,
    // instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.toolbar_right_img, "field 'toolbarRightImg' and method 'onViewClicked'");
    target.toolbarRightImg = Utils.castView(view, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    view7f080201 = view;
    // The debounced listener collapses rapid repeat taps into one call, then passes the tapped
    // view to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.cut, "field 'mCut' and method 'onViewClicked'");
    target.mCut = Utils.castView(view, R.id.cut, "field 'mCut'", TextView.class);
    view7f080078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text, "field 'mToText' and method 'onViewClicked'");
    target.mToText = Utils.castView(view, R.id.text, "field 'mToText'", TextView.class);
    view7f0801a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter, "field 'mFilter' and method 'onViewClicked'");
    target.mFilter = Utils.castView(view, R.id.filter, "field 'mFilter'", TextView.class);
    view7f0800ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_finish, "field 'mScanFinish' and method 'onViewClicked'");
    target.mScanFinish = Utils.castView(view, R.id.scan_finish, "field 'mScanFinish'", RoundTextView.class);
    view7f0800d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The pager and the count label are bound without any listener.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.scan_page, "field 'mViewPager'", ViewPager.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.scan_count, "field 'mCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscernFragment target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarRightImg = null;
    target.mToolbar = null;
    target.mCut = null;
    target.mToText = null;
    target.mFilter = null;
    target.mScanFinish = null;
    target.mViewPager = null;
    target.mCount = null;

    // Listeners are removed through the kept view references, not through the fragment fields that
    // were just set to null.
    view7f080201.setOnClickListener(null);
    view7f080201 = null;
    view7f080078.setOnClickListener(null);
    view7f080078 = null;
    view7f0801a4.setOnClickListener(null);
    view7f0801a4 = null;
    view7f0800ca.setOnClickListener(null);
    view7f0800ca = null;
    view7f0800d6.setOnClickListener(null);
    view7f0800d6 = null;
  }
}
