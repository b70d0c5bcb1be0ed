/*
 * Builds request parameters for the OCR and translation services, and runs the OCR call through a
 * shared RequestManager for one activity. commonDiscern posts the encoded image as form fields. On
 * success it opens ContainerActivity with a TaskSuccessEvent carrying the raw response, fId and
 * path, then finishes the current activity. translation only assembles the signed parameter map
 * and sends nothing.
 */
package com.elnorio.saomiaoquannengwang.manager;

import android.util.Log;
import android.widget.Toast;

import com.elnorio.saomiaoquannengwang.appui.activity.ContainerActivity;
import com.elnorio.saomiaoquannengwang.base.BaseActivity;
import com.elnorio.saomiaoquannengwang.ilistener.IRequest2Listener;
import com.elnorio.saomiaoquannengwang.model.event.TaskSuccessEvent;
import com.elnorio.saomiaoquannengwang.model.params.AnalysisParams;
import com.qq.e.comm.util.Md5Util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class RequestMap {

    private RequestManager mRequestManager;
    private BaseActivity mActivity;

    private static RequestMap mRequestMap;

    public RequestMap(RequestManager requestManager, BaseActivity activity) {
        mRequestManager = requestManager;
        mActivity = activity;


    }

    public void commonDiscern(final String path, String encode, final int fId) {
        mRequestManager.doPost(mActivity, "https://aip.baidubce.com/rest/2.0/ocr/v1/accurate_basic"
                , new AnalysisParams(encode).toMap(), new IRequest2Listener() {
                    @Override
                    public void onRequestSuccess(String response) {
                        Log.e("startRequwet", response);
                        ContainerActivity.launch(mActivity, new TaskSuccessEvent(response, fId, path));
                        mActivity.finish();

                    }

                    @Override
                    public void onRequestFailed() {
                        // The toast is the only user feedback; RequestManager has already closed
                        // the loading view before this runs.
                        Toast.makeText(mActivity, "图片解析错误，换张图片试试吧", Toast.LENGTH_SHORT).show();

                    }
                }, true);
    }

    public HashMap<String, String> translation(String text, String beginLan, String endLan) {
        String appId = "YOUR_APP_ID";
        // The current time in milliseconds serves as the salt, so calls made at different
        // milliseconds get a different salt and sign.
        String salt = String.valueOf(System.currentTimeMillis());
        String appPass = "YOUR_APP_SECRET";
        String q = toUtf8(text);
        // The sign source joins appId, the raw text, salt and appPass in that order; changing the
        // order or any part changes the MD5.
        String signSource = appId + text + salt + appPass;

        HashMap<String, String> params = new HashMap<>();
        String sign = Md5Util.encode(signSource); // MD5 签名
        params.put("q", q);
        params.put("from", beginLan);
        params.put("to", endLan);
        params.put("appid", appId);
        params.put("salt", salt);
        params.put("sign", sign);

        return params;
    }


    /**
     * Encodes to UTF-8 bytes and decodes them back; it returns null only if UTF-8 were
     * unsupported, which cannot happen.
     */
    private String toUtf8(String str) {
        String result = null;
        try {
            result = new String(str.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

}
