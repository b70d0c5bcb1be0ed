/*
 * Popup list of document categories from DataServer.getDocumentMenu that keeps one row checked and
 * reports a type code, not the row index, to the listener. The constructor inflates the shared
 * filter_popup layout and builds an adapter whose getView highlights the row at mCheckIndex. A tap
 * records the row, re-attaches the adapter to redraw the check, maps the row through type and
 * closes the popup. setOnChange must be called before the first tap, because the handler calls the
 * listener directly.
 */
package com.elnorio.saomiaoquannengwang.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

public class FileTypePopup  extends PopupWindow {
    private View mContentView;
    private BaseAdapter mAdapter;
    /**
     * Starts at 0, so the first category is checked until the user picks another.
     */
    private int mCheckIndex = 0;
    /**
     * Row-to-code table: row 0 reports 20, row 1 reports 0, row 2 reports 1, and so on up to row
     * 9, which reports 8. The menu from getDocumentMenu must not have more rows than this table,
     * or the lookup throws.
     */
    private int[] type = new int[]{20,0,1,2,3,4,5,6,7,8};
    private onCheckFileTypeListener onChange;

    public FileTypePopup (final Context context) {
        super(context);
        // Height follows the list content; width is fixed at 170dp.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(DisplayUtils.dip2px(context, 170));
        //设置点击外部能够消失
        setOutsideTouchable(true);
        setFocusable(true);
        //设置背景透明
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mContentView = LayoutInflater.from(context).inflate(R.layout.filter_popup, null, false);
        setContentView(mContentView);
        final ListView menuListView = mContentView.findViewById(R.id.menu_list);
        initAdapter(context);
        menuListView.setAdapter(mAdapter);
        menuListView.setOnItemClickListener((parent, view, position, id) -> {
            mCheckIndex = position;
            // Re-setting the adapter forces every row to be rebuilt with the new check position.
            menuListView.setAdapter(mAdapter);
            onChange.onChange(type[position]);
            dismiss();
        });
    }

    private void initAdapter(final Context context) {
        final List<String> documentMenu = DataServer.getDocumentMenu();
        mAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return documentMenu.size();
            }

            @Override
            public Object getItem(int position) {
                return documentMenu.get(position);
            }


            @SuppressLint("ViewHolder")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every call inflates a new row; convertView is not reused.
                View layout = LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false);
                TextView textView = layout.findViewById(R.id.item_text);
                CheckedTextView checkView = layout.findViewById(R.id.item_check);
                textView.setText(documentMenu.get(position));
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

    public void setOnChange(onCheckFileTypeListener onChange) {
        this.onChange = onChange;
    }

    public interface onCheckFileTypeListener {
        void onChange(int positon);
    }

}
