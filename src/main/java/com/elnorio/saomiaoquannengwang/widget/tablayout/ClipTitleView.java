/*
 * A centred MagicIndicator tab title with 10 dp side padding that switches between two colours.
 * setTextColor records the normal colour, setClipColor the selected one, and the selection
 * callbacks apply one or the other. setTextSize values are taken as pixels.
 */
package com.elnorio.saomiaoquannengwang.widget.tablayout;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title: the text colour normally, the clip colour while selected.
 */
public class ClipTitleView extends TextView implements IPagerTitleView {
    private int mTextColor;
    private int mClipColor;

    public ClipTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 10 dp, or 30 px at density 3.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    /**
     * The size is in pixels.
     */
    @Override
    public void setTextSize(float size) {
        // Calls the two-argument overload, so this override is not entered again.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setTextColor(int color) {
        mTextColor = color;
        // Applied at once even while the tab is selected; the clip colour only returns on the next
        // onSelected.
        super.setTextColor(color);
    }

    public void setClipColor(int color) {
        mClipColor = color;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Calls super so mTextColor keeps the normal colour. If setClipColor never ran, this sets
        // 0, which is transparent.
        super.setTextColor(mClipColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.setTextColor(mTextColor);
    }
}
