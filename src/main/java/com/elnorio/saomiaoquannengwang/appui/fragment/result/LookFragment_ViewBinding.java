/*
 * Binds LookFragment's toolbar title, toolbar and frame layout from the inflated layout, and
 * clears them again in unbind. The lookups throw when an id is missing or a view has another type,
 * and a second unbind call throws as well.
 */
package com.elnorio.saomiaoquannengwang.appui.fragment.result;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnorio.saomiaoquannengwang.R;

public class LookFragment_ViewBinding implements Unbinder {
  private LookFragment target;

  @UiThread
  public LookFragment_ViewBinding(LookFragment target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lookFrame = Utils.findRequiredViewAsType(source, R.id.look_frame, "field 'lookFrame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LookFragment target = this.target;
    // A null target means the bindings were already cleared, so unbinding twice fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.lookFrame = null;
  }
}
