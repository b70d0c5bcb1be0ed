package com.elnorio.saomiaoquannengwang.model.params;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.saomiaoquannengwang.pay.params.PayParams;

/**
 * The signed-in account (accountId from PayParams, plus token) with the device fields.
 */
public class LoginParams extends PayParams {
    protected String token;

    public LoginParams(Context context) {
        super(context);
        token = SPUtils.getInstance().getString("token", "");
    }
}
