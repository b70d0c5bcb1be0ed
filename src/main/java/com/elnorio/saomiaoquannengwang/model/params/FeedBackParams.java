/*
 * Feedback request: the signed-in account fields from LoginParams plus the message text and its
 * type code.
 */
package com.elnorio.saomiaoquannengwang.model.params;

import android.content.Context;

public class FeedBackParams extends LoginParams {
    protected String content;
    protected String type;

    public FeedBackParams(Context context, String content, String type) {
        super(context);
        this.content = content;
        this.type = type;
    }
}
