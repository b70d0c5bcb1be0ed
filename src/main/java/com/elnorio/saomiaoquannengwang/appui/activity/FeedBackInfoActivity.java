/*
 * Collects free-text feedback for one topic whose title arrives in the "title" intent extra, shown
 * as the screen title and used to look up the feedback type. A text watcher restyles the submit
 * button as the input length crosses 4 characters, but the button is never disabled. Validation
 * happens only on click, which rejects empty, too-short and too-long input before posting. A
 * successful post shows a thanks toast and closes the screen.
 */
package com.elnorio.saomiaoquannengwang.appui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.base.BaseActivity;
import com.elnorio.saomiaoquannengwang.constants.DataServer;
import com.elnorio.saomiaoquannengwang.ilistener.IRequestListener;
import com.elnorio.saomiaoquannengwang.model.params.FeedBackParams;
import com.flyco.roundview.RoundTextView;

public class FeedBackInfoActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ed_content)
    EditText mEdContent;
    @BindView(R.id.tv_submit)
    RoundTextView mTvSubmit;

    /**
     * Set once in setData; addFeedBack later reads it as the key into DataServer.getTypes().
     */
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_info);
        ButterKnife.bind(this);
    }

    @Override
    protected void setData() {
        mTitle = getIntent().getStringExtra("title");
        // Starts with the same colors as the under-4-characters branch of the watcher, so the
        // first edit keeps the look consistent.
        mTvSubmit.getDelegate().setBackgroundColor(ContextCompat.getColor(this,R.color.color_cacaca));
        mTvSubmit.getDelegate().setBackgroundPressColor(ContextCompat.getColor(this,R.color.white));
        mTvSubmit.setTextColor(ContextCompat.getColor(this,R.color.color_666666));
        setTitle(mTitle);
    }

    @Override
    protected void setListener() {
        mEdContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Uses the same threshold of 4 as onViewClicked: "abc" keeps the grey look and
                // "abcd" switches to the white one. Only colors change here.
                if (editable.toString().length()>=4){
                    mTvSubmit.getDelegate().setBackgroundColor(ContextCompat.getColor(FeedBackInfoActivity.this,R.color.white));
                    mTvSubmit.getDelegate().setBackgroundPressColor(ContextCompat.getColor(FeedBackInfoActivity.this,R.color.color_cacaca));
                    mTvSubmit.setTextColor(ContextCompat.getColor(FeedBackInfoActivity.this,R.color.color_333333));
                }else {
                    mTvSubmit.getDelegate().setBackgroundColor(ContextCompat.getColor(FeedBackInfoActivity.this,R.color.color_cacaca));
                    mTvSubmit.getDelegate().setBackgroundPressColor(ContextCompat.getColor(FeedBackInfoActivity.this,R.color.white));
                    mTvSubmit.setTextColor(ContextCompat.getColor(FeedBackInfoActivity.this,R.color.color_666666));
                }
            }
        });
    }

    private void addFeedBack(String content) {
        // The request body carries the content plus the type mapped from the screen title.
        mRequestManager.doPost(this, "https://api.backend.example/standard/common/addFeedback", new FeedBackParams(this,content,DataServer.getTypes().get(mTitle)).toBody(), new IRequestListener() {
            @Override
            public void onRequestSuccess(String result) {
                Toast.makeText(FeedBackInfoActivity.this,"感谢您的反馈～",Toast.LENGTH_LONG).show();
                closeSelf();
            }

            @Override
            public void onRequestExpired() {
                // Retries with the same content when the listener reports expiry.
                addFeedBack(content);
            }
        },true);
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        String content = mEdContent.getText().toString();
        // Checks run in order, empty, then under 4, then over 400, so only the first failure is
        // toasted: 3 characters shows the minimum message, 401 shows the maximum message, and 4 to
        // 400 submits.
        if (TextUtils.isEmpty(content)){
            Toast.makeText(this,"不能为空～",Toast.LENGTH_SHORT).show();
            return;
        }
        if (content.length()<4){
            Toast.makeText(this,"至少输入4个字符～",Toast.LENGTH_SHORT).show();
            return;
        }
        if (content.length()>400){
            Toast.makeText(this,"最多输入400个字符～",Toast.LENGTH_SHORT).show();
            return;
        }
        addFeedBack(content);
    }
}
