/*
 * Drives the VIP purchase screen: it fetches the product list and pay channel through PayManager,
 * lets the user pick a product, creates an order and hands it to Alipay or WeChat, then for Alipay
 * polls the order status and refreshes the cached account info on success. The current selection
 * lives in three places that the handlers keep in step by hand: the adapter's check position, pId,
 * and the product set on payDialog. setData must run before setListener, because the listeners use
 * vipAdapter, payDialog and youhuiquanDialog, which setData creates. A seven-day countdown and a
 * once-a-day coupon dialog are persisted through SPUtils.
 */
package com.elnorio.saomiaoquannengwang.appui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.SPUtils;
import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.appui.adapter.CommentAdapter;
import com.elnorio.saomiaoquannengwang.appui.adapter.VipAdapter;
import com.elnorio.saomiaoquannengwang.appui.adapter.VipSpecialAdapter;
import com.elnorio.saomiaoquannengwang.base.BaseActivity;
import com.elnorio.saomiaoquannengwang.base.BaseApplication;
import com.elnorio.saomiaoquannengwang.constants.DataServer;
import com.elnorio.saomiaoquannengwang.ilistener.IRequestListener;
import com.elnorio.saomiaoquannengwang.model.entity.AccountInfoBean;
import com.elnorio.saomiaoquannengwang.model.params.LoginParams;
import com.elnorio.saomiaoquannengwang.pay.entity.ProductBean;
import com.elnorio.saomiaoquannengwang.pay.listener.ChannelListener;
import com.elnorio.saomiaoquannengwang.pay.listener.PayListener;
import com.elnorio.saomiaoquannengwang.pay.listener.QueryListener;
import com.elnorio.saomiaoquannengwang.pay.manager.PayManager;
import com.elnorio.saomiaoquannengwang.utils.DisplayUtils;
import com.elnorio.saomiaoquannengwang.utils.JsonUtil;
import com.elnorio.saomiaoquannengwang.widget.ItemDivider;
import com.elnorio.saomiaoquannengwang.widget.dialog.KeepVipDialog;
import com.elnorio.saomiaoquannengwang.widget.dialog.PayMethodDialog;
import com.elnorio.saomiaoquannengwang.widget.dialog.VipYouhuiquanDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenVipActivity extends BaseActivity {

    @BindView(R.id.rv_tequan)
    RecyclerView mRvSpecial;
    @BindView(R.id.rv_pingjia)
    RecyclerView mRvComment;
    @BindView(R.id.rv_vip)
    RecyclerView vipList;

    @BindView(R.id.tv_price)
    TextView price;
    @BindView(R.id.tv_youhui_price)
    TextView youhui;
    @BindView(R.id.countView)
    CountdownView countdownView;

    private boolean isShow=true;

    private VipAdapter vipAdapter;
    private PayManager payManager;
    private PayMethodDialog payDialog;
    private KeepVipDialog keepVipDialog;
    private VipYouhuiquanDialog youhuiquanDialog;
    private List<ProductBean.ResultBean> listbean;
    private String pId;
    @BindView(R.id.back)
    ImageView mImgBack;
    @BindView(R.id.title)
    TextView title;


    /**
     * Starts this screen. isShowDialog controls both the daily coupon dialog in setData and the
     * keep-VIP dialog on back; onCreate reads it as true when the extra is absent.
     */
    public static void launchVip(Context context,boolean isShowDialog) {
        Intent intent = new Intent(context, OpenVipActivity.class);
        intent.putExtra("isShowDialog",isShowDialog);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the flag is already set when the base class's onCreate
        // runs.
        isShow=getIntent().getBooleanExtra("isShowDialog",true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);
        ButterKnife.bind(this);
        hideTabBar();
        title.setText("高级版开通");
        // The toolbar back button goes through the same retention flow as the system back key in
        // onBackPressed.
        mImgBack.setOnClickListener(v -> {
            backD();
        });
    }

    @Override
    protected void setData() {
        initView();
        initTime();
        payManager = new PayManager(mRequestManager, this);
        payDialog = new PayMethodDialog(this);
        // Example: with a stored day-of-year of 100 and today 101, the dialog shows and 101 is
        // stored, so a second visit the same day compares 101 > 101 and skips it; the key defaults
        // to 0, so the first visit shows it.
        youhuiquanDialog=new VipYouhuiquanDialog(this);
        //一天只弹一次VIP优惠券界面
        if (isShow&&Calendar.getInstance().get(Calendar.DAY_OF_YEAR) > SPUtils.getInstance().getInt("refresh_dialog_youhui", 0)) {
            youhuiquanDialog.show();
            SPUtils.getInstance().put("refresh_dialog_youhui", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        }

        mRvSpecial.setAdapter(new VipSpecialAdapter(R.layout.item_tequan, DataServer.getSpecialBeans()));
        mRvSpecial.setLayoutManager(new GridLayoutManager(this, 2));
        mRvSpecial.addItemDecoration(new ItemDivider().setDividerWith(DisplayUtils.dip2px(16)).setDividerColor(ContextCompat.getColor(this, R.color.white)));

        mRvComment.setAdapter(new CommentAdapter(R.layout.item_pingjia, DataServer.getCommentBeans()));
        mRvComment.setLayoutManager(new LinearLayoutManager(this));
        // listbean, pId and the initial price are set only once this callback succeeds.
        payManager.getPayChannel(new ChannelListener() {
            @Override
            public void onSuccess(String payChannel, int many, List<ProductBean.ResultBean> products) {
                // Reversed in place so the adapter, listbean and every position-based lookup share
                // one order; index 0 is the product the server returned last.
                Collections.reverse(products);
                vipAdapter.setList(products);
                listbean = products;
                // The first product is the default selection: its discount price is shown, the
                // coupon label is hidden, and its id and bean go into pId and payDialog.
                price.setText("¥" + listbean.get(0).getDiscountPrice());
                youhui.setVisibility(View.INVISIBLE);
                pId = listbean.get(0).getProductId();
                payDialog.setPbean(listbean.get(0));
                // When many is 1, the dialog is given payChannel through hideOne.
                if (many == 1) {
                    payDialog.hideOne(payChannel);
                }
            }

            @Override
            public void onError(String s) {
                Log.e("PayManager", s);
            }
        });
    }

    /**
     * Keeps a seven-day countdown (7*24*60*60*1000 = 604,800,000 ms) anchored to a start time
     * stored under time_down, so the remaining time survives restarts.
     */
    private void initTime() {
        if (SPUtils.getInstance().getLong("time_down", 0) == 0) {
            countdownView.start(7 * 24 * 60 * 60 * 1000);
            SPUtils.getInstance().put("time_down", System.currentTimeMillis());
        } else {
            long down = SPUtils.getInstance().getLong("time_down");
            long n = System.currentTimeMillis();
            if (n > down) {
                // Example: a start stored two days ago gives sy = 604,800,000 - 172,800,000 =
                // 432,000,000 ms, so five days remain.
                long sy = 7 * 24 * 60 * 60 * 1000 - (n - down);
                if (sy > 0) {
                    countdownView.start(sy);
                } else {
                    countdownView.start(7 * 24 * 60 * 60 * 1000);
                    SPUtils.getInstance().put("time_down", System.currentTimeMillis());
                }
            } else {
                // A stored start that is not earlier than now yields no remaining time, so the
                // cycle restarts from now.
                countdownView.start(7 * 24 * 60 * 60 * 1000);
                SPUtils.getInstance().put("time_down", System.currentTimeMillis());
            }
        }
        // When a cycle ends while the screen is open, the next seven-day cycle starts at once with
        // a new anchor.
        countdownView.setOnCountdownEndListener(cv -> {
            countdownView.start(7 * 24 * 60 * 60 * 1000);
            SPUtils.getInstance().put("time_down", System.currentTimeMillis());
        });
    }

    @Override
    protected void setListener() {
        // The dialog gets the product at the checked position, while startPay orders by pId; the
        // click handlers below set both together.
        payDialog.mLlOpen.setOnClickListener(v -> {
            //开始支付
            ProductBean.ResultBean resultBean = listbean.get(vipAdapter.getCheckPosition());
            payDialog.setPbean(resultBean);
            startPay();
            payDialog.dismiss();
        });
        // Claiming the coupon needs a login. It resets the selection to the first product and
        // shows the discount label before opening the pay dialog.
        youhuiquanDialog.mImgMake.setOnClickListener(v->{
            if (isLogin()){
                //默认选择第一项
                vipAdapter.setCheckPosition(0);
                payDialog.setPbean(listbean.get(0));
                price.setText("¥" + listbean.get(0).getDiscountPrice());
                youhui.setVisibility(View.VISIBLE);
                pId = listbean.get(0).getProductId();
                youhuiquanDialog.dismiss();
                payDialog.show();
            }else {
                goLogin();
            }
        });
        // Selecting a product updates the checked position, the dialog's product, the price and
        // pId together. The discount label shows only for position 2, the third item of the
        // reversed list.
        vipAdapter.setOnItemClickListener((adapter, view, position) -> {
            vipAdapter.setCheckPosition(position);
            payDialog.setPbean(listbean.get(position));
            price.setText("¥" + listbean.get(position).getDiscountPrice());
            if (position == 2) {
                youhui.setVisibility(View.VISIBLE);
            } else {
                youhui.setVisibility(View.INVISIBLE);
            }
            pId = listbean.get(position).getProductId();
        });
    }

    /**
     * The adapter starts with null data and is filled when getPayChannel succeeds.
     */
    private void initView() {
        vipList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        vipAdapter = new VipAdapter(null);
        vipList.setAdapter(vipAdapter);
    }

    /**
     * 创建支付订单
     */
    private void startPay() {
        // Channel name sent to the server: WeChat unless the dialog's Alipay icon is selected.
        String pay = "WECHAT_PAY";
        if (payDialog.imgAlipay.isSelected()) {
            pay = "ALIPAY";
        }
        // On success, data is the server's order payload, passed unparsed to sendPay; a
        // JSONException from the WeChat branch is caught and only printed.
        payManager.createPayOrder(pId, pay, new PayListener() {
            @Override
            public void onSuccess(String data) {
                Log.e("PayManager", data);
                try {
                    //调启支付
                    sendPay(data, payDialog.imgAlipay);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String s) {
                Log.e("PayManager", s);
            }
        });
    }

    /**
     * 发起支付
     *
     * @param data 后台订单信息
     */
    private void sendPay(String data, ImageView imgAlipay) throws JSONException {
        if (imgAlipay.isSelected()) {//校验是否选中支付宝支付
            // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its
            // result map is posted to handler with what = 1 for handling on the main looper.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(OpenVipActivity.this);
                    Map<String, String> result = alipay.payV2(data, true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            }).start();
        } else {//发起微信支付，微信支付不需要去查询
            // The payload must be a JSON object holding appid, partnerid, prepayid, noncestr,
            // timestamp, packageValue and sign; a missing key throws JSONException before any
            // request is sent.
            JSONObject object = new JSONObject(data);
            IWXAPI api = WXAPIFactory.createWXAPI(this, object.getString("appid"));
            PayReq request = new PayReq();
            // 开放平台appid
            request.appId = object.getString("appid");
            // 微信支付平台商户号
            request.partnerId = object.getString("partnerid");
            // 预支付码
            request.prepayId = object.getString("prepayid");
            // 随机字符串
            request.nonceStr = object.getString("noncestr");
            // 时间戳
            request.timeStamp = object.getString("timestamp");
            // 拓展字段
            request.packageValue = object.getString("packageValue");
            // 签名
            request.sign = object.getString("sign");
            // Unlike the Alipay branch, no order query follows in this method.
            api.sendReq(request);
        }
    }

    //阿里支付返回
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only what = 1, an Alipay return, triggers an order status query.
            if (1 == msg.what) {
                // QueryOrder reports the server status as data. RETRY sleeps 200 ms and re-issues
                // the query with the same listener, so polling repeats until another status or an
                // error arrives; unknown strings match no case and do nothing.
                payManager.QueryOrder(new QueryListener() {
                    @Override
                    public void onSuccess(String data, QueryListener queryListener) {
                        switch (data) {
                            case "RETRY":
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                payManager.QueryOrder(queryListener);
                                payDialog.dismiss();
                                break;
                            case "SUCCESS":
                                // Refreshing the account caches the new VIP type and expiry.
                                getUserInfo();
                                Toast.makeText(OpenVipActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                payDialog.dismiss();
                                break;
                            case "FAIL":
                                Toast.makeText(OpenVipActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                payDialog.dismiss();
                                break;
                        }
                    }

                    @Override
                    public void onError(String s) {
                        Toast.makeText(OpenVipActivity.this, "订单查询异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // The pay dialog is dismissed for every message, before the query result arrives.
            payDialog.dismiss();
        }
    };

    /**
     * 请求用户信息
     */
    private void getUserInfo() {
        String url = "https://api.example/standard/account/getAccountInfo";
        // Posts the login parameters and, on success, copies nickname, avatar, mobile, cancel time
        // and VIP expiry into the shared BaseApplication account info.
        mRequestManager.doPost(this, url, new LoginParams(this).toBody(), new IRequestListener() {
            @Override
            public void onRequestSuccess(String data) {
                AccountInfoBean baseBean = JsonUtil.parse(data, AccountInfoBean.class);
                if (baseBean.isSuccess()) {
                    String logoffTime = baseBean.getResult().getApplyCancelTime();
                    BaseApplication.mInstance.mAccountInfo.mNickName = baseBean.getResult().getNickname();
                    BaseApplication.mInstance.mAccountInfo.mAvatar = baseBean.getResult().getHeadImg();
                    BaseApplication.mInstance.mAccountInfo.mMobile = baseBean.getResult().getMobile();
                    // A null or empty cancel time is stored as an empty string.
                    BaseApplication.mInstance.mAccountInfo.mLogoffTime = TextUtils.isEmpty(logoffTime) ? "" : logoffTime;
                    BaseApplication.mInstance.mAccountInfo.mVipExpireTime = baseBean.getResult().getVipExpireTime();
                    // VIP type and expiry are also persisted under vip_type and vip_time for later
                    // reads.
                    SPUtils.getInstance().put("vip_type", baseBean.getResult().getType());
                    SPUtils.getInstance().put("vip_time", baseBean.getResult().getVipExpireTime());
                }
            }

            @Override
            public void onRequestExpired() {
                //登录过期时重新请求
                getUserInfo();
            }
        }, false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        backD();
    }
    /**
     * Shared by the back key and the toolbar back button. With isShow false the screen just
     * closes. Otherwise a non-VIP user is offered the keep-VIP dialog, built once with the first
     * product, and a VIP user closes directly.
     */
    private void backD() {
        if (isShow) {
            if (keepVipDialog == null) {
                keepVipDialog = new KeepVipDialog(this, listbean.get(0));
            }
            if (!isVip()){
                keepVipDialog.show();
            }else {
                finish();
            }
            // Both buttons are re-bound on every back press, replacing the previous listeners on
            // the same dialog.
            keepVipDialog.close.setOnClickListener(v -> {
                keepVipDialog.dismiss();
                finish();
            });
            // Opening from this dialog follows the coupon path: login check, select the first
            // product, show the discount label, then show the pay dialog.
            keepVipDialog.open.setOnClickListener(v -> {
                if (isLogin()) {
                    keepVipDialog.dismiss();
                    //默认选择第一项
                    vipAdapter.setCheckPosition(0);
                    payDialog.setPbean(listbean.get(0));
                    price.setText("¥" + listbean.get(0).getDiscountPrice());
                    youhui.setVisibility(View.VISIBLE);
                    pId = listbean.get(0).getProductId();
                    youhuiquanDialog.dismiss();
                    payDialog.show();
                } else {
                    goLogin();
                }
            });
        } else {
            finish();
        }
    }
    /**
     * Attached by the ButterKnife binding. Paying needs a login; without one, goLogin is called
     * instead of showing the pay dialog.
     */
    @OnClick(R.id.ll_open)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ll_open) {
            if (isLogin()){
                payDialog.show();
            }else {
                goLogin();
            }
        }
    }

}
