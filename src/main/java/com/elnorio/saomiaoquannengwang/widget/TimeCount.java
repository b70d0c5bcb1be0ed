package com.elnorio.saomiaoquannengwang.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the send-code button: "Ns" and disabled while running, "重新发送" when done.
 */
public class TimeCount extends CountDownTimer {
    private TextView mBtn;

    public TimeCount(long millisInFuture, long countDownInterval, TextView btn, Context context) {
        super(millisInFuture, countDownInterval);
        mBtn = btn;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mBtn.setEnabled(false);
        mBtn.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mBtn.setEnabled(true);
        mBtn.setText("重新发送");
    }
}
