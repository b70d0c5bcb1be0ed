package com.elnorio.saomiaoquannengwang.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.appui.activity.OpenVipActivity;

/**
 * Offers VIP or, where the caller shows it, one free use for watching a video. The VIP choice
 * opens the purchase screen unless the caller sets its own listener.
 */
public class SelectVipOrVideoDialog extends Dialog {
    public TextView mTvOpenVip;
    public TextView mTvOpenVideo;

    public SelectVipOrVideoDialog(@NonNull Context context) {
        super(context, R.style.style_anim_center);
        View view = View.inflate(context, R.layout.dialog_select_vip, null);
        setContentView(view);
        mTvOpenVip = view.findViewById(R.id.tv_open_vip);
        mTvOpenVideo = view.findViewById(R.id.tv_open_video);
        mTvOpenVip.setOnClickListener(v -> {
            context.startActivity(new Intent(context, OpenVipActivity.class));
            dismiss();
        });
    }
}
