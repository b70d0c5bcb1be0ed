/*
 * Generic dialog that inflates a caller-supplied layout and, once shown, hands the inflated view
 * back through onShowListener so the caller binds texts and buttons itself. The cancel flag
 * controls both the back key and touches outside the dialog.
 */
package com.elnorio.saomiaoquannengwang.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.elnorio.saomiaoquannengwang.R;

public class CommonDialog extends Dialog {
 private onShowListener onShowListener;
 private final View mContent;

 public CommonDialog(Context context, boolean cancel, int layoutRes, onShowListener l){
     super(context, R.style.dialog_style);
     onShowListener = l;
     mContent = View.inflate(context, layoutRes, null);
     setContentView(mContent);
     setCancelable(cancel);
     setCanceledOnTouchOutside(cancel);
 }

    public void showDialog() {
     show();
     // The listener runs after show(), and the listener passed to the constructor must not be
     // null.
     onShowListener.onShow(mContent, this);
    }

    public interface onShowListener{
     void onShow(View v, CommonDialog dialog);
    }
}
