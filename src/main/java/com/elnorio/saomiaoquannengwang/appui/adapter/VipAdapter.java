/*
 * Lists purchasable VIP products as selectable cards. checkPosition holds the chosen row and
 * starts at the first one. On each bind, the card at that position gets a light blue fill with a
 * blue stroke and every other card gets white with a grey stroke. The tag label shows only on the
 * first row. Callers change the choice through setCheckPosition, which redraws all rows, and read
 * it back with getCheckPosition.
 */
package com.elnorio.saomiaoquannengwang.appui.adapter;

import android.graphics.Color;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.pay.entity.ProductBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundViewDelegate;

import java.util.List;

public class VipAdapter extends BaseQuickAdapter<ProductBean.ResultBean, BaseViewHolder> {

    /**
     * Zero-based layout position of the chosen card, so the first product starts out selected.
     */
    private int checkPosition = 0;

    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
        notifyDataSetChanged();
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    public VipAdapter(List<ProductBean.ResultBean> data) {
        super(R.layout.item_vip, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean.ResultBean item) {
        RoundLinearLayout ll_center = helper.findView(R.id.ll_center);
        RoundViewDelegate delegate = ll_center.getDelegate();
        // The tag follows position 0, whichever product sits there.
        helper.setVisible(R.id.tv_tag, helper.getLayoutPosition() == 0);

        if (helper.getLayoutPosition() == checkPosition) {
            delegate.setBackgroundColor(Color.parseColor("#D9E7FF"));
            delegate.setStrokeColor(Color.parseColor("#6BA6FC"));
            delegate.setCornerRadius(8);
            delegate.setStrokeWidth(2);
        } else {
            delegate.setBackgroundColor(Color.WHITE);
            delegate.setStrokeColor(Color.parseColor("#3B999999"));
            delegate.setCornerRadius(8);
            delegate.setStrokeWidth(2);
        }

        // The price is shown as returned, with the yuan sign in front; for example, 29.9 becomes
        // ¥29.9.
        helper.setText(R.id.tv_type, item.getProductName())
                .setText(R.id.tv_price, "¥" + item.getPrice())
                .setText(R.id.tv_des, item.getRemarks());
    }
}
