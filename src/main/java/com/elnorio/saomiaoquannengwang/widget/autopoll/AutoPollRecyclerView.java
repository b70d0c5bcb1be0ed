/*
 * Scrolls its own content 2 pixels down every 16 ms, about 125 px per second, through a runnable
 * that reposts itself. start schedules that runnable and stop removes it.
 */
package com.elnorio.saomiaoquannengwang.widget.autopoll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that scrolls by itself once started.
 */
public class AutoPollRecyclerView extends RecyclerView {
    private static final long INTERVAL = 16;
    private final Runnable mScroll = new Runnable() {
        @Override
        public void run() {
            scrollBy(0, 2);
            postDelayed(this, INTERVAL);
        }
    };

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Removing the runnable first stops repeated start calls from queueing two loops that
        // would double the speed.
        stop();
        postDelayed(mScroll, INTERVAL);
    }

    public void stop() {
        removeCallbacks(mScroll);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the loop when the view leaves its window, so no post keeps scrolling a detached
        // view.
        stop();
        super.onDetachedFromWindow();
    }
}
