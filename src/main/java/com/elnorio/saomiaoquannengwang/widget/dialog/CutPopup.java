/*
 * Small transparent popup with two crop choices that reports 0 for the first and 1 for the second
 * through the onClick callback given to the constructor. It does not close itself after a choice,
 * so dismissing is left to the callback or to an outside tap. showUp places it centred above an
 * anchor view.
 */
package com.elnorio.saomiaoquannengwang.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.utils.DisplayUtils;

/**
 * 裁剪弹出框
 */
public class CutPopup extends PopupWindow {

    private View contentView;
    private onClick onClick;
    private Context mContext;

    public CutPopup(final Context context, onClick onClick) {
        super(context);
        mContext = context;
        this.onClick = onClick;
        // Fixed 160x90dp size; showUp reads these values back to compute the position.
        setHeight(DisplayUtils.dip2px(context, 90));
        setWidth(DisplayUtils.dip2px(context, 160));
        //设置点击外部能够消失
        setOutsideTouchable(true);
        setFocusable(true);
        //设置背景透明
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_cut, null, false);
        setContentView(contentView);
        TextView cutting_1 = contentView.findViewById(R.id.cutting_1);
        TextView cutting_2 = contentView.findViewById(R.id.cutting_2);
        cutting_1.setOnClickListener(view -> onClick.click(0));
        cutting_2.setOnClickListener(view -> onClick.click(1));
    }

    public void showUp(View view) {

        int popupWidth = getWidth();
        int popupHeight = getHeight();

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // x centres the popup on the anchor, and y puts its bottom edge 10dp above the anchor's
        // top. With the anchor at y=800 and a 270px-high popup on a 3x screen, y = 800 - 270 - 30
        // = 500.
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - popupWidth / 2,
                location[1] - popupHeight - DisplayUtils.dip2px(mContext, 10));

    }

    public interface onClick {
        void click(int type);
    }

}
