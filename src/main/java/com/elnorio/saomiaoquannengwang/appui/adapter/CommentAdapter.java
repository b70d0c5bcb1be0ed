/*
 * Fills one comment row per CommentBean, putting name, job and content into three text views and
 * the bean's drawable resource into the image. The caller picks the layout, so it must contain
 * tv_name, tv_job, tv_content and img.
 */
package com.elnorio.saomiaoquannengwang.appui.adapter;

import androidx.annotation.Nullable;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.model.entity.CommentBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {
    public CommentAdapter(int layoutResId, @Nullable List<CommentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        helper.setText(R.id.tv_name,item.getName())
                .setText(R.id.tv_job,item.getJob())
                .setText(R.id.tv_content,item.getContent())
                .setImageResource(R.id.img,item.getResId());
    }
}
