// Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator), not served: the view drawn behind the titles; implementations must be Views.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    /** Bounds of every title view, in the indicator's own coordinates, after each layout. */
    void onPositionDataProvide(List<Rect> titleBounds);

    void onPageSelected(int position);
}
