/*
 * Lists the help-and-feedback topics from DataServer.getFeedBacks() in a RecyclerView and sends
 * each tap either to a per-topic feedback screen or, for the last row, into the
 * account-cancellation flow. The cancellation branch reads and writes the shared account info on
 * BaseApplication.mInstance. If mLogoffTime is empty, it asks for confirmation and posts a cancel
 * request, storing the returned apply time. If a time is already recorded, it skips the request
 * and goes straight to LogoutActivity. Both cancellation paths hand LogoutActivity the same three
 * extras: title, time and content.
 */
package com.elnorio.saomiaoquannengwang.appui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.appui.adapter.FeedBackAdapter;
import com.elnorio.saomiaoquannengwang.base.BaseActivity;
import com.elnorio.saomiaoquannengwang.base.BaseApplication;
import com.elnorio.saomiaoquannengwang.constants.DataServer;
import com.elnorio.saomiaoquannengwang.ilistener.IRequestListener;
import com.elnorio.saomiaoquannengwang.model.entity.LogoffBean;
import com.elnorio.saomiaoquannengwang.model.params.LoginParams;
import com.elnorio.saomiaoquannengwang.utils.JsonUtil;
import com.elnorio.saomiaoquannengwang.widget.ItemDivider;
import com.elnorio.saomiaoquannengwang.widget.dialog.LogoffDialog;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView mRv;
    private List<String> mData = new ArrayList<>();

    /**
     * Indexed by row position for every row except the last; each entry is FeedBackInfoActivity,
     * so all topics open the same screen and differ only in the title extra.
     */
    private Class[] mTargetActivities={FeedBackInfoActivity.class,FeedBackInfoActivity.class,FeedBackInfoActivity.class,FeedBackInfoActivity.class,FeedBackInfoActivity.class,FeedBackInfoActivity.class};
    private FeedBackAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
    }

    @Override
    protected void setData() {
        setTitle("帮助与反馈");
        // The list is filled before the adapter is built, so the adapter gets the topics at
        // construction.
        mData.addAll(DataServer.getFeedBacks());
        mAdapter = new FeedBackAdapter(R.layout.item_feed_back,mData);
        mRv.setAdapter(mAdapter);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new ItemDivider()
                .setDividerColor(ContextCompat.getColor(this,R.color.color_eeeeee))
                .setDividerWith(2));
        // A row counts as the cancellation row by its position, not its text: with 7 topics,
        // position 6 goes to cancellation and positions 0 to 5 index mTargetActivities.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The last entry is the account cancellation item
            if (position==mData.size()-1){
                // TextUtils.isEmpty is true for null or "", meaning no cancellation has been
                // applied for yet, so confirmation is asked first; otherwise the pending request
                // is shown from stored data without a network call.
                if (TextUtils.isEmpty(BaseApplication.mInstance.mAccountInfo.mLogoffTime)){
                    new LogoffDialog(this,()-> logoff()).show();
                }else {
                    Bundle bundle=new Bundle();
                    bundle.putString("title","\n注销账号："+BaseApplication.mInstance.mAccountInfo.mMobile);
                    bundle.putString("time","\n注销申请时间："+BaseApplication.mInstance.mAccountInfo.mLogoffTime);
                    // Here the period text is fixed, while logoff() builds it from the day count
                    // the server returns.
                    bundle.putString("content","账号注销将于15日以内完成，您需\n要了解一下信息：");
                    openActivity(LogoutActivity.class,bundle);
                }
            }else {
                Bundle bundle=new Bundle();
                // FeedBackInfoActivity uses this topic string both as its screen title and as the
                // key for the feedback type sent with the request.
                bundle.putString("title",mData.get(position));
                openActivity(mTargetActivities[position],bundle);
            }
        });
    }

    /**
     * Posts the cancellation with a LoginParams body and, on success, opens LogoutActivity with
     * the returned apply time and day count.
     */
    private void logoff() {
        mRequestManager.doPost(this, "https://api.backend.example/standard/account/cancelAccount", new LoginParams(this).toBody(), new IRequestListener() {
            @Override
            public void onRequestSuccess(String result) {
                LogoffBean logoffBean = JsonUtil.parse(result, LogoffBean.class);
                // Recording the apply time makes the next tap on the last row take the direct
                // LogoutActivity branch instead of showing the dialog again.
                BaseApplication.mInstance.mAccountInfo.mLogoffTime=logoffBean.getResult().getApplyTime();
                Bundle bundle=new Bundle();
                bundle.putString("title","\n注销账号："+BaseApplication.mInstance.mAccountInfo.mMobile);
                bundle.putString("time","\n注销申请时间："+logoffBean.getResult().getApplyTime());
                bundle.putString("content","账号注销将于"+logoffBean.getResult().getDay()+"日以内完成，您需\n要了解一下信息：");
                openActivity(LogoutActivity.class,bundle);
            }

            @Override
            public void onRequestExpired() {
                // Reissues the same request when the listener reports expiry; the trailing true
                // passed to doPost is handled by the request manager.
                logoff();
            }
        },true);
    }

    /**
     * Click handling is attached in setData instead, because it needs the adapter created there.
     */
    @Override
    protected void setListener() {

    }
}
