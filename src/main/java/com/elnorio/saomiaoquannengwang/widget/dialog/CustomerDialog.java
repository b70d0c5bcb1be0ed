/*
 * Wraps a non-cancellable loading Dialog that can only be built through Builder.buildLoading,
 * which calls the private constructor and then createLoadingDialog. show and dismiss check
 * isShowing first, so repeated calls do nothing extra. mTvTitle is public so the caller can change
 * the loading text.
 */
package com.elnorio.saomiaoquannengwang.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elnorio.saomiaoquannengwang.R;

public class CustomerDialog {

    public TextView mTvTitle;

    private Dialog mDialog;
    private Context mContext;

    private CustomerDialog() {
    }


    @SuppressLint("ObjectAnimatorBinding")
    private void createLoadingDialog(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.loading_layout, null, false);
        mTvTitle = view.findViewById(R.id.tv_title);
        // Back presses and outside touches are both disabled below, so only dismiss() closes the
        // loading dialog.
        mDialog = new Dialog(mContext, R.style.dialog_tran);
        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public static class Builder {

        public CustomerDialog buildLoading(final Context context) {

            CustomerDialog loadingDialog = new CustomerDialog();

            loadingDialog.createLoadingDialog(context);

            return loadingDialog;
        }
    }
}
