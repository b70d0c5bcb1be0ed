/*
 * Shows picked files as a grid whose last item is always drawn as the add tile, with a fixed add
 * icon, the add marker shown and no check box. Every other row loads its url with Glide and shows
 * a check box only while selection mode, switched by setShow, is on.
 */
package com.elnorio.saomiaoquannengwang.appui.adapter;

import android.widget.ImageView;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.model.entity.FileBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FilesAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {

    /**
     * Selection mode flag. While false, no row's check box is shown.
     */
    private boolean show = false;

    public FilesAdapter(List<FileBean> data) {
        super(R.layout.item_files, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, FileBean item) {
        ImageView imageView = helper.findView(R.id.item_img);
        ImageView check = helper.findView(R.id.item_check);
        check.setEnabled(item.isCheck());
        helper.setVisible(R.id.item_check, show);
        // The last data entry becomes the add tile whatever it holds, so the list needs a trailing
        // entry for the tile. That holder is also kept out of recycling.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            helper.setIsRecyclable(false);
            Glide.with(getContext()).load(R.mipmap.file_add).into(imageView);
            helper.setVisible(R.id.add, true);
            helper.setVisible(R.id.item_check, false);
        } else {
            Glide.with(getContext()).load(item.getUrl()).into(imageView);
        }
    }

    public void setShow(boolean show) {
        // Redraws every row only when the mode actually changes. Repeated calls with the same
        // value do nothing.
        if (this.show != show) {
            this.show = show;
            notifyDataSetChanged();
        }
    }
}
