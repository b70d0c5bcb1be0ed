/*
 * Receives the WeChat SDK's payment callback. onCreate and onNewIntent hand each incoming intent
 * to the IWXAPI instance, which calls back onResp. A failed or cancelled payment shows a toast and
 * closes the screen. A success reported by the SDK is checked with the server through
 * PayManager.QueryOrder, and only a "SUCCESS" order status leads getUserInfo to refresh the cached
 * account and VIP data. Both intent entry points use the iwxapi field, so onCreate must run before
 * onNewIntent.
 */
package com.elnorio.saomiaoquannengwang.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.base.BaseActivity;
import com.elnorio.saomiaoquannengwang.base.BaseApplication;
import com.elnorio.saomiaoquannengwang.ilistener.IRequestListener;
import com.elnorio.saomiaoquannengwang.manager.RequestManager;
import com.elnorio.saomiaoquannengwang.model.entity.AccountInfoBean;
import com.elnorio.saomiaoquannengwang.model.params.LoginParams;
import com.elnorio.saomiaoquannengwang.pay.listener.QueryListener;
import com.elnorio.saomiaoquannengwang.pay.manager.PayManager;
import com.elnorio.saomiaoquannengwang.utils.JsonUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Created in onCreate and reused by onNewIntent; handleIntent on it dispatches to this
     * activity's onReq and onResp.
     */
    private IWXAPI iwxapi;

    @Override
    protected void setData() {
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);

        // handleIntent is what triggers onResp, so it runs only after the layout has been set.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest delivery, and the new intent then
        // goes to the SDK so that a later payment result is also dispatched.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Any error code other than the three handled cases ends the screen without a message.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // ERR_OK is not taken as final: the order status is fetched from the server before
                // any account data is refreshed.
                PayManager payManager = new PayManager(new RequestManager(), this);
                payManager.QueryOrder(new QueryListener() {
                    @Override
                    public void onSuccess(String orderStatus, QueryListener queryListener) {
                        // A status string outside these three cases matches nothing, so no action
                        // is taken and the activity stays open.
                        switch (orderStatus) {
                            case "SUCCESS":// 支付成功
                                getUserInfo();
                                break;
                            case "FAIL":// 支付失败
                                Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                finish();
                                break;
                            case "RETRY":// 稍候重新查询
                                // Waits 200 ms, then queries again with the same listener, so a
                                // later SUCCESS or FAIL returns to this same switch.
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                payManager.QueryOrder(queryListener);
                                finish();
                                break;
                        }
                    }

                    @Override
                    public void onError(String errorInfo) {
                        Toast.makeText(WXPayEntryActivity.this, "订单查询失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
                break;
            default:
                finish();
                break;
        }
    }

    //获取用户数据
    private void getUserInfo() {
        // Posts the login parameters to the account endpoint; on success the result is copied into
        // the application-wide account info, and the VIP type and expiry are persisted through
        // SPUtils for other screens to read.
        mRequestManager.doPost(this, "https://api.example/standard/account/getAccountInfo", new LoginParams(this).toBody(), new IRequestListener() {
            @Override
            public void onRequestSuccess(String data) {
                AccountInfoBean bean = JsonUtil.parse(data, AccountInfoBean.class);
                // Fields are updated only when the response reports success; otherwise nothing
                // changes and no message is shown.
                if (bean.isSuccess()) {
                    String mLogoffTime = bean.getResult().getApplyCancelTime();
                    BaseApplication.mInstance.mAccountInfo.mNickName = bean.getResult().getNickname();
                    BaseApplication.mInstance.mAccountInfo.mAvatar = bean.getResult().getHeadImg();
                    BaseApplication.mInstance.mAccountInfo.mMobile = bean.getResult().getMobile();
                    // TextUtils.isEmpty covers both null and "", so a missing cancellation time is
                    // stored as "" rather than null.
                    BaseApplication.mInstance.mAccountInfo.mLogoffTime = TextUtils.isEmpty(mLogoffTime) ? "" : mLogoffTime;
                    BaseApplication.mInstance.mAccountInfo.mVipExpireTime = bean.getResult().getVipExpireTime();
                    SPUtils.getInstance().put("vip_type", bean.getResult().getType());
                    SPUtils.getInstance().put("vip_time", bean.getResult().getVipExpireTime());
                }
            }

            @Override
            public void onRequestExpired() {
                // An expired request calls getUserInfo again, repeating the same post with newly
                // built LoginParams.
                getUserInfo();
            }
        }, false);
    }
}
