/*
 * List adapter that shows each feedback string in the tv view of the given item layout, through
 * BaseQuickAdapter's view holder.
 */
package com.elnorio.saomiaoquannengwang.appui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnorio.saomiaoquannengwang.R;

import java.util.List;

/**
 * The caller's layout must hold tv.
 */
public class FeedBackAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public FeedBackAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Called for each bound row, where item is the string at that row's position.
        helper.setText(R.id.tv, item);
    }
}
