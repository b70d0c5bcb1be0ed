package com.elnorio.saomiaoquannengwang.utils;

public class ClickUtils {
    private static long lastClickTime;

    /** true when the click may proceed: more than 500 ms since the last accepted one. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > 500) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
