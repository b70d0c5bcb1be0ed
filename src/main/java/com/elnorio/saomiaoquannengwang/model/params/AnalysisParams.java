/*
 * Supplies its request only as a form map. toBody returns null, so a caller must use toMap.
 */
package com.elnorio.saomiaoquannengwang.model.params;

import com.blankj.utilcode.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Baidu OCR form: the base64 image and the stored access token.
 */
public class AnalysisParams implements IBaseParams {
    protected String image;

    public AnalysisParams(String image) {
        this.image = image;
    }

    @Override
    public RequestBody toBody() {
        return null;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("image", image);
        // The token is read on each call rather than at construction, so a token stored later is
        // still used; if none is stored, the value is empty.
        map.put("access_token", SPUtils.getInstance().getString("bd_token", ""));
        return map;
    }
}
