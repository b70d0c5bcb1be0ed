/*
 * Assigns ProxyActivity's WebView and root layout by id from the given view, which defaults to the
 * window's decor view, and throws if either view is missing or has another type. unbind nulls both
 * fields and throws if it is called twice.
 */
package com.elnorio.saomiaoquannengwang.appui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnorio.saomiaoquannengwang.R;

public class ProxyActivity_ViewBinding implements Unbinder {
  private ProxyActivity target;

  @UiThread
  public ProxyActivity_ViewBinding(ProxyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProxyActivity_ViewBinding(ProxyActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProxyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mRoot = null;
  }
}
