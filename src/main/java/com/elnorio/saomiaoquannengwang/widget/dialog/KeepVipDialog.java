/*
 * Non-cancellable offer dialog showing a product's discount price and struck-through original
 * price next to a countdown. The countdown outlives the dialog. The moment a week-long count
 * started is saved in SPUtils under time_down, and each new dialog resumes from whatever is left
 * of that week. open and close are public so the caller can attach their actions.
 */
package com.elnorio.saomiaoquannengwang.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.iwgang.countdownview.CountdownView;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.pay.entity.ProductBean;

public class KeepVipDialog extends Dialog {
    public Button open;
    public ImageView close;
    private ProductBean.ResultBean pBean;
    private final CountdownView cView;
    private final TextView memberPriceText;
    private final TextView originalPriceText;


    public KeepVipDialog(@NonNull Context context, ProductBean.ResultBean pBean) {
        super(context, R.style.style_anim_center);
        this.pBean = pBean;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_vip_keep, null);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        cView = view.findViewById(R.id.cView);
        memberPriceText = view.findViewById(R.id.price_1);
        originalPriceText = view.findViewById(R.id.price_2);
        open = view.findViewById(R.id.open);
        close = view.findViewById(R.id.close);

        // Replacing the paint flags first and then turning on strike-through draws the original
        // price anti-aliased with a line through it.
        originalPriceText.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
        originalPriceText.getPaint().setStrikeThruText(true);
        memberPriceText.setText("永久会员" + this.pBean.getDiscountPrice() + "元");
        originalPriceText.setText("原价" + this.pBean.getPrice() + "元");
        initTime();
    }

    private void initTime() {
        // 开启计时器
        if (SPUtils.getInstance().getLong("time_down", 0L) == 0L) {
            cView.start(DateUtils.WEEK_IN_MILLIS);
            SPUtils.getInstance().put("time_down", System.currentTimeMillis());
        } else {
            long lastTime = SPUtils.getInstance().getLong("time_down");
            long nowTime = System.currentTimeMillis();
            if (nowTime > lastTime) {
                // The remaining time is a week minus the elapsed time; for a start saved two days
                // ago, the count resumes at five days.
                long ms = DateUtils.WEEK_IN_MILLIS - (nowTime - lastTime);
                if (ms > 0) {
                    cView.start(ms);
                } else {
                    cView.start(DateUtils.WEEK_IN_MILLIS);
                    SPUtils.getInstance().put("time_down", System.currentTimeMillis());
                }
            } else {
                // A saved time that is not earlier than now, for example after the device clock
                // moved back, restarts a full week.
                cView.start(DateUtils.WEEK_IN_MILLIS);
                SPUtils.getInstance().put("time_down", System.currentTimeMillis());
            }
        }
        // When the count reaches zero a new week begins and the start time is saved again, so the
        // offer keeps cycling.
        cView.setOnCountdownEndListener(cv -> {
            cView.start(DateUtils.WEEK_IN_MILLIS);
            SPUtils.getInstance().put("time_down", System.currentTimeMillis());
        });
    }
}
