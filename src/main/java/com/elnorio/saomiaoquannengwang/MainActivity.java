/*
 * Home screen that fills a three-column grid of camera functions, hosts FileFragment and asks for
 * agreement on first use through a dialog. BaseActivity runs setData and setListener from inside
 * setContentView, and this class answers the dialog's four callbacks through IProxyListener.
 */
package com.elnorio.saomiaoquannengwang;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.saomiaoquannengwang.appui.activity.CameraActivity;
import com.elnorio.saomiaoquannengwang.appui.activity.FeedBackActivity;
import com.elnorio.saomiaoquannengwang.appui.activity.ProxyActivity;
import com.elnorio.saomiaoquannengwang.appui.adapter.MenuAdapter;
import com.elnorio.saomiaoquannengwang.appui.fragment.FileFragment;
import com.elnorio.saomiaoquannengwang.base.BaseActivity;
import com.elnorio.saomiaoquannengwang.constants.DataServer;
import com.elnorio.saomiaoquannengwang.ilistener.IProxyListener;
import com.elnorio.saomiaoquannengwang.model.entity.Menu;
import com.elnorio.saomiaoquannengwang.widget.dialog.ProxyDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: the nine scan functions, the saved documents and the way to help and feedback.
 */
public class MainActivity extends BaseActivity implements IProxyListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, because setContentView runs setData, which uses the
        // mRequestManager that BaseActivity.onCreate creates.
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void setData() {
        // This works here because the title bar already exists by the time setData runs.
        hideTabBar();
        mRequestManager.getBdToken();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new FileFragment()).commit();
        List<Menu> menus = new ArrayList<>();
        for (String title : DataServer.getCameraType()) {
            // One menu is made per camera type, in the order DataServer returns them, each with
            // the launcher icon and false as the third argument.
            menus.add(new Menu(title, R.mipmap.ic_launcher, false));
        }
        MenuAdapter adapter = new MenuAdapter(R.layout.item_menu, menus);
        // The 0-based position is passed on unchanged, so CameraActivity must read it against the
        // same DataServer order.
        adapter.setOnItemClickListener((a, view, position) -> CameraActivity.startMe(this, position));
        RecyclerView functions = findViewById(R.id.main_functions);
        functions.setLayoutManager(new GridLayoutManager(this, 3));
        functions.setAdapter(adapter);
        // The dialog comes back on each start until clickSure stores agree_proxy as true, and a
        // missing key reads as false.
        if (!SPUtils.getInstance().getBoolean("agree_proxy", false)) {
            new ProxyDialog(this, this).show();
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.main_feedback).setOnClickListener(v -> openActivity(FeedBackActivity.class));
    }

    @Override
    public void clickCancel() {
        // Declining closes the home screen without storing anything, so the next start asks again.
        finish();
    }

    @Override
    public void clickSure() {
        SPUtils.getInstance().put("agree_proxy", true);
    }

    @Override
    public void clickProxy() {
        // ProxyActivity gets 0 here and 1 from clickPublic, in the bundle's type extra.
        openProxy(0);
    }

    @Override
    public void clickPublic() {
        openProxy(1);
    }

    private void openProxy(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        openActivity(ProxyActivity.class, bundle);
    }
}
