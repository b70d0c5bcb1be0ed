/*
 * Non-cancellable agreement dialog whose message turns two titles in a string resource into
 * tappable links. Its two buttons report agree or cancel to an IProxyListener and then close the
 * dialog. Each link span first runs TextClickAble's own onClick and then calls the listener's
 * matching method.
 */
package com.elnorio.saomiaoquannengwang.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.ilistener.IProxyListener;
import com.elnorio.saomiaoquannengwang.widget.TextClickAble;

public class ProxyDialog {
    private Dialog mDialog;

    public ProxyDialog(Context context, IProxyListener listener) {
        mDialog = new Dialog(context, R.style.style_anim_center);
        View view = View.inflate(context, R.layout.dialog_proxy, null);
        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        TextView tvMsg = view.findViewById(R.id.tv_msg);
        String text = context.getResources().getString(R.string.string_proxy);
        SpannableString ss = new SpannableString(text);
        // The resource must contain this six-character title, and the first link covers exactly
        // those characters.
        int start1 = text.indexOf("《用户协议》");
        final int end1 = start1 + 6;
        // The transparent highlight hides the tap background, and LinkMovementMethod is needed for
        // the spans to receive clicks.
        tvMsg.setHighlightColor(ContextCompat.getColor(context, R.color.color_transparent));
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        ss.setSpan(new TextClickAble() {
            @Override
            public void onClick(@NonNull View widget) {
                super.onClick(widget);
                listener.clickProxy();
            }
        }, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second link is taken to begin one character after the first and also to be six
        // characters long. If the first title starts at index 10, the links cover 10 to 16 and 17
        // to 23.
        int start2 = end1 + 1;
        final int end2 = start2 + 6;
        ss.setSpan(new TextClickAble() {
            @Override
            public void onClick(@NonNull View widget) {
                super.onClick(widget);
                listener.clickPublic();
            }
        }, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMsg.setText(ss);

        TextView tvSure = view.findViewById(R.id.tv_sure);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        // For both buttons the listener is called before the dialog closes.
        tvSure.setOnClickListener(v->{
            listener.clickSure();
            mDialog.dismiss();
        });
        tvCancel.setOnClickListener(v->{
            listener.clickCancel();
            mDialog.dismiss();
        });
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
