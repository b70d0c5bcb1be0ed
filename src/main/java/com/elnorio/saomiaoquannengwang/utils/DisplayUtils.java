/*
 * Converts dp and sp to whole pixels, rounding by adding 0.5 before truncation.
 */
package com.elnorio.saomiaoquannengwang.utils;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtils {

    public static int dip2px(Context context, int dp) {
        // At density 2.75, 10 dp is 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(int sp) {
        // scaledDensity includes the user's font scale, so sp sizes grow with it.
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
