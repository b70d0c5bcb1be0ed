/*
 * A centred dialog built from dialog_logoff. Cancel only dismisses it, while confirm dismisses it
 * and then runs onSure.
 */
package com.elnorio.saomiaoquannengwang.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.elnorio.saomiaoquannengwang.R;

/**
 * Asks to confirm the account cancellation; confirming runs the callback.
 */
public class LogoffDialog extends Dialog {

    public LogoffDialog(@NonNull Context context, Runnable onSure) {
        super(context, R.style.style_anim_center);
        View view = View.inflate(context, R.layout.dialog_logoff, null);
        setContentView(view);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            dismiss();
            // onSure must not be null, or the confirm tap throws after the dialog has closed.
            onSure.run();
        });
    }
}
