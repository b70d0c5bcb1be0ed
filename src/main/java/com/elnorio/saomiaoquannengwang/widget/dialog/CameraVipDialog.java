/*
 * Non-cancellable centred dialog that promotes membership for camera features. Its confirm button
 * opens a new PayMethodDialog on the same context, and this dialog stays open after that tap.
 */
package com.elnorio.saomiaoquannengwang.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elnorio.saomiaoquannengwang.R;

public class CameraVipDialog extends Dialog {

    private final View view;
    private final TextView tText;
    private final ImageView contentImage;
    private final TextView cText;

    public CameraVipDialog(@NonNull Context context) {
        super(context, R.style.style_anim_center);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_vip_camera, null);
        setContentView(view);
        setCancelable(false);//设置返回键消失
        tText = view.findViewById(R.id.title_text);
        contentImage = view.findViewById(R.id.content_img);
        cText = view.findViewById(R.id.content_text);
        TextView tvGo = view.findViewById(R.id.sure_btn);
        tvGo.setOnClickListener(v -> {
            new PayMethodDialog(context).show();
        });
    }

    /**
     * Same as show(); the content does not depend on type.
     */
    public void show(int type) {
        show();
    }
}
