/*
 * Connects the fragment's views to its fields and click handler, and later undoes that wiring. The
 * constructor looks up each required view by id in the inflated layout and assigns it to the
 * matching field. The six clickable views also get a debouncing listener that forwards to
 * onViewClicked. unbind clears the fields and detaches those listeners, and a second call throws.
 */
package com.elnorio.saomiaoquannengwang.appui.fragment.result;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnorio.saomiaoquannengwang.R;

public class TranslationFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the bindings as already released.
   */
  private TranslationFragment target;

  /**
   * The clickable views are kept here apart from the fragment's fields, so unbind can still remove
   * their listeners after it has cleared those fields.
   */
  private View view2131231447;

  private View view2131231446;

  private View view2131231444;

  private View view2131231443;

  private View view2131231449;

  private View view2131231442;

  @UiThread
  public TranslationFragment_ViewBinding(final TranslationFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tr_back, "field 'trBack' and method 'onViewClicked'");
    target.trBack = Utils.castView(view, R.id.tr_back, "field 'trBack'", ImageView.class);
    view2131231444 = view;
    // The debouncing listener ignores a repeat click that arrives right after the first, so a
    // double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tr_1, "field 'tr1' and method 'onViewClicked'");
    target.tr1 = Utils.castView(view, R.id.tr_1, "field 'tr1'", TextView.class);
    view2131231442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tr_2, "field 'tr2' and method 'onViewClicked'");
    target.tr2 = Utils.castView(view, R.id.tr_2, "field 'tr2'", TextView.class);
    view2131231443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only view, bound without a click listener.
    target.trForm = Utils.findRequiredViewAsType(source, R.id.tr_form, "field 'trForm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tr_form_copy, "field 'trFormCopy' and method 'onViewClicked'");
    target.trFormCopy = Utils.castView(view, R.id.tr_form_copy, "field 'trFormCopy'", ImageView.class);
    view2131231446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.trTo = Utils.findRequiredViewAsType(source, R.id.tr_to, "field 'trTo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tr_to_copy, "field 'trToCopy' and method 'onViewClicked'");
    target.trToCopy = Utils.castView(view, R.id.tr_to_copy, "field 'trToCopy'", ImageView.class);
    view2131231449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tr_start, "field 'trStart' and method 'onViewClicked'");
    target.trStart = Utils.castView(view, R.id.tr_start, "field 'trStart'", TextView.class);
    view2131231447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a listener; the fragment uses this view as the anchor for the language popup.
    target.center = Utils.findRequiredViewAsType(source, R.id.center_view, "field 'center'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TranslationFragment target = this.target;
    // Stops a second unbind from running on already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trBack = null;
    target.tr1 = null;
    target.tr2 = null;
    target.trForm = null;
    target.trFormCopy = null;
    target.trTo = null;
    target.trToCopy = null;
    target.trStart = null;
    target.center = null;

    // Detaching the listeners stops the views from forwarding clicks to the fragment after
    // release.
    view2131231444.setOnClickListener(null);
    view2131231444 = null;
    view2131231442.setOnClickListener(null);
    view2131231442 = null;
    view2131231443.setOnClickListener(null);
    view2131231443 = null;
    view2131231446.setOnClickListener(null);
    view2131231446 = null;
    view2131231449.setOnClickListener(null);
    view2131231449 = null;
    view2131231447.setOnClickListener(null);
    view2131231447 = null;
  }
}
