/*
 * Centred prompt to open a membership. The caller attaches the action to the public mTvOpen, and
 * the cancel icon dismisses the dialog. Back presses are consumed, so it closes only through its
 * own controls or the caller.
 */
package com.elnorio.saomiaoquannengwang.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elnorio.saomiaoquannengwang.R;

public class OpenVipDialog extends Dialog {

    public TextView mTvOpen;
    private ImageView imgCancel;

    public OpenVipDialog(@NonNull Context context) {
        super(context, R.style.style_anim_center);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_vip, null);
        setContentView(view);
        mTvOpen = view.findViewById(R.id.tv_open);
        imgCancel = view.findViewById(R.id.img_cancel);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Keys other than back fall through to Dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//拦截返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
