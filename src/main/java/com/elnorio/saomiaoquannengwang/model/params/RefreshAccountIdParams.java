/*
 * Signed-in request that also carries a mobile number.
 */
package com.elnorio.saomiaoquannengwang.model.params;

import android.content.Context;

public class RefreshAccountIdParams extends LoginParams {
    protected String mobile;

    public RefreshAccountIdParams(Context context, String mobile, String token) {
        super(context);
        this.mobile = mobile;
        // Replaces the stored token that super loaded, so the caller's token is the one sent.
        this.token = token;
    }
}
