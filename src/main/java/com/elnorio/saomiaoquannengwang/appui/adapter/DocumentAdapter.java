/*
 * Lists saved documents, each with a title, a creation time formatted as year/month/day
 * hour:minute, a type label and a thumbnail. Multi-page entries (type 3 or merged) store their
 * images as a JSON array of strings. For these the row decodes the array, shows the first image
 * and a page count; single entries load their one image url.
 */
package com.elnorio.saomiaoquannengwang.appui.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.db.bean.DocumentBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.jetbrains.annotations.NotNull;

//文档
public class DocumentAdapter extends BaseQuickAdapter<DocumentBean, BaseViewHolder> {
    private Gson gson = new Gson();
    /**
     * Type labels indexed by getMType, so the stored type must be 0 to 8, or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] mType = new String[]{"拍照翻译", "文字识别", "文件扫描", "多文件扫描", "表格识别", "整题识别", "身份证", "小票", "名片"};

    public DocumentAdapter(List<DocumentBean> data) {
        super(R.layout.item_document, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DocumentBean item) {
        ImageView imageView = helper.findView(R.id.file_img);
        ImageView check = helper.findView(R.id.file_check);
        check.setEnabled(item.ismCheckout());
        helper.setVisible(R.id.file_page, item.getMType() == 3 || item.getMMarge());
        helper.setText(R.id.file_title, item.getMTitle())
                .setText(R.id.file_time, TimeUtils.millis2String(item.getMTime(), "yyyy/MM/dd HH:mm"))
                .setText(R.id.file_type, mType[item.getMType()]);
        // Example: a JSON array of three paths shows the first path's image and the text 3页. An
        // empty array throws on get(0).
        if (item.getMType() == 3 || item.getMMarge()) {
            List<String> list = gson.fromJson(item.getMImageUrlList(), new TypeToken<List<String>>() {
            }.getType());
            Glide.with(getContext()).load(list.get(0)).into(imageView);
            helper.setText(R.id.file_page, list.size() + "页");
        } else {
            Glide.with(getContext()).load(item.getMImageUrl()).into(imageView);
        }
    }
}
