/*
 * Shows a drop-down list of filter names from DataServer in a small transparent popup, marks one
 * entry as checked and reports the tapped position to a listener. The constructor sizes the
 * window, inflates the list and builds the adapter. The adapter's getView draws the check mark and
 * blue text for the row equal to mCheckIndex. A tap updates mCheckIndex, re-attaches the adapter
 * so every row is redrawn, calls the listener and closes the popup. setOnFilterChangeListener has
 * to be called before the first tap, because the click handler calls the listener without a check.
 */
package com.elnorio.saomiaoquannengwang.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.constants.DataServer;
import com.elnorio.saomiaoquannengwang.utils.DisplayUtils;

import java.util.List;

/**
 * 相机栏popup
 */
public class CameraFilterPopup extends PopupWindow {

    private BaseAdapter mAdapter;
    /**
     * Row shown as checked. The constructor's current argument replaces it, and when isTop is
     * false it becomes 2 as soon as the first row is drawn.
     */
    private int mCheckIndex = 4;

    private onFilterChangeListener onFilterChangeListener;
    private final View contentView;
    private Context mContext;
    /**
     * Stays true until getView first runs for a non-top menu. It lets the forced default of 2
     * happen only once, so later taps are not overwritten.
     */
    private boolean defaultCheckPending = true;

    public CameraFilterPopup(final Context context, boolean isTop, int current) {
        super(context);
        mContext = context;
        mCheckIndex = current;
        if (isTop) {
            // The top menu gets 145dp of height and the other menu 90dp; the width is 170dp either
            // way.
            setHeight(DisplayUtils.dip2px(context, 220 - 75));
        } else {
            setHeight(DisplayUtils.dip2px(context, 220 - 130));
        }
        setWidth(DisplayUtils.dip2px(context, 170));
        //设置点击外部能够消失
        setOutsideTouchable(true);
        setFocusable(true);
        //设置背景透明
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contentView = LayoutInflater.from(context).inflate(R.layout.filter_popup, null, false);
        setContentView(contentView);
        final ListView menuListView = contentView.findViewById(R.id.menu_list);
        initAdapter(context, isTop);
        menuListView.setAdapter(mAdapter);
        menuListView.setOnItemClickListener((parent, view, position, id) -> {
            mCheckIndex = position;
            // Setting the same adapter again makes the ListView rebuild its rows, so the check
            // mark moves to the tapped position.
            menuListView.setAdapter(mAdapter);
            onFilterChangeListener.onChange(position);
            dismiss();
        });
    }

    /**
     * 显示在view的上方
     */
    public void showUp(View view) {

        int popupWidth = getWidth();
        int popupHeight = getHeight();

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Centres the popup horizontally on the anchor and puts its bottom edge 10dp above the
        // anchor's top. Example: an anchor at x=100 that is 200px wide, with a popup 340px wide,
        // gives x = 100 + 100 - 170 = 30.
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - popupWidth / 2,
                location[1] - popupHeight - DisplayUtils.dip2px(mContext, 10));

    }

    private void initAdapter(final Context context, boolean isTop) {
        final List<String> filterMenu = DataServer.getFilterMenu(isTop);
        mAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return filterMenu.size();
            }

            @Override
            public Object getItem(int position) {
                return filterMenu.get(position);
            }


            @SuppressLint("ViewHolder")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A fresh row is inflated on every call and convertView is ignored, so each redraw
                // builds new views.
                View layout = LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false);
                TextView textView = layout.findViewById(R.id.item_text);
                CheckedTextView checkView = layout.findViewById(R.id.item_check);
                textView.setText(filterMenu.get(position));

                if (defaultCheckPending && !isTop) {
                    mCheckIndex = 2;
                    defaultCheckPending = false;
                }

                if (position == mCheckIndex) {
                    checkView.setChecked(true);
                    textView.setTextColor(Color.parseColor("#219DFA"));
                } else {
                    checkView.setChecked(false);
                    textView.setTextColor(Color.WHITE);
                }
                return layout;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }
        };
    }

    public void setOnFilterChangeListener(CameraFilterPopup.onFilterChangeListener onFilterChangeListener) {
        this.onFilterChangeListener = onFilterChangeListener;
    }

    public interface onFilterChangeListener {
        void onChange(int positon);
    }
}
