/*
 * Sends only a JSON body, and toMap returns null. Gson serialises this object's fields, writing
 * {"mobile": ...}; with default settings a null mobile is omitted, giving {}.
 */
package com.elnorio.saomiaoquannengwang.model.params;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SendSmsCodeParams implements IBaseParams {
    protected String mobile;

    public SendSmsCodeParams(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public RequestBody toBody() {
        String s = new Gson().toJson(this);
        return FormBody.create(MediaType.parse("application/json; charset=utf-8"), s);
    }

    @Override
    public Map<String, String> toMap() {
        return null;
    }
}
