// Stand-in for OkGo's StringCallback (com.lzy.okgo), not served: the reply body as a string.
package com.lzy.okgo.callback;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Exception {
        return response.body().string();
    }
}
