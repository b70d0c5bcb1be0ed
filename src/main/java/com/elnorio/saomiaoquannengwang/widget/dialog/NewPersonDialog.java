/*
 * Offer dialog for new users whose price and text fields are public so the caller can fill them.
 * The claim button sends the user to login when no token is stored in SPUtils and to the
 * membership purchase screen otherwise, then closes. The close icon also dismisses the dialog. The
 * back key is consumed, so only these two controls close it.
 */
package com.elnorio.saomiaoquannengwang.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.appui.activity.LoginActivity;
import com.elnorio.saomiaoquannengwang.appui.activity.OpenVipActivity;

public class NewPersonDialog extends Dialog {

    public TextView mTvPrice;
    public TextView mTvFavourable;
    public TextView mTvSend;
    public TextView mTvGet;
    private ImageView mImgCancel;

    public NewPersonDialog(@NonNull Context context) {
        super(context, R.style.style_anim_center);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_new_person, null);
        setContentView(view);
        mTvPrice = view.findViewById(R.id.tv_price);
        mTvFavourable = view.findViewById(R.id.tv_favourable);
        mTvSend = view.findViewById(R.id.tv_send);
        mTvGet = view.findViewById(R.id.tv_get);
        mImgCancel = view.findViewById(R.id.img_cancel);
        mImgCancel.setOnClickListener(v -> {
            dismiss();
        });
        mTvGet.setOnClickListener(v -> {
            // An empty or missing token counts as logged out, because the default value is the
            // empty string.
            if (SPUtils.getInstance().getString("token", "").isEmpty()) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), OpenVipActivity.class);
                getContext().startActivity(intent);
            }
            dismiss();
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returning true consumes the back press before Dialog's own handling, which would
        // otherwise cancel the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//拦截返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
