package com.elnorio.saomiaoquannengwang.widget;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A clickable span for the links in a text: blue, not underlined. Subclasses handle the tap.
 */
public class TextClickAble extends ClickableSpan {

    @Override
    public void onClick(@NonNull View widget) {
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(Color.parseColor("#219DFA"));
        ds.setUnderlineText(false);
    }
}
