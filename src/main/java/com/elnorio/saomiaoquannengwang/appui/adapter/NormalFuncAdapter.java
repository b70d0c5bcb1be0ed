/*
 * Binds each Menu entry to a layout the caller supplies, setting its title text and icon resource.
 * There is no VIP badge, so the layout needs only tv and img.
 */
package com.elnorio.saomiaoquannengwang.appui.adapter;

import androidx.annotation.Nullable;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.model.entity.Menu;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class NormalFuncAdapter extends BaseQuickAdapter<Menu, BaseViewHolder> {
    public NormalFuncAdapter(int layoutResId, @Nullable List<Menu> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Menu item) {
        helper.setText(R.id.tv, item.getTitle())
                .setImageResource(R.id.img, item.getResId());
    }
}
