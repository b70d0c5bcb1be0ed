/*
 * Base for screens. onCreate makes a RequestManager, and setContentView wraps the given layout
 * under an inflated title bar before it binds views and calls the subclass hooks. Login and VIP
 * state are read from the utility library's shared preferences, and a loading dialog built on
 * first use is reused for showLoading and dismissLoading.
 */
package com.elnorio.saomiaoquannengwang.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.appui.activity.LoginActivity;
import com.elnorio.saomiaoquannengwang.manager.RequestManager;
import com.elnorio.saomiaoquannengwang.widget.dialog.CustomerDialog;

/**
 * Every screen: a plain title bar above the content. setContentView binds the views and then calls
 * setData and setListener.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Created in onCreate, so subclasses must call super.onCreate before setContentView.
     */
    protected RequestManager mRequestManager;
    private View mTitleBar;
    private TextView mTvTitle;
    private CustomerDialog mLoading;

    protected abstract void setData();

    protected abstract void setListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequestManager = new RequestManager();
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Inflated with root as parent but not attached, so its layout params come from the layout
        // file. addView then attaches it.
        mTitleBar = getLayoutInflater().inflate(R.layout.layout_title_bar, root, false);
        mTvTitle = mTitleBar.findViewById(R.id.bar_title);
        mTvTitle.setText(getTitle());
        mTitleBar.findViewById(R.id.bar_back).setOnClickListener(v -> closeSelf());
        root.addView(mTitleBar);
        View content = getLayoutInflater().inflate(layoutResID, root, false);
        // A height of 0 with weight 1 lets the content take all the space left under the title
        // bar.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        // Binding happens once the view tree is installed. Then setData and setListener run in
        // that order, once per setContentView call.
        ButterKnife.bind(this);
        setData();
        setListener();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Before setContentView the text view does not exist yet. A title set then is kept and
        // picked up by getTitle when the bar is built.
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    public void hideLine() {
        // Both bar helpers need setContentView to have run first, because mTitleBar is null until
        // then.
        mTitleBar.findViewById(R.id.bar_line).setVisibility(View.GONE);
    }

    public void hideTabBar() {
        mTitleBar.setVisibility(View.GONE);
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(SPUtils.getInstance().getString("token"));
    }

    public boolean isVip() {
        // A missing vip_type counts as NORMAL, so isVip is true only for a stored value other than
        // NORMAL.
        return !"NORMAL".equals(SPUtils.getInstance().getString("vip_type", "NORMAL"));
    }

    public void goLogin() {
        openActivity(LoginActivity.class);
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void closeSelf() {
        finish();
    }

    public void showLoading() {
        // Built on first use and kept, so later calls show the same dialog.
        if (mLoading == null) {
            mLoading = new CustomerDialog.Builder().buildLoading(this);
        }
        mLoading.show();
    }

    public void dismissLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }
}
