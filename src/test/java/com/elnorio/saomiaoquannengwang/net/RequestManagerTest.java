/*
 * Drives RequestManager's doPost and downLoadFile against a LocalServer started once for the
 * class, with a fresh MainActivity before each test so requests have a context and the activity's
 * start-up token fetch runs. Each request is given a Reply that records the body on success or a
 * flag on failure. Replies arrive asynchronously, so the tests poll with TestUtil.waitFor. Login
 * state lives in SPUtils and BaseApplication. Two tests redirect traffic through the okgo.baseUrl
 * system property and restore it in a finally block, so later tests reach the server again.
 */
package com.elnorio.saomiaoquannengwang.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.util.Base64;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.saomiaoquannengwang.MainActivity;
import com.elnorio.saomiaoquannengwang.TestUtil;
import com.elnorio.saomiaoquannengwang.appui.activity.LoginActivity;
import com.elnorio.saomiaoquannengwang.base.BaseApplication;
import com.elnorio.saomiaoquannengwang.ilistener.IRequest2Listener;
import com.elnorio.saomiaoquannengwang.ilistener.IRequestListener;
import com.elnorio.saomiaoquannengwang.ilistener.IdownLoadListener;
import com.elnorio.saomiaoquannengwang.manager.RequestManager;
import com.elnorio.saomiaoquannengwang.manager.RequestMap;
import com.elnorio.saomiaoquannengwang.model.entity.LoginResultBean;
import com.elnorio.saomiaoquannengwang.model.entity.TableBean;
import com.elnorio.saomiaoquannengwang.model.params.LoginParams;
import com.elnorio.saomiaoquannengwang.model.params.PhoneNumLoginParams;
import com.elnorio.saomiaoquannengwang.model.params.SendSmsCodeParams;
import com.elnorio.saomiaoquannengwang.utils.JsonUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.LocalServer;

/** RequestManager's calls, as the app makes them, answered by the local server. */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    /**
     * Each account call appends its method name to this base.
     */
    private static final String ACCOUNT = "https://api.example/standard/account/";
    private static final String PHONE = "13700005555";
    private static LocalServer server;
    private MainActivity activity;
    /**
     * JUnit creates a new test instance per test, so each test gets its own manager.
     */
    private final RequestManager manager = new RequestManager();

    /** What RequestManager hands to the app's listeners. */
    private static class Reply implements IRequestListener, IRequest2Listener {
        String body;
        boolean failed;

        public void onRequestSuccess(String response) {
            body = response;
        }

        public void onRequestExpired() {
        }

        public void onRequestFailed() {
            failed = true;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns as soon as the request is queued; callers must wait on body or failed before reading
     * either.
     */
    private Reply post(String url, RequestBody body) {
        Reply reply = new Reply();
        manager.doPost(activity, url, body, reply, true);
        return reply;
    }

    /**
     * Each step waits for the previous reply because the login needs a code that has already been
     * sent. The token and mobile stored at the end are what later calls such as getAccountInfo
     * rely on.
     */
    private void logIn() {
        Reply code = post(ACCOUNT + "sendVerifyCode", new SendSmsCodeParams(PHONE).toBody());
        TestUtil.waitFor(() -> code.body != null);
        Reply login = post(ACCOUNT + "login", new PhoneNumLoginParams(activity, PHONE, LocalServer.codeFor(PHONE)).toBody());
        TestUtil.waitFor(() -> login.body != null);
        SPUtils.getInstance().put("token", JsonUtil.parse(login.body, LoginResultBean.class).getResult().getToken());
        BaseApplication.mInstance.mAccountInfo.mMobile = PHONE;
    }

    @Test
    public void successReachesListenerAndStartFetchesBdToken() {
        // Waits for the fetch MainActivity starts on launch; the prefix tells a fetched token
        // apart from the empty default.
        TestUtil.waitFor(() -> SPUtils.getInstance().getString("bd_token", "").startsWith("24.local."));
        Reply reply = post(ACCOUNT + "sendVerifyCode", new SendSmsCodeParams(PHONE).toBody());
        TestUtil.waitFor(() -> reply.body != null);
        assertTrue(reply.body.contains("\"success\":true"));
    }

    @Test
    public void staleAccountIdIsRefreshedThenTheCallerResends() {
        logIn();
        // Overwriting the stored account id makes it disagree with the server's. The app is
        // expected to refresh user_id and then call onRequestExpired, and the override resends
        // with the same Reply, so body is filled only by the second reply.
        SPUtils.getInstance().put("user_id", "1");
        Reply info = new Reply() {
            @Override
            public void onRequestExpired() {
                manager.doPost(activity, ACCOUNT + "getAccountInfo", new LoginParams(activity).toBody(), this, true);
            }
        };
        manager.doPost(activity, ACCOUNT + "getAccountInfo", new LoginParams(activity).toBody(), info, true);
        TestUtil.waitFor(() -> info.body != null);
        String id = SPUtils.getInstance().getString("user_id");
        // The refresh must have stored a new id, and the resent reply must carry that same id.
        assertNotEquals("1", id);
        assertTrue(info.body.contains("\"accountId\":\"" + id + "\""));
    }

    @Test
    public void unknownTokenOpensLoginAndOtherCodesAreShown() {
        // With a token the server does not know, the app opens LoginActivity instead of calling
        // the listener, so info.body stays null.
        SPUtils.getInstance().put("token", "unknown");
        Reply info = post(ACCOUNT + "getAccountInfo", new LoginParams(activity).toBody());
        TestUtil.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A wrong code ("x") is shown to the user as a toast rather than handed to the listener.
        Reply login = post(ACCOUNT + "login", new PhoneNumLoginParams(activity, PHONE, "x").toBody());
        TestUtil.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(info.body);
        assertNull(login.body);
    }

    @Test
    public void formPostHandsOnTheBodyOrFails() {
        Reply ok = new Reply();
        // The map overload of doPost sends form fields, here built by RequestMap for "hello" from
        // en to zh.
        HashMap<String, String> params = new RequestMap(manager, activity).translation("hello", "en", "zh");
        manager.doPost(activity, "https://fanyi-api.baidu.com/api/trans/vip/translate", params, ok, true);
        Reply missing = new Reply();
        // An empty form to a path nothing answers must end in onRequestFailed. The wait covers
        // both replies together because their order is not fixed.
        manager.doPost(activity, "https://aip.baidubce.com/rest/2.0/ocr/v1/none", new HashMap<>(), missing, true);
        TestUtil.waitFor(() -> ok.body != null && missing.failed);
        assertTrue(ok.body.contains("\"dst\":\"你好\""));
        assertNull(missing.body);
    }

    private Reply tableJob() throws Exception {
        Reply table = new Reply();
        // Three bytes encode to four Base64 characters, "AQID". URL-encoding keeps '+', '/' and
        // '=' intact in the form body for inputs that contain them.
        String image = URLEncoder.encode(Base64.encodeToString(new byte[]{1, 2, 3}, Base64.NO_WRAP), "UTF-8");
        manager.doPost(activity, "https://aip.baidubce.com/rest/2.0/solution/v1/form_ocr/request?access_token=t",
                "image=" + image, table, true);
        return table;
    }

    @Test
    public void tableJobIsPolledUntilDoneAndItsFileDownloaded() throws Exception {
        Reply table = tableJob();
        // While the job is pending the main thread stays free: no step of its looper waits out the
        // 1200 ms between polls.
        long longest = 0;
        // The loop runs 100 ms of looper time per pass and sleeps 20 ms of real time so background
        // replies can land. It gives up after 20 s of wall time.
        for (long end = System.currentTimeMillis() + 20000; table.body == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            long start = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            longest = Math.max(longest, System.nanoTime() - start);
        }
        // One second, in nanoseconds, is the longest any single looper step may take.
        assertTrue(longest < 1_000_000_000L);
        TableBean.ResultBean result = JsonUtil.parse(table.body, TableBean.class).getResult();
        assertEquals(3, result.getRet_code());

        File[] saved = new File[1];
        String dir = activity.getCacheDir().getAbsolutePath();
        manager.downLoadFile(result.getResult_data(), activity, dir, "t.xls", new IdownLoadListener() {
            public void onStart() {
            }

            public void onSaveSuccess(File file) {
                saved[0] = file;
            }

            public void onSaveError() {
            }
        });
        TestUtil.waitFor(() -> saved[0] != null);
        // Fetches the same URL directly, so the saved file can be compared byte for byte.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(result.getResult_data()).build())
                .execute().body().bytes();
        assertEquals(new File(dir, "t.xls"), saved[0]);
        assertArrayEquals(served, Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void failedPollReachesTheListenerAndClosesLoading() throws Exception {
        Reply table = tableJob();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog opens with the request and must still be up while the job runs.
        assertTrue(loading.isShowing());
        // Once the job's reply waits on the main thread, its first poll finds nothing listening.
        shadowOf(Looper.getMainLooper()).idle();
        for (long end = System.currentTimeMillis() + 20000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        // Opening a socket on port 0 and closing it at once yields a port that nothing listens on.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("okgo.baseUrl", "http://localhost:" + closed);
        try {
            TestUtil.waitFor(() -> table.failed);
        } finally {
            System.setProperty("okgo.baseUrl", server.baseUrl());
        }
        assertNull(table.body);
        // A failed poll must also dismiss the loading dialog, not only notify the listener.
        assertFalse(loading.isShowing());
    }
}
