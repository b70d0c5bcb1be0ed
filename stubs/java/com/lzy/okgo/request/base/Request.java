// Stand-in for OkGo's base request (com.lzy.okgo), not served: builds an OkHttp call, enqueues it, answers on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request> {
    private final String url;
    private final String method;
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;

    protected Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    protected RequestBody body() {
        return null;
    }

    private HttpUrl url() {
        HttpUrl u = HttpUrl.get(url);
        String base = System.getProperty("okgo.baseUrl");
        if (base == null) return u;
        HttpUrl b = HttpUrl.get(base);
        // The scheme, host and port come from the okgo.baseUrl property, and the path and query
        // come from url; OkGo has no such redirect.
        return u.newBuilder().scheme(b.scheme()).host(b.host()).port(b.port()).build();
    }

    public void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        okhttp3.Request request = new okhttp3.Request.Builder().url(url()).headers(headers.build())
                .method(method, body()).tag(tag).build();
        main.post(() -> callback.onStart(this));
        OkGo.getInstance().client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // In this stub, onError gets a Response with a null body and no exception, while
                // OkGo's Response also carries the throwable.
                main.post(() -> callback.onError(new Response<T>(null)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    final T body = callback.convertResponse(response);
                    main.post(() -> callback.onSuccess(new Response<>(body)));
                } catch (Exception e) {
                    main.post(() -> callback.onError(new Response<T>(null)));
                } finally {
                    response.close();
                }
            }
        });
    }
}
