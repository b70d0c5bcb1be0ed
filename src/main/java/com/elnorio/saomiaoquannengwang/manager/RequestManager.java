/*
 * Wraps OkGo HTTP calls for the app's screens. Each public method checks connectivity, may show
 * the activity's loading view, sends the request, and turns the reply into listener callbacks.
 * Calls that take an IRequestListener parse a BaseResultBean envelope and send two error codes
 * either to an account-id refresh or to the login screen. getNewAccountId then reports back
 * through mListener, the listener of the most recent such call. The form-string doPost hands off
 * to result(), which polls a table-recognition job using the token that getBdToken stores in
 * SPUtils under bd_token.
 */
package com.elnorio.saomiaoquannengwang.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.saomiaoquannengwang.appui.activity.LoginActivity;
import com.elnorio.saomiaoquannengwang.base.BaseActivity;
import com.elnorio.saomiaoquannengwang.base.BaseApplication;
import com.elnorio.saomiaoquannengwang.ilistener.IRequest2Listener;
import com.elnorio.saomiaoquannengwang.ilistener.IRequestListener;
import com.elnorio.saomiaoquannengwang.ilistener.IdownLoadListener;
import com.elnorio.saomiaoquannengwang.model.entity.BaiduResultBean;
import com.elnorio.saomiaoquannengwang.model.entity.BaseResultBean;
import com.elnorio.saomiaoquannengwang.model.entity.BaseResultStringBean;
import com.elnorio.saomiaoquannengwang.model.entity.TableBean;
import com.elnorio.saomiaoquannengwang.model.params.RefreshAccountIdParams;
import com.elnorio.saomiaoquannengwang.utils.JsonUtil;
import com.caption.netmonitorlibrary.netStateLib.NetUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class RequestManager {

    /**
     * Listener of the last doPost or doUpload that takes an IRequestListener; getNewAccountId
     * calls its onRequestExpired after a refresh succeeds. Each such call overwrites it, so when
     * requests overlap, only the newest caller is notified.
     */
    private IRequestListener mListener;

    /**
     * Posts a prebuilt body and reads the reply as a BaseResultBean. On success the raw body is
     * passed on. Otherwise, an error code containing 9990 starts getNewAccountId, one containing
     * 9991 cancels every OkGo request and opens LoginActivity, and any other code shows the
     * server's error message. Offline, the listener gets onRequestExpired and nothing is sent.
     */
    public void doPost(BaseActivity activity, String url, RequestBody body,
                       final IRequestListener listener, final boolean showLoading) {
        this.mListener = listener;
        // The offline check comes before showLoading, so no loading view is left open when the
        // call returns early.
        if (!NetUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity, "网络未连接，请您检查网络后重试!", Toast.LENGTH_SHORT).show();
            listener.onRequestExpired();
            return;
        }
        if (showLoading)
            activity.showLoading();

        // Tagging with the activity lets all of that activity's requests be cancelled together by
        // tag.
        PostRequest request = OkGo.<String>post(url)
                .upRequestBody(body)
                .tag(activity);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (listener != null) {
                    BaseResultBean result = JsonUtil.parse(response.body(), BaseResultBean.class);

                    if (result.isSuccess()) {
                        listener.onRequestSuccess(response.body());

                    } else {
                        // The match uses contains, not equals, so a code such as "E9990" also
                        // takes this branch.
                        if (result.getErrorCode().contains("9990")) {
                            getNewAccountId(activity);

                        } else if (result.getErrorCode().contains("9991")) {
                            // cancelAll stops every pending OkGo request in the app, not just this
                            // activity's, before the login screen opens.
                            OkGo.getInstance().cancelAll();
                            Intent intent = new Intent(activity, LoginActivity.class);
                            activity.startActivity(intent);

                        } else {
                            Toast.makeText(activity, result.getErrorMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                    // Loading closes after every envelope outcome, including the refresh and login
                    // branches.
                    if (showLoading)
                        activity.dismissLoading();

                }
            }

            @Override
            public void onError(Response<String> response) {
                // An HTTP or network failure only closes loading; the listener gets no callback.
                super.onError(response);
                if (showLoading)
                    activity.dismissLoading();
            }
        });
    }

    /**
     * Sends params as a url-encoded form and passes the raw body to the listener without parsing
     * it. HTTP errors and an offline device both call onRequestFailed.
     */
    public void doPost(BaseActivity activity, String url, Map<String, String> params,
                       final IRequest2Listener listener, final boolean showLoading) {
        if (!NetUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity, "网络未连接，请您检查网络后重试!", Toast.LENGTH_SHORT).show();
            listener.onRequestFailed();
            return;
        }
        if (showLoading)
            activity.showLoading();

        PostRequest request = OkGo.<String>post(url)
                .headers("Content-Type", "application/x-www-form-urlencoded")
                .params(params)
                .tag(activity);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("zacrainmansd", "onSuccess: " + response.body());

                if (listener != null) {
                    listener.onRequestSuccess(response.body());
                    if (showLoading)
                        activity.dismissLoading();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e("zacrainmansd", "onSuccess: " + response.body());

                if (listener != null) {
                    listener.onRequestFailed();
                    if (showLoading)
                        activity.dismissLoading();
                }
            }
        });
    }

    /**
     * post a form body, then poll for the table result
     *
     * @param activity    Activity
     * @param url         url
     * @param formBody    form body
     * @param listener    Callback
     * @param showLoading isShowLoading
     * @throws Exception encoding 'UTF-8' may cause Exception
     */
    public void doPost(final BaseActivity activity, String url, final String formBody,
                       final IRequest2Listener listener, final boolean showLoading) throws Exception {
        // Offline, onRequestFailed is called and nothing is sent, before loading could be shown.
        if (!NetUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity, "网络未连接，请您检查网络后重试!", Toast.LENGTH_SHORT).show();
            listener.onRequestFailed();
            return;
        }
        if (showLoading)
            activity.showLoading();

        // The form string is sent as raw UTF-8 bytes; getBytes declares
        // UnsupportedEncodingException, which is why this method throws Exception.
        PostRequest request = OkGo.<String>post(url)
                .headers("Content-Type", "application/x-www-form-urlencoded")
                .upBytes(formBody.getBytes("UTF-8"))
                .tag(activity);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (listener != null) {
                    // The reply carries the job's request ids. result() polls with the first one
                    // and closes loading itself when polling ends, even when showLoading was
                    // false.
                    ResultParams params = JsonUtil.parse(response.body(), ResultParams.class);
                    result(params, listener, activity);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e("zacrainmansd", "onSuccess: " + response.body());

                if (listener != null) {
                    listener.onRequestFailed();
                    if (showLoading)
                        activity.dismissLoading();
                }
            }
        });
    }

    /**
     * Downloads url into destFileDir under destFileName through OkGo's FileCallback. Unlike the
     * posts, it does not check connectivity and always uses the loading view. onStart opens
     * loading before listener.onStart, and both success and error close it before the listener
     * hears the result.
     */
    public void downLoadFile(String url, final BaseActivity activity, String destFileDir
            , String destFileName, final IdownLoadListener listener) {
        GetRequest request = OkGo.<File>get(url)
                .tag(activity);
        request.execute(new FileCallback(destFileDir, destFileName) {
            @Override
            public void onSuccess(Response<File> response) {
                activity.dismissLoading();
                // response.body() is the File that was written to disk.
                listener.onSaveSuccess(response.body());
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                activity.showLoading();
                listener.onStart();
            }


            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                activity.dismissLoading();
                listener.onSaveError();
            }
        });
    }


    /**
     * request result
     *
     * @param resultParams params
     * @param listener     Call
     * @param activity     host
     */
    private void result(final ResultParams resultParams, final IRequest2Listener listener, final BaseActivity activity) {
        // Polls the table job until ret_code is 3, then passes that body to the listener and
        // closes loading. A round that fails (offline or HTTP) reports onRequestFailed and closes
        // loading too. Each round rechecks the network and rereads the stored token.
        if (!NetUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity, "网络未连接，请您检查网络后重试!", Toast.LENGTH_SHORT).show();
            listener.onRequestFailed();
            activity.dismissLoading();
            return;
        }
        // The token is reread each round, so a token stored by getBdToken during polling is used
        // from the next round on.
        String bdToken = SPUtils.getInstance().getString("bd_token", "");
        String bdUrl = "https://aip.baidubce.com/rest/2.0/solution/v1/form_ocr/get_request_result?access_token=" + bdToken;

        byte[] param = null;
        StringBuilder builder = new StringBuilder();
        // Builds request_id=<first id>&result_type=excel, so resultParams.result must hold at
        // least one entry; for an id "abc" the body is "request_id=abc&result_type=excel".
        builder.append("request_id=")
                .append(resultParams.result.get(0).getRequest_id())
                .append("&result_type=")
                .append("excel");
        // UTF-8 is always supported, so in practice the catch does not run and param is set.
        try {
            param = builder.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Unlike the other posts, this request carries no activity tag.
        PostRequest request = OkGo.<String>post(bdUrl)
                .headers("Content-Type", "application/x-www-form-urlencoded")
                .upBytes(param);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Each round's body is parsed as a TableBean; only ret_code decides between
                // finishing and polling again.
                TableBean tableBean = JsonUtil.parse(response.body(), TableBean.class);
                if (tableBean != null) {
                    // Example: replies with ret_code 1, then 1, then 3 give two waits of 1200 ms
                    // and one success callback, which carries the third body.
                    if (tableBean.getResult().getRet_code() == 3) {
                        listener.onRequestSuccess(response.body());
                        activity.dismissLoading();

                    } else {
                        // The next round starts 1200 ms later, without blocking the main thread
                        // that runs this callback.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> result(resultParams, listener, activity), 1200);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e("hhhhhhhhhhhhhh", "onError: " + response.body());
                // One failed round ends polling; no further round is scheduled.
                listener.onRequestFailed();
                activity.dismissLoading();
            }
        });
    }

    /**
     * Same envelope handling as the first doPost, but the request also carries two headers: a
     * fixed "n" value, and wordParams as "va".
     */
    public void doPost(BaseActivity activity, String url, String wordParams, RequestBody body,
                       final IRequestListener listener, final boolean showLoading) {
        this.mListener = listener;
        if (!NetUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity, "网络未连接，请您检查网络后重试!", Toast.LENGTH_SHORT).show();
            listener.onRequestExpired();
            return;
        }
        if (showLoading)
            activity.showLoading();

        PostRequest request = OkGo.<String>post(url)
                .headers("n", "SAOMIAOQUANNENGWANG_ELNORIO")
                .headers("va", wordParams)
                .upRequestBody(body)
                .tag(activity);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (listener != null) {
                    BaseResultBean result = JsonUtil.parse(response.body(), BaseResultBean.class);

                    if (result.isSuccess()) {
                        listener.onRequestSuccess(response.body());

                    } else {
                        if (result.getErrorCode().contains("9990")) {
                            getNewAccountId(activity);

                        } else if (result.getErrorCode().contains("9991")) {
                            OkGo.getInstance().cancelAll();
                            Intent intent = new Intent(activity, LoginActivity.class);
                            activity.startActivity(intent);
                        } else {

                            Toast.makeText(activity, result.getErrorMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                    if (showLoading)
                        activity.dismissLoading();

                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (showLoading)
                    activity.dismissLoading();
            }
        });

    }

    /**
     * Like the first doPost, but offline it only shows a toast without calling the listener, and
     * an error code outside 9990 and 9991 is not shown to the user. Loading still closes after any
     * parsed reply.
     */
    public void doUpload(BaseActivity activity, String url, RequestBody body,
                         final IRequestListener listener, final boolean showLoading) {
        this.mListener = listener;
        if (!NetUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity, "网络未连接，请您检查网络后重试!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (showLoading)
            activity.showLoading();

        PostRequest request = OkGo.<String>post(url)
                .upRequestBody(body)
                .tag(activity);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (listener != null) {
                    BaseResultBean result = JsonUtil.parse(response.body(), BaseResultBean.class);

                    if (result.isSuccess()) {
                        listener.onRequestSuccess(response.body());

                    } else if (result.getErrorCode().contains("9990")) {
                        getNewAccountId(activity);

                    } else if (result.getErrorCode().contains("9991")) {
                        OkGo.getInstance().cancelAll();
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                    if (showLoading)
                        activity.dismissLoading();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (showLoading)
                    activity.dismissLoading();
            }
        });
    }

    /**
     * Fetches an access token with the client-credentials grant and stores it in SPUtils under
     * bd_token, which result() reads on every poll. A reply whose error field is set stores an
     * empty value instead; an HTTP failure leaves the stored value unchanged.
     */
    public void getBdToken() {
        String tokenUrl = "https://aip.baidubce.com/oauth/2.0/token";
        StringBuilder builder = new StringBuilder();
        builder.append(tokenUrl).append("?grant_type=client_credentials&client_id=")
                .append("YOUR_API_KEY")
                .append("&client_secret=")
                .append("YOUR_SECRET_KEY");

        // The request is tagged with this RequestManager rather than an activity.
        GetRequest request = OkGo.<String>get(builder.toString())
                .tag(this);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                BaiduResultBean resultBean = JsonUtil.parse(response.body(), BaiduResultBean.class);

                // TextUtils.isEmpty is true for a null or empty error, so a reply without an error
                // field counts as success.
                if (TextUtils.isEmpty(resultBean.getError())) {
                    // 请求成功
                    SPUtils.getInstance().put("bd_token", resultBean.getAccess_token());
                } else {
                    SPUtils.getInstance().put("bd_token", "");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });

    }

    public void requestTranslation() {
        String string = "from=zh&to=en&appid=YOUR_APP_ID&salt=" + System.currentTimeMillis() +
                "&sign=YOUR_SIGN&cuid=APICUID";

    }

    /**
     * If the activity reports a login, posts the stored mobile number and token to get a fresh
     * account id. Success saves it as user_id and calls mListener.onRequestExpired, so the last
     * IRequestListener caller is told. A 9991 reply clears user_id, token, phone_num and the
     * in-memory account, cancels every request and opens LoginActivity; other replies and HTTP
     * errors do nothing. When not logged in, it cancels everything and opens LoginActivity
     * directly.
     */
    public void getNewAccountId(BaseActivity activity) {
        if (activity.isLogin()) {
            PostRequest request = OkGo.<String>post("https://api.example/standard/account/getNewAccountId")
                    .upRequestBody(new RefreshAccountIdParams(BaseApplication.mInstance
                            , BaseApplication.mInstance.mAccountInfo.mMobile
                            , SPUtils.getInstance().getString("token", "")).toBody());

            request.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    BaseResultStringBean result = JsonUtil.parse(response.body(),
                            BaseResultStringBean.class);
                    if (result.isSuccess()) {
                        SPUtils.getInstance().put("user_id", result.getResult());
                        mListener.onRequestExpired();

                    } else if (result.getErrorCode().contains("9991")) {
                        OkGo.getInstance().cancelAll();
                        SPUtils.getInstance().put("user_id", "");
                        SPUtils.getInstance().put("token", "");
                        SPUtils.getInstance().put("phone_num", "");
                        BaseApplication.mInstance.mAccountInfo.clear();

                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                        Toast.makeText(activity, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);

                }
            });
        } else {
            OkGo.getInstance().cancelAll();
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }

    }

    /**
     * JSON shape of the reply to the form-string doPost: a log id and a list whose entries each
     * carry a request_id. result() uses only the first entry's id.
     */
    class ResultParams {
        private long log_id;
        private List<ResultBean> result;

        public long getLog_id() {
            return log_id;
        }

        public void setLog_id(long log_id) {
            this.log_id = log_id;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        public class ResultBean {
            private String request_id;

            public String getRequest_id() {
                return request_id;
            }

            public void setRequest_id(String request_id) {
                this.request_id = request_id;
            }
        }
    }
}
