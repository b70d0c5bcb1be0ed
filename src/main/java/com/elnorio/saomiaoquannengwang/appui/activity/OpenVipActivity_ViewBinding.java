/*
 * Wires OpenVipActivity to its layout for ButterKnife. The constructor looks up each view by id in
 * the given root, which defaults to the window's decor view, assigns it to the matching activity
 * field, and routes clicks on ll_open to onViewClicked. The findRequired lookups throw when an id
 * is missing or has the wrong type. unbind clears every field and the listener, and it may run
 * only once.
 */
package com.elnorio.saomiaoquannengwang.appui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.elnorio.saomiaoquannengwang.R;

public class OpenVipActivity_ViewBinding implements Unbinder {
  private OpenVipActivity target;

  private View llOpenView;

  @UiThread
  public OpenVipActivity_ViewBinding(OpenVipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenVipActivity_ViewBinding(final OpenVipActivity target, View source) {
    this.target = target;

    target.mRvSpecial = Utils.findRequiredViewAsType(source, R.id.rv_tequan, "field 'mRvSpecial'", RecyclerView.class);
    target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rv_pingjia, "field 'mRvComment'", RecyclerView.class);
    target.vipList = Utils.findRequiredViewAsType(source, R.id.rv_vip, "field 'vipList'", RecyclerView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'price'", TextView.class);
    target.youhui = Utils.findRequiredViewAsType(source, R.id.tv_youhui_price, "field 'youhui'", TextView.class);
    target.countdownView = Utils.findRequiredViewAsType(source, R.id.countView, "field 'countdownView'", CountdownView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mImgBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_open, "method 'onViewClicked'");
    llOpenView = view;
    // DebouncingOnClickListener collapses quick repeated taps, so one burst of clicks reaches
    // onViewClicked once.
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
    OpenVipActivity target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvSpecial = null;
    target.mRvComment = null;
    target.vipList = null;
    target.price = null;
    target.youhui = null;
    target.countdownView = null;
    target.mImgBack = null;
    target.title = null;

    // The ll_open view is kept in a field only so its listener can be removed here.
    llOpenView.setOnClickListener(null);
    llOpenView = null;
  }
}
