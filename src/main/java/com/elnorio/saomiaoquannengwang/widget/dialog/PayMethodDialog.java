/*
 * Bottom sheet for choosing between two payment methods, the ll_alipay and ll_wechat rows, and
 * showing a product price. The choice is held only as the selected state of imgAlipay and
 * imgWechat, which the row clicks and hideOne keep mutually exclusive. mLlOpen is public for the
 * caller's confirm action. setPbean has to be called before show, because show reads the bean's
 * discount price.
 */
package com.elnorio.saomiaoquannengwang.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.pay.entity.ProductBean;

public class PayMethodDialog {
    private Dialog mDialog;
    public LinearLayout mLlOpen;
    private TextView price;
    public ImageView imgAlipay;
    public ImageView imgWechat;

    private LinearLayout llAlipay;
    private LinearLayout llWechat;
    private ProductBean.ResultBean pBean;
    private TextView tv_price;

    public PayMethodDialog(@NonNull Context context) {
        mDialog = new Dialog(context, R.style.style_bottom);
        View view = View.inflate(context, R.layout.dialog_pay_method, null);
        mDialog.setContentView(view);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        // These window parameters stretch the dialog to full width with content height and anchor
        // it to the bottom edge.
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);//从底部弹出Dialog
        window.setAttributes(params);
        ImageView imgCancel = view.findViewById(R.id.img_cancel);

        price = view.findViewById(R.id.pay_product);
        llAlipay = view.findViewById(R.id.ll_alipay);
        llWechat = view.findViewById(R.id.ll_wechat);
        imgAlipay = view.findViewById(R.id.img_alipay);
        imgWechat = view.findViewById(R.id.img_wechat);
        tv_price = view.findViewById(R.id.tv_price);
        // The ll_alipay choice is the default until the user taps the other row.
        imgAlipay.setSelected(true);
        llAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgAlipay.setSelected(true);
                imgWechat.setSelected(false);
            }
        });
        llWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgWechat.setSelected(true);
                imgAlipay.setSelected(false);
            }
        });

        mLlOpen = view.findViewById(R.id.ll_open);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public void show() {
        // Both price labels get the same discount price with a yuan sign in front.
        tv_price.setText("¥" + pBean.getDiscountPrice());
        price.setText("¥" + pBean.getDiscountPrice());
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * ALIPAY-支付宝
     * 其他-微信
     */
    public void hideOne(String payType) {
        // Exactly "ALIPAY" keeps only the ll_alipay row, and any other value keeps only ll_wechat.
        // The hidden row is set to GONE and this class never shows it again; payType must not be
        // null.
        if (payType.equals("ALIPAY")) {
            llWechat.setVisibility(View.GONE);
            imgAlipay.setSelected(true);
            imgWechat.setSelected(false);
        } else {
            llAlipay.setVisibility(View.GONE);
            imgAlipay.setSelected(false);
            imgWechat.setSelected(true);
        }
    }

    public void setPbean(ProductBean.ResultBean pBean) {
        this.pBean = pBean;
    }
}
