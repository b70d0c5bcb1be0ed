/*
 * Connects FileFragment's annotated fields and its click handler to the views of its layout. The
 * constructor finds each required view by id, stores six of them in the fragment's fields, and
 * gives seven of them a debounced click listener that forwards to onViewClicked. The views are
 * also kept here so that unbind can remove those listeners and null the fragment's fields; a
 * second unbind throws.
 */
package com.elnorio.saomiaoquannengwang.appui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnorio.saomiaoquannengwang.R;

/**
 * Holds the fragment until unbind; a null target marks the bindings as cleared.
 */
public class FileFragment_ViewBinding implements Unbinder {
  private FileFragment target;

  /**
   * Kept only so unbind can detach the listener from each clicked view.
   */
  private View imgVipClickView;
  private View txSetClickView;
  private View shoeFileTypeClickView;
  private View fileRenameView;
  private View fileDeleteView;
  private View fileMargeView;
  private View fileOutView;

  @UiThread
  public FileFragment_ViewBinding(FileFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong type, and the quoted
    // text names the field in that error.
    target.txWd = Utils.findRequiredViewAsType(source, R.id.tx_wd, "field 'txWd'", TextView.class);
    View view;
    // Views that are both a field and a click target are found once, then cast into the field and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.img_vip, "field 'imgVip' and method 'onViewClicked'");
    target.imgVip = Utils.castView(view, R.id.img_vip, "field 'imgVip'", ImageView.class);
    imgVipClickView = view;
    // The debouncing listener drops a second click that arrives in the same frame, so a double tap
    // does not run an action such as a delete dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_set, "field 'txSet' and method 'onViewClicked'");
    target.txSet = Utils.castView(view, R.id.tx_set, "field 'txSet'", TextView.class);
    txSetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'fileList'", RecyclerView.class);
    target.mFunLayout = Utils.findRequiredViewAsType(source, R.id.fun_layout, "field 'mFunLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.shoe_file_type, "field 'mShowFileType' and method 'onViewClicked'");
    target.mShowFileType = Utils.castView(view, R.id.shoe_file_type, "field 'mShowFileType'", TextView.class);
    shoeFileTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Rename, delete, merge and export have no field in the fragment, so they are only found and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.file_rename, "method 'onViewClicked'");
    fileRenameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_delete, "method 'onViewClicked'");
    fileDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_marge, "method 'onViewClicked'");
    fileMargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_out, "method 'onViewClicked'");
    fileOutView = view;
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
    FileFragment target = this.target;
    // Guards against unbinding twice; the target is nulled before the fields so a later call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txWd = null;
    target.imgVip = null;
    target.txSet = null;
    target.fileList = null;
    target.mFunLayout = null;
    target.mShowFileType = null;

    // Removing each listener stops the views from holding the fragment through their click
    // callbacks after unbinding.
    imgVipClickView.setOnClickListener(null);
    imgVipClickView = null;
    txSetClickView.setOnClickListener(null);
    txSetClickView = null;
    shoeFileTypeClickView.setOnClickListener(null);
    shoeFileTypeClickView = null;
    fileRenameView.setOnClickListener(null);
    fileRenameView = null;
    fileDeleteView.setOnClickListener(null);
    fileDeleteView = null;
    fileMargeView.setOnClickListener(null);
    fileMargeView = null;
    fileOutView.setOnClickListener(null);
    fileOutView = null;
  }
}
