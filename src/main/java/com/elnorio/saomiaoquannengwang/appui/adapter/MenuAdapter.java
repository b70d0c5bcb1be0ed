/*
 * Binds menu entries into a layout chosen by the caller: an icon from the resource id, the title
 * text, and a VIP badge shown only for entries that need VIP.
 */
package com.elnorio.saomiaoquannengwang.appui.adapter;

import androidx.annotation.Nullable;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.model.entity.Menu;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MenuAdapter extends BaseQuickAdapter<Menu, BaseViewHolder> {
    public MenuAdapter(int layoutResId, @Nullable List<Menu> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Menu item) {
        helper.setImageResource(R.id.img, item.getResId())
                .setText(R.id.tv, item.getTitle())
                .setVisible(R.id.img_vip, item.isNeedVip());
    }
}
