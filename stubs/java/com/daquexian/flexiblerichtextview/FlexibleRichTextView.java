// Stand-in for FlexibleRichTextView (com.daquexian), not served: a TextView showing the given HTML via Html.fromHtml.
package com.daquexian.flexiblerichtextview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class FlexibleRichTextView extends TextView {
    public FlexibleRichTextView(Context context) {
        super(context);
    }

    public FlexibleRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        setText(Html.fromHtml(text));
    }
}
