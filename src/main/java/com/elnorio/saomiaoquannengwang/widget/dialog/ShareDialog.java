/*
 * Shows a bottom-anchored, full-width dialog that lists share targets from
 * DataServer.getShareMenu, with one row of icon and title per Menu. A tap on a row passes its
 * position to the listener registered through setOnItemClickListener, which has to be set before
 * the user taps. A failing or absent listener produces a toast and closes the dialog. A successful
 * tap leaves the dialog open, and the close icon dismisses it.
 */
package com.elnorio.saomiaoquannengwang.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.constants.DataServer;
import com.elnorio.saomiaoquannengwang.model.entity.Menu;

import java.io.IOException;
import java.util.List;

public class ShareDialog extends Dialog {

    private onItemClickListener onItemClickListener;

    public ShareDialog(@NonNull Context context,boolean isResult) {
        super(context, R.style.style_bottom);
        View view = View.inflate(context, R.layout.dialog_share, null);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        // Window attributes are changed after setContentView and written back with setAttributes,
        // so the window takes the full width and the wrapped height.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);

        ImageView close = view.findViewById(R.id.share_close);
        ListView list = view.findViewById(R.id.share_list);

        // The isResult flag chooses which menu list DataServer returns, and the adapter below
        // reads that captured list by position.
        List<Menu> shareMenu = DataServer.getShareMenu(isResult);
        close.setOnClickListener(v -> dismiss());

        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return shareMenu.size();
            }

            @Override
            public Object getItem(int position) {
                return shareMenu.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Ids are simply positions, matching the index that the click handler passes on.
                return position;
            }

            @SuppressLint("ViewHolder")
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // A new row is inflated on every call and the recycled view argument is ignored,
                // which is why the ViewHolder lint warning is suppressed.
                View convertView = LayoutInflater.from(context).inflate(R.layout.share_item, viewGroup, false);
                ImageView imageView = convertView.findViewById(R.id.item_img);
                TextView textView = convertView.findViewById(R.id.item_text);
                imageView.setImageResource(shareMenu.get(i).getResId());
                textView.setText(shareMenu.get(i).getTitle());
                return convertView;
            }
        });

        // Any exception from the listener, including the declared IOException, or a missing
        // listener, tells the user that sharing failed and closes the dialog.
        list.setOnItemClickListener((adapterView, view1, i, l) -> {
            try {
                // Position i indexes shareMenu, so the listener can map it back to the same Menu
                // entry that the row displays.
                onItemClickListener.itemClick(i);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "分享失败，请稍后重试", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
    }

    public interface onItemClickListener{
        void itemClick(int position) throws IOException;
    }

    public void setOnItemClickListener(ShareDialog.onItemClickListener onItemClickListener){
        // Replaces any earlier listener, so only the most recent one receives clicks.
        this.onItemClickListener = onItemClickListener;
    }

}
