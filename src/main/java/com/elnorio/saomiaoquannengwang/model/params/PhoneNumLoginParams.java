/*
 * Phone-code login request: whatever PayParams carries, plus the mobile number and the code.
 * Because it extends PayParams rather than LoginParams, it has no token field.
 */
package com.elnorio.saomiaoquannengwang.model.params;

import android.content.Context;

import com.elnorio.saomiaoquannengwang.pay.params.PayParams;

public class PhoneNumLoginParams extends PayParams {
    protected String mobile;
    protected String code;

    public PhoneNumLoginParams(Context context, String mobile, String code) {
        super(context);
        this.mobile = mobile;
        this.code = code;
    }
}
