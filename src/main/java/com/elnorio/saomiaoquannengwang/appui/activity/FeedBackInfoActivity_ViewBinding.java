/*
 * Connects FeedBackInfoActivity's title, content and submit fields to their views by id, and
 * routes submit clicks to onViewClicked through a DebouncingOnClickListener. unbind reverses this:
 * it clears the fields and the click listener and drops the target.
 */
package com.elnorio.saomiaoquannengwang.appui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnorio.saomiaoquannengwang.R;
import com.flyco.roundview.RoundTextView;

public class FeedBackInfoActivity_ViewBinding implements Unbinder {
  private FeedBackInfoActivity target;

  /**
   * Kept separately so unbind can still detach the click listener after target.mTvSubmit has been
   * nulled.
   */
  private View tvSubmitView;

  @UiThread
  public FeedBackInfoActivity_ViewBinding(FeedBackInfoActivity target) {
    // With only the activity given, view lookups start from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackInfoActivity_ViewBinding(FeedBackInfoActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEdContent = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'mEdContent'", EditText.class);
    // One lookup serves both the field and the click binding; the description names both so a
    // missing view reports each use.
    View view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", RoundTextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
  @Override
  public void doClick(View p0) {
    target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackInfoActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of touching
    // nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mEdContent = null;
    target.mTvSubmit = null;

    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
