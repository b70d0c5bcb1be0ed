/*
 * Shows a centered dialog with the dialog_update layout that cannot be dismissed by an outside
 * touch, by cancel or by the back key. Callers use onShow rather than show, so the listener
 * receives the inflated view right after display and can bind its buttons.
 */
package com.elnorio.saomiaoquannengwang.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.elnorio.saomiaoquannengwang.R;

public class UpdateDialog extends Dialog {

    private UpdateShowListener updateShowListener;
    private View view;

    public UpdateDialog(@NonNull Context context, UpdateShowListener updateShowListener) {
        super(context, R.style.style_anim_center);
        this.updateShowListener = updateShowListener;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void onShow() {
        show();
        // The listener comes from the constructor, and a null listener fails here after the dialog
        // is already visible.
        updateShowListener.onShow(view);
    }

    // 返回键无效
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface UpdateShowListener {
        void onShow(View view);
    }

}
