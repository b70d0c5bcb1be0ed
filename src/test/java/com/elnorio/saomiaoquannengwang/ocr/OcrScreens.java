package com.elnorio.saomiaoquannengwang.ocr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.TestUtil;
import com.elnorio.saomiaoquannengwang.appui.activity.ContainerActivity;
import com.elnorio.saomiaoquannengwang.db.manager.DbManager;
import com.elnorio.saomiaoquannengwang.manager.RequestManager;
import com.elnorio.saomiaoquannengwang.model.event.TaskSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubserver.LocalServer;

/** Shared by the recognition tests: the local server, the Baidu token, pictures of printed text and screen steps. */
abstract class OcrScreens {
    static final List<ActivityController<ContainerActivity>> OPENED = new ArrayList<>();
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Static caches (SPUtils, the DAO session, sticky events) outlive Robolectric's reset: clear them,
     * then fetch the token as MainActivity does at start.
     */
    @Before
    public void setUp() {
        SPUtils.getInstance().clear();
        DbManager.getDaoSession(RuntimeEnvironment.getApplication(), "DB_DOCUMENT").getDocumentBeanDao().deleteAll();
        EventBus.getDefault().removeAllStickyEvents();
        new RequestManager().getBdToken();
        TestUtil.waitFor(() -> !SPUtils.getInstance().getString("bd_token").isEmpty());
    }

    /** Black text on white, one row per array; the cells of a row are drawn in columns 360px apart. */
    static String picture(String name, String[]... rows) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(1200, 100 + 110 * rows.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(64);
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length; c++) {
                canvas.drawText(rows[r][c], 40 + 360 * c, 110 + 110 * r, paint);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getAbsolutePath();
    }

    static String[] row(String... cells) {
        return cells;
    }

    /** The crop screen as CameraActivity opens it. */
    static ContainerActivity openCut(String path, int typeId, boolean flag) {
        TaskSuccessEvent event = new TaskSuccessEvent("", 9, path);
        event.setTypeId(typeId);
        event.setFlag(flag);
        return open(new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class).putExtra("bean", event));
    }

    static ContainerActivity open(Intent intent) {
        ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class, intent).setup();
        OPENED.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Result screens stay subscribed to the bus until destroyed, as when the user leaves them. */
    @After
    public void closeScreens() {
        for (ActivityController<ContainerActivity> controller : OPENED) {
            controller.destroy();
        }
        OPENED.clear();
    }

    /** Crops the whole picture and returns the result screen that the recognition opens. */
    static ContainerActivity recognise(String path, int typeId, boolean flag) {
        ContainerActivity cut = openCut(path, typeId, flag);
        click(cut, R.id.finish);
        return open(next());
    }

    /** ButterKnife ignores a second click until the looper has run. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String clip() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The next activity started by the app, waiting for replies from the server. */
    static Intent next() {
        Intent[] started = new Intent[1];
        TestUtil.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    static TaskSuccessEvent bean(Intent intent) {
        return (TaskSuccessEvent) intent.getSerializableExtra("bean");
    }

    /** Chooses row pos of the share dialog behind the share icon. */
    static void share(Activity activity, int pos) {
        click(activity, R.id.toolbar_right_img);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.share_list);
        list.performItemClick(null, pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The file that the share chooser sends, after checking its type. */
    static String shared(String type) {
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(type, send.getType());
        return ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
    }
}
