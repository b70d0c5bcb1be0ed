// Stand-in for FlycoRoundView's RoundViewDelegate (com.flyco.roundview), not served: paints a GradientDrawable background.
package com.flyco.roundview;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public class RoundViewDelegate {
    private final View view;
    private int backgroundColor;
    private int backgroundPressColor;
    private int strokeColor;
    private int cornerRadius;
    private int strokeWidth;

    public RoundViewDelegate(View view) {
        this.view = view;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        apply();
    }

    public void setBackgroundPressColor(int color) {
        backgroundPressColor = color;
        apply();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        apply();
    }

    /**
     * The constructor takes only the view, so this stub reads no rv_ XML attributes, unlike
     * FlycoRoundView's delegate; the background comes only from these setters.
     */
    public void setCornerRadius(int dp) {
        cornerRadius = dp;
        apply();
    }

    public void setStrokeWidth(int dp) {
        strokeWidth = dp;
        apply();
    }

    private GradientDrawable shape(int color) {
        float density = view.getResources().getDisplayMetrics().density;
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(cornerRadius * density);
        d.setStroke(Math.round(strokeWidth * density), strokeColor);
        return d;
    }

    private void apply() {
        if (backgroundPressColor == 0) {
            view.setBackground(shape(backgroundColor));
            return;
        }
        StateListDrawable s = new StateListDrawable();
        s.addState(new int[]{android.R.attr.state_pressed}, shape(backgroundPressColor));
        s.addState(new int[]{}, shape(backgroundColor));
        view.setBackground(s);
    }
}
