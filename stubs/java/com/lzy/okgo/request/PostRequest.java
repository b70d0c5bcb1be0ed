// Stand-in for OkGo's POST request (com.lzy.okgo), not served: body from a RequestBody, form fields or raw bytes.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private RequestBody body;

    public PostRequest(String url) {
        super(url, "POST");
    }

    public PostRequest<T> upRequestBody(RequestBody body) {
        this.body = body;
        return this;
    }

    public PostRequest<T> upBytes(byte[] bytes) {
        // No media type here, so the Content-Type header the caller set is sent.
        this.body = RequestBody.create(null, bytes);
        return this;
    }

    public PostRequest<T> params(Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        this.body = form.build();
        return this;
    }

    @Override
    protected RequestBody body() {
        return body;
    }
}
