/*
 * Runs a payment flow against a remote pay service through RequestManager.doPost, posting JSON
 * bodies built from PayParams and its subclasses. getPayChannel first asks which channels exist,
 * and for one or two channels chains into a product-list request whose result goes to the stored
 * ChannelListener. createPayOrder posts a create request, keeps the returned order id in the
 * static oId, then chains into submitOrder, which hands the pay info to the stored PayListener.
 * QueryOrder reads that same oId, so it must follow a successful createPayOrder; before then oId
 * is null.
 */
package com.elnorio.saomiaoquannengwang.pay.manager;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.saomiaoquannengwang.base.BaseActivity;
import com.elnorio.saomiaoquannengwang.ilistener.IRequestListener;
import com.elnorio.saomiaoquannengwang.manager.RequestManager;
import com.elnorio.saomiaoquannengwang.model.params.IBaseParams;
import com.elnorio.saomiaoquannengwang.pay.entity.CreateBean;
import com.elnorio.saomiaoquannengwang.pay.entity.PayCannelBean;
import com.elnorio.saomiaoquannengwang.pay.entity.ProductBean;
import com.elnorio.saomiaoquannengwang.pay.entity.QueryPayOrderBean;
import com.elnorio.saomiaoquannengwang.pay.entity.SubmitOrderBean;
import com.elnorio.saomiaoquannengwang.pay.listener.ChannelListener;
import com.elnorio.saomiaoquannengwang.pay.listener.PayListener;
import com.elnorio.saomiaoquannengwang.pay.listener.QueryListener;
import com.elnorio.saomiaoquannengwang.pay.params.PayParams;
import com.elnorio.saomiaoquannengwang.utils.JsonUtil;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PayManager {
    private RequestManager mManager;
    private BaseActivity mActivity;
    /**
     * Stored so that getProduct, which runs later inside a nested callback, can report to the
     * listener given to getPayChannel; another getPayChannel call replaces it.
     */
    private ChannelListener mListener;
    /**
     * Kept for the same reason, and read by both the create callback and the submit callback; each
     * createPayOrder call replaces it.
     */
    private PayListener mPayListener;

    public PayManager(RequestManager mManager, BaseActivity mActivity) {
        this.mManager = mManager;
        this.mActivity = mActivity;
    }

    //检查是否支持支付
    public void getPayChannel(final ChannelListener listener) {
        mListener = listener;
        mManager.doPost(mActivity, "https://pay.example/standard/product/payChannel", new PayParams(mActivity).toBody(), new IRequestListener() {
            @Override
            public void onRequestSuccess(String data) {
                PayCannelBean payCannelBean = JsonUtil.parse(data, PayCannelBean.class);
                if (payCannelBean.isSuccess()) {
                    List<PayCannelBean.ResultBean> result = payCannelBean.getResult();
                    if(result != null) {
                        // The channel count picks the product query. One channel passes that
                        // channel's own type with count 1, and two channels pass "all" with count
                        // 2; both go on to the listener unchanged.
                        switch (result.size()) {
                            case 0:
                                listener.onError("支付渠道null");
                                break;
                            case 1:
                                getProduct(result.get(0).getType(), 1);
                                break;
                            case 2:
                                getProduct("all", 2);
                                break;
                        }
                    } else {
                        listener.onError("支付渠道异常");
                    }
                }
            }

            @Override
            public void onRequestExpired() {
                listener.onError("查询支付渠道失败");
            }
        }, false);
    }

    //获取商品信息
    private void getProduct(final String channelType, final int channelNum) {
        mManager.doPost(mActivity, "https://pay.example/standard/product/productList", new PayParams(mActivity).toBody(), new IRequestListener() {
            @Override
            public void onRequestSuccess(String data) {
                ProductBean productBean = JsonUtil.parse(data, ProductBean.class);
                if (productBean.isSuccess()) {
                    // Only the first entry is checked, but the whole result list is forwarded, so
                    // the listener sees every product.
                    ProductBean.ResultBean resultBean = productBean.getResult().get(0);
                    if(resultBean != null) {
                        mListener.onSuccess(channelType, channelNum, productBean.getResult());
                    } else {
                        mListener.onError("查询价格信息null");
                    }
                } else {
                    mListener.onError("查询价格信息异常");
                }
            }

            @Override
            public void onRequestExpired() {
                mListener.onError("查询价格信息失败");
            }
        }, false);
    }

    //支付
    public void createPayOrder(final String productId, final String payChannel, final PayListener listener) {
        // Overwrites any earlier listener, so overlapping payments all report to the most recent
        // one.
        mPayListener = listener;
        mManager.doPost(mActivity, "https://pay.example/standard/order/create", new CreateOrderParams(mActivity, productId).toBody(), new IRequestListener() {
            @Override
            public void onRequestSuccess(String data) {
                CreateBean createBean = JsonUtil.parse(data, CreateBean.class);
                if (createBean.isSuccess()) {
                    // Stored in the static field so that submitOrder, and any later QueryOrder,
                    // send this id even from another PayManager instance.
                    oId = createBean.getResult();
                    submitOrder(payChannel);
                } else {
                    mPayListener.onError("创建订单异常");
                }
            }

            @Override
            public void onRequestExpired() {
                mPayListener.onError("创建订单失败");
            }
        }, false);
    }

    //提交订单
    private static String oId;
    private void submitOrder(String payChannel) {
        // SubmitParams does not extend PayParams, so this body carries only the order, channel,
        // app name and account fields, not the device fields.
        mManager.doPost(mActivity, "https://pay.example/standard/order/submitOrder", new SubmitParams(oId, payChannel).toBody(), new IRequestListener() {
            @Override
            public void onRequestSuccess(String data) {
                SubmitOrderBean submitOrderBean = JsonUtil.parse(data, SubmitOrderBean.class);
                if (submitOrderBean.isSuccess()) {
                    // The pay info string from the submit response is passed to the caller
                    // unchanged.
                    mPayListener.onSuccess(submitOrderBean.getResult().getPayInfo());
                } else {
                    mPayListener.onError("提交订单异常");
                }
            }

            @Override
            public void onRequestExpired() {
                mPayListener.onError("提交订单失败");
            }
        }, false);
    }

    //查询订单
    public void QueryOrder(final QueryListener listener) {
        // Sends whatever order id the last successful create stored.
        mManager.doPost(mActivity, "https://pay.example/standard/order/queryPayOrder", new QueryOrderParams(mActivity, oId).toBody(), new IRequestListener() {
            @Override
            public void onRequestSuccess(String data) {
                QueryPayOrderBean queryPayOrderBean = JsonUtil.parse(data, QueryPayOrderBean.class);
                // A null parse result is reported as an error instead of being read.
                if(queryPayOrderBean != null) {
                    if (queryPayOrderBean.isSuccess()) {
                        // The listener passes itself back as the second argument along with the
                        // result code.
                        listener.onSuccess(queryPayOrderBean.getResult().getResultCode(),listener);
                    } else {
                        listener.onError("查询订单异常");
                    }
                } else {
                    listener.onError("查询订单null");
                }
            }

            @Override
            public void onRequestExpired() {
                listener.onError("查询订单失败");
            }
        }, false);
    }

    /**
     * Inherits every device and account field and adds productId; Gson serializes the declared
     * fields of the class and its superclasses, so the body holds both.
     */
    private class CreateOrderParams extends PayParams {
        protected String productId;

        public CreateOrderParams(Context context, String productId) {
            super(context);
            this.productId = productId;
        }

        @Override
        public RequestBody toBody() {
            String s = new Gson().toJson(this);
            // Logs the full JSON body at error level before it is sent.
            Log.e("pppppppppppppp", s);
            return FormBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        }
    }

    /**
     * A standalone parameter set; appId is always sent as an empty string.
     */
    private class SubmitParams implements IBaseParams {
        protected String appId = "";
        protected String orderId;
        protected String payChannel;
        protected String appName;
        protected String accountId;

        public SubmitParams(String orderId, String payChannel) {
            this.orderId = orderId;
            this.payChannel = payChannel;
            this.appName = "YOUR_APP_NAME";
            // Read from the SPUtils key "user_id", and an empty string if nothing was saved.
            this.accountId = SPUtils.getInstance().getString("user_id", "");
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

    /**
     * Adds orderId to the inherited device and account fields; a null id is left out by Gson's
     * default null handling.
     */
    private class QueryOrderParams extends PayParams {
        private String orderId;

        public QueryOrderParams(Context context, String orderId) {
            super(context);
            this.orderId = orderId;
        }

        @Override
        public RequestBody toBody() {
            String s = new Gson().toJson(this);
            return FormBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        }
    }
}
