/*
 * Base JSON request body for the pay service. The constructor takes a snapshot of the account id,
 * app name, device brand and model, channel name, device id and app version, and toBody serializes
 * every field with Gson. Subclasses add fields and reuse the same serialization.
 */
package com.elnorio.saomiaoquannengwang.pay.params;

import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.elnorio.saomiaoquannengwang.model.params.IBaseParams;
import com.elnorio.saomiaoquannengwang.utils.APKVersionCodeUtils;
import com.elnorio.saomiaoquannengwang.utils.JsonUtil;
import com.google.gson.Gson;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PayParams implements IBaseParams {
    /**
     * A fixed image URL that goes into every body, since Gson includes it like any other field.
     */
    protected String headImg = "https://img.example/common/head/1578303552334.png";

    protected String accountId;

    protected String appName;

    protected String brand;

    protected String channel;//渠道号

    protected String deviceModel;

    protected String deviceType;//ANDROID

    protected String uuid;

    protected String version;//APP版本号

    public PayParams(Context context) {
        // Empty string when no "user_id" has been saved, so the field is still present in the
        // JSON.
        accountId = SPUtils.getInstance().getString("user_id", "");
        appName = "YOUR_APP_NAME";
        brand = Build.BRAND;
        channel = JsonUtil.getChannelName(context);
        deviceModel = Build.MODEL;
        deviceType = "ANDROID";
        uuid = DeviceUtils.getUniqueDeviceId();
        version = APKVersionCodeUtils.getVerName(context);
    }

    @Override
    public RequestBody toBody() {
        // By default Gson leaves out null fields, so only non-null values appear in the posted
        // JSON.
        String s = new Gson().toJson(this);
        return FormBody.create(MediaType.parse("application/json; charset=utf-8"), s);
    }

    @Override
    public Map<String, String> toMap() {
        return null;
    }
}
