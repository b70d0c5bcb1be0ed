/*
 * Binds each area entry from the personal-center data to a layout_ad_item row and loads the
 * entry's logo into the row's image with Glide.
 */
package com.elnorio.saomiaoquannengwang.appui.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.model.entity.MineCenterBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AdAdapter extends BaseQuickAdapter<MineCenterBean.ResultBean.PersonalFreeVosBean.PersonalAreaVosBean, BaseViewHolder> {
    public AdAdapter(List<MineCenterBean.ResultBean.PersonalFreeVosBean.PersonalAreaVosBean> data) {
        super(R.layout.layout_ad_item, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, MineCenterBean.ResultBean.PersonalFreeVosBean.PersonalAreaVosBean item) {
        // Marks the holder as not recyclable, so RecyclerView keeps this row's view for its
        // position instead of reusing it for another item.
        helper.setIsRecyclable(false);
        ImageView imageView = helper.findView(R.id.ad_item);
        // Glide fetches the logo asynchronously, tied to the adapter's context, and sets it into
        // the row image once loaded.
        Glide.with(getContext()).load(item.getLogo()).into(imageView);

        FrameLayout frameLayout =helper.findView(R.id.ad_fl);
        switch (helper.getLayoutPosition()) {
            case 0:
                item.getJumpType().equals("BXM_ZCM");
                break;
            case 1:
                item.getJumpType().equals("BXM_YCJ");
                break;
        }

    }
}
