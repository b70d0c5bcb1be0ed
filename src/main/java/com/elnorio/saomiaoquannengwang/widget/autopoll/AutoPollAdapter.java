/*
 * Feeds AutoPollRecyclerView an effectively endless list of text rows. getItemCount reports
 * Integer.MAX_VALUE, and each position maps back onto the data by modulo, so the strings repeat in
 * order.
 */
package com.elnorio.saomiaoquannengwang.widget.autopoll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorio.saomiaoquannengwang.R;

import java.util.List;

/**
 * Repeats the list without end, for AutoPollRecyclerView.
 */
public class AutoPollAdapter extends RecyclerView.Adapter<AutoPollAdapter.Holder> {
    private final Context mContext;
    private final List<String> mData;

    public AutoPollAdapter(Context context, List<String> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_auto_poll, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // With 3 strings, position 7 shows item 7 % 3 = 1. An empty list makes the modulo throw
        // ArithmeticException, so the data must hold at least one string.
        holder.tv.setText(mData.get(position % mData.size()));
    }

    @Override
    public int getItemCount() {
        // With this count, scrolling in practice never reaches the end.
        return Integer.MAX_VALUE;
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tv;

        Holder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }
    }
}
