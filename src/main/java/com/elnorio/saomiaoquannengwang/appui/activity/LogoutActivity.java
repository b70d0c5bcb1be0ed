/*
 * Fills three text views from the launching intent's extras, under a fixed title.
 */
package com.elnorio.saomiaoquannengwang.appui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.base.BaseActivity;

/**
 * Shows a pending account cancellation: the "title", "time" and "content" extras.
 */
public class LogoutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
    }

    @Override
    protected void setData() {
        // This works because BaseActivity calls setData after the title bar exists, so setTitle
        // also updates the bar's text.
        setTitle("注销账号");
        ((TextView) findViewById(R.id.logout_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.logout_time)).setText(getIntent().getStringExtra("time"));
        ((TextView) findViewById(R.id.logout_content)).setText(getIntent().getStringExtra("content"));
    }

    /**
     * Nothing on this screen takes a click except the title bar's back button.
     */
    @Override
    protected void setListener() {

    }
}
