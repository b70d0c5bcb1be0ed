/*
 * Logs in with a phone number and an SMS code, then loads the account profile before closing. The
 * submit button is enabled only while the phone field is non-empty, starting from the number saved
 * under "login_phone". Sending a code validates the phone and starts a 60-second TimeCount on the
 * send view. Submitting validates the phone and a 6-character code, then chains login() into
 * getUserInfo(), which alone closes the screen. Login stores user_id, token and phone_num in
 * SPUtils, and the profile step fills BaseApplication.mInstance.mAccountInfo and saves vip_type.
 */
package com.elnorio.saomiaoquannengwang.appui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.base.BaseActivity;
import com.elnorio.saomiaoquannengwang.base.BaseApplication;
import com.elnorio.saomiaoquannengwang.ilistener.IRequestListener;
import com.elnorio.saomiaoquannengwang.ilistener.XTextWatcher;
import com.elnorio.saomiaoquannengwang.model.entity.AccountInfoBean;
import com.elnorio.saomiaoquannengwang.model.entity.LoginResultBean;
import com.elnorio.saomiaoquannengwang.model.params.LoginParams;
import com.elnorio.saomiaoquannengwang.model.params.PhoneNumLoginParams;
import com.elnorio.saomiaoquannengwang.model.params.SendSmsCodeParams;
import com.elnorio.saomiaoquannengwang.utils.ClickUtils;
import com.elnorio.saomiaoquannengwang.utils.JsonUtil;
import com.elnorio.saomiaoquannengwang.widget.TimeCount;
import com.flyco.roundview.RoundTextView;
import com.gyf.immersionbar.ImmersionBar;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.rl_bg)
    RelativeLayout mRlBg;
    @BindView(R.id.img_cancel)
    ImageView mImgCancel;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_send_sms)
    TextView mTvSendSms;
    @BindView(R.id.et_smscode)
    EditText mEtSmsCode;
    @BindView(R.id.btn_submit)
    RoundTextView mBtnSubmit;
    @BindView(R.id.tv_public)
    TextView mTvPublic;
    @BindView(R.id.tv_private)
    TextView mTvPrivate;
    private String mGotoType="";

    /**
     * Created on the first successful send and reused by every later send.
     */
    private TimeCount mTimeCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @Override
    protected void setData() {
        // Makes the status bar transparent with dark icons; fitsSystemWindows(false) lets the
        // layout extend beneath it.
        ImmersionBar.with(this).statusBarColor(R.color.color_transparent).fitsSystemWindows(false).statusBarDarkFont(true, 0.2f).init();
        hideLine();
        hideTabBar();
        // The phone number saved on the last submit prefills the field.
        String savedPhone = SPUtils.getInstance().getString("login_phone", "");
        mEtPhone.setText(savedPhone);
        // Puts the caret after the prefilled digits.
        mEtPhone.setSelection(savedPhone.length());
        // Uses the same length > 0 rule as the watcher in setListener, so the prefilled and typed
        // states agree.
        mBtnSubmit.setEnabled(savedPhone.length()>0);
        mBtnSubmit.setClickable(savedPhone.length()>0);
        mBtnSubmit.getDelegate().setBackgroundColor(Color.parseColor(savedPhone.length()>0?"#219DFA":"#CACACA"));

        mGotoType = getIntent().getStringExtra("goto_result");
    }

    @Override
    protected void setListener() {
        XTextWatcher xTextWatcher = new XTextWatcher();
        mEtPhone.addTextChangedListener(xTextWatcher);
        // The callback gets the new text length; clearing the field gives 0 and turns the button
        // back to disabled with the grey background.
        xTextWatcher.setOnTextChange(length -> {
            mBtnSubmit.setEnabled(length>0);
            mBtnSubmit.setClickable(length>0);
            mBtnSubmit.getDelegate().setBackgroundColor(Color.parseColor(length>0?"#219DFA":"#CACACA"));
        });
    }

    @OnClick({R.id.img_cancel,R.id.tv_send_sms,R.id.btn_submit,R.id.tv_public,R.id.tv_private})
    public void onViewClicked(View view) {
        // A click that ClickUtils judges too fast is dropped for every button, including cancel
        // and the two policy links.
        if (!ClickUtils.isFastClick()) return;
        // Only the two policy cases put anything into this bundle.
        Bundle bundle=new Bundle();
        String phone = mEtPhone.getText().toString();
        String smsCode = mEtSmsCode.getText().toString();
        switch (view.getId()) {
            case R.id.img_cancel:
                closeSelf();
                break;
            case R.id.tv_send_sms:
                // A phone passes only if it is non-empty, exactly 11 characters long and starts
                // with "1"; a 10-character entry or one starting with "2" is rejected.
                if (TextUtils.isEmpty(phone)||phone.length()!=11||!phone.startsWith("1")){
                    ToastUtils.showShort("请填写正确的手机号码");
                    return;
                }
                sendSmsCode(phone);
                break;
            case R.id.btn_submit:
                if (TextUtils.isEmpty(phone)||phone.length()!=11||!phone.startsWith("1")){
                    ToastUtils.showShort("请填写正确的手机号码");
                    return;
                }

                // The code must be exactly 6 characters; 5 or 7 is rejected before any request.
                if (TextUtils.isEmpty(smsCode)||smsCode.length()!=6){
                    ToastUtils.showShort("请填写正确的验证码");
                    return;
                }
                // Saved before the request, so the number is prefilled next time even if login
                // fails.
                SPUtils.getInstance().put("login_phone",phone);
                login(phone,smsCode);
                break;
            case R.id.tv_public:
                // ProxyActivity receives type 0 here and type 1 for the private link.
                bundle.putInt("type",0);
                openActivity(ProxyActivity.class,bundle);
                break;
            case R.id.tv_private:
                bundle.putInt("type",1);
                openActivity(ProxyActivity.class,bundle);
                break;
        }
    }

    private void sendSmsCode(String phone) {
        mRequestManager.doPost(this, "https://api.backend.example/standard/account/sendVerifyCode", new SendSmsCodeParams(phone).toBody(), new IRequestListener() {
            @Override
            public void onRequestSuccess(String result) {
                // The 60000 ms total with 1000 ms ticks gives 60 ticks, and the timer drives
                // mTvSendSms.
                if (mTimeCount==null){
                    mTimeCount = new TimeCount(60000, 1000, mTvSendSms,LoginActivity.this);
                }
                mTimeCount.start();
                Toast.makeText(LoginActivity.this,"验证码已发送",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestExpired() {
                sendSmsCode(phone);
            }
        },true);
    }

    private void login(String phone, String smsCode) {
        mRequestManager.doPost(this,"https://api.backend.example/standard/account/login", new PhoneNumLoginParams(this,phone,smsCode).toBody(), new IRequestListener() {
            @Override
            public void onRequestSuccess(String result) {
                LoginResultBean loginResultBean = JsonUtil.parse(result, LoginResultBean.class);
                // When isSuccess() is false, nothing is stored and the screen stays open.
                if (loginResultBean.isSuccess()){
                    // Taken from the current field text; getUserInfo later overwrites it with the
                    // mobile the server returns.
                    BaseApplication.mInstance.mAccountInfo.mMobile= mEtPhone.getText().toString();
                    SPUtils.getInstance().put("user_id", loginResultBean.getResult().getAccountId());
                    SPUtils.getInstance().put("token", loginResultBean.getResult().getToken());
                    SPUtils.getInstance().put("phone_num", mEtPhone.getText().toString());
                    // The profile fetch runs only after the token is stored, and only it closes
                    // the screen.
                    getUserInfo();
                }

            }

            @Override
            public void onRequestExpired() {
                login(phone,smsCode);
            }
        },true);
    }
    private void getUserInfo() {
        mRequestManager.doPost(this, "https://api.backend.example/standard/account/getAccountInfo", new LoginParams(this).toBody(), new IRequestListener() {
            @Override
            public void onRequestSuccess(String result) {
                AccountInfoBean accountInfoBean = JsonUtil.parse(result, AccountInfoBean.class);
                String applyCancelTime = accountInfoBean.getResult().getApplyCancelTime();
                BaseApplication.mInstance.mAccountInfo.mNickName= accountInfoBean.getResult().getNickname();
                BaseApplication.mInstance.mAccountInfo.mAvatar= accountInfoBean.getResult().getHeadImg();
                BaseApplication.mInstance.mAccountInfo.mMobile= accountInfoBean.getResult().getMobile();
                // A null or empty cancel time becomes "", which FeedBackActivity's
                // TextUtils.isEmpty check reads as no pending cancellation.
                BaseApplication.mInstance.mAccountInfo.mLogoffTime= TextUtils.isEmpty(applyCancelTime)?"":applyCancelTime;
                BaseApplication.mInstance.mAccountInfo.mVipExpireTime= accountInfoBean.getResult().getVipExpireTime();
                SPUtils.getInstance().put("vip_type",accountInfoBean.getResult().getType());
                ToastUtils.showShort("登录成功");

                // Closing happens only here, after every account field above has been set.
                closeSelf();
            }

            @Override
            public void onRequestExpired() {
                // Retries the profile fetch when the listener reports expiry.
                getUserInfo();
            }
        },true);
    }

}
