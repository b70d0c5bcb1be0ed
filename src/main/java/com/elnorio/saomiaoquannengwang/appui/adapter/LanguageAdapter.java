/*
 * Lists languages with a flag icon and a name, and colours the name blue on the row whose title
 * equals selectedTitle. setPosition replaces that title and redraws all rows. Holders are kept out
 * of recycling, so each bound view stays with its own position.
 */
package com.elnorio.saomiaoquannengwang.appui.adapter;

import android.graphics.Color;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.model.entity.Menu;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LanguageAdapter extends BaseQuickAdapter<Menu, BaseViewHolder> {

    /**
     * The selected language title; rows are matched by getTitle.
     */
    private String selectedTitle;

    /**
     * Takes a title rather than an index. A title matching no row leaves every name uncoloured.
     */
    public void setPosition(String title) {
        this.selectedTitle = title;
        notifyDataSetChanged();
    }

    public LanguageAdapter(List<Menu> data, String selectedTitle) {
        super(R.layout.item_language, data);
        this.selectedTitle = selectedTitle;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, Menu item) {
        helper.setIsRecyclable(false);
        helper.setText(R.id.item_text, item.getTitle())
                .setImageResource(R.id.item_country, item.getResId());
        // The divider line is hidden only at position 5, the sixth row.
        helper.setVisible(R.id.item_line, helper.getLayoutPosition() != 5);
        helper.setVisible(R.id.item_lock, !item.isNeedVip());
        // The blue colour is only ever set here, never reset to a default colour.
        if (item.getTitle().equals(selectedTitle)) {
            helper.setTextColor(R.id.item_text, Color.parseColor("#219DFA"));
        }
    }
}
