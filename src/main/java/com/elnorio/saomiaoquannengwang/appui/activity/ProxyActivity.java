/*
 * Loads a bundled HTML page from assets into a WebView and picks the page and screen title from
 * the int extra type. A type of 0, the default, loads network.html and 1 loads privacy.html; any
 * other value loads nothing.
 */
package com.elnorio.saomiaoquannengwang.appui.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 用户协议与隐私政策页面
 */
public class ProxyActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.root)
    LinearLayout mRoot;

    //页面类型，0:用户协议，1:隐私政策
    private int mType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proxy);
        ButterKnife.bind(this);
    }

    @Override
    protected void setData() {
        // White status bar with dark icons; fitsSystemWindows keeps the content below the bar.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)     //状态栏颜色
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // An Intent without the extra falls back to the user agreement.
        mType = getIntent().getIntExtra("type", 0);
        WebSettings webSettings = mWebView.getSettings();

        // 设置页面适配与Js交互的权限
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        // 设置允许JS弹窗
        mWebView.setWebChromeClient(new WebChromeClient());
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        if (mType == 0) {
            setTitle("用户协议");
            mWebView.loadUrl("file:////android_asset/network.html");
        } else if (mType == 1) {
            setTitle("隐私政策");
            mWebView.loadUrl("file:////android_asset/privacy.html");
        }
    }

    /**
     * No view on this screen needs a listener.
     */
    @Override
    protected void setListener() {

    }
}
