/*
 * Shows each personal-service entry from the personal-center data as a title plus a logo loaded by
 * Glide, in a layout the caller supplies.
 */
package com.elnorio.saomiaoquannengwang.appui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.model.entity.MineCenterBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MoreFuncAdapter extends BaseQuickAdapter<MineCenterBean.ResultBean.PersonalServiceVosBean, BaseViewHolder> {
    public MoreFuncAdapter(int layoutResId, @Nullable List<MineCenterBean.ResultBean.PersonalServiceVosBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineCenterBean.ResultBean.PersonalServiceVosBean item) {
        helper.setText(R.id.tv, item.getTitle());
        // getView throws if the layout has no img view, unlike findView, which returns null.
        ImageView imageView = helper.getView(R.id.img);
        Glide.with(getContext()).load(item.getLogo()).into(imageView);
    }
}
