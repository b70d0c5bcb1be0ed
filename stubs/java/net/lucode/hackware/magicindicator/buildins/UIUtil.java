// Stand-in for MagicIndicator's UIUtil (net.lucode.hackware.magicindicator.buildins), not served: screen size helper.
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public final class UIUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
