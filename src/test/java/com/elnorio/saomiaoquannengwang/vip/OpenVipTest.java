/*
 * Walks through buying VIP against the local stub server. It signs an account in over HTTP, opens
 * the VIP screen from the documents page, and checks the plans, the dialogs and the payment
 * outcomes. billing installs the server's order-status answers and records each queried order id
 * in queried, which the asserts then count. signedOut clears preferences before each test, and
 * resetBilling puts a FAIL answer back after it. For WeChat, a test installs a package named
 * com.tencent.mm with pay-entry meta-data, and GenuineWeChat accepts its signature. The test then
 * reads the PayReq extras from the started intent and calls WXPayEntryActivity.onResp by hand.
 */
package com.elnorio.saomiaoquannengwang.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.saomiaoquannengwang.MainActivity;
import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.TestUtil;
import com.elnorio.saomiaoquannengwang.appui.activity.LoginActivity;
import com.elnorio.saomiaoquannengwang.appui.activity.OpenVipActivity;
import com.elnorio.saomiaoquannengwang.widget.dialog.KeepVipDialog;
import com.elnorio.saomiaoquannengwang.widget.dialog.VipYouhuiquanDialog;
import com.elnorio.saomiaoquannengwang.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.LocalServer;

/** Buying VIP from the documents screen, with Alipay and WeChat, against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h860dp", shadows = OpenVipTest.GenuineWeChat.class,
        instrumentedPackages = "com.tencent.mm.opensdk.openapi.WXApiImplComm")
public class OpenVipTest {
    private static LocalServer server;
    /**
     * Gives each login a new phone number; because it is static, numbers keep growing across tests
     * in the run, so every test signs in a fresh account.
     */
    private static int phones;
    /** The order ids the server was asked about. */
    private final List<String> queried = new CopyOnWriteArrayList<>();

    /** Stands for an installed WeChat signed with WeChat's own key, which a test cannot make. */
    @Implements(className = "com.tencent.mm.opensdk.openapi.WXApiImplComm")
    public static class GenuineWeChat {
        @Implementation
        protected static boolean validateAppSignatureForPackage(Context context, String pkg, boolean check) {
            // Returning true makes the SDK accept the installed package as WeChat.
            return true;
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

    /** SPUtils keeps its preferences from one test to the next. */
    @Before
    public void signedOut() {
        // Clearing also drops the user id and token, so every test starts signed out until it
        // calls login.
        SPUtils.getInstance().clear();
    }

    @After
    public void resetBilling() {
        // Answers FAIL for any order after each test, so a later test that never calls billing
        // still sees failures.
        LocalServer.setBilling(orderId -> "FAIL");
    }

    /** Answers the order queries in turn, the last answer from then on. */
    private void billing(String... answers) {
        // The order id is recorded before answering, and the answer index is the query count
        // capped at the last answer. With RETRY, FAIL: query 1 gets RETRY, query 2 gets FAIL, and
        // query 3 gets min(3, 2) - 1 = 1, which is FAIL again. The list is a CopyOnWriteArrayList
        // because the server calls in on its own thread.
        LocalServer.setBilling(orderId -> {
            queried.add(String.valueOf(orderId));
            return answers[Math.min(queried.size(), answers.length) - 1];
        });
    }

    private static JSONObject post(String path, String json) throws Exception {
        // Each call uses a fresh OkHttpClient, and the response body is parsed as a JSON object.
        Request request = new Request.Builder().url(server.baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** The server's plans, in its own order. */
    private static JSONArray plans() throws Exception {
        return post("/standard/product/productList", "{}").getJSONArray("result");
    }

    /** Signs a new account in against the server and stores it as LoginActivity does. */
    private static void login() throws Exception {
        // The fixed prefix plus the counter gives 13800000000, then 13800000001, and so on.
        String phone = "1380000000" + phones++;
        post("/standard/account/sendVerifyCode", "{\"mobile\":\"" + phone + "\"}");
        // The verification code is read from the server directly, and the account id and token
        // from the login result are stored under the same keys the app reads.
        JSONObject r = post("/standard/account/login", "{\"mobile\":\"" + phone + "\",\"code\":\""
                + LocalServer.codeFor(phone) + "\"}").getJSONObject("result");
        SPUtils.getInstance().put("user_id", r.getString("accountId"));
        SPUtils.getInstance().put("token", r.getString("token"));
        // NORMAL makes the app treat the account as non-VIP.
        SPUtils.getInstance().put("vip_type", "NORMAL");
    }

    /** Clicks, then lets ButterKnife's debouncing take clicks again. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity, documents screen, VIP entry, "开通会员": the VIP screen with its plans loaded. */
    private static OpenVipActivity openFromDocuments() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicks the VIP icon on the main fragment, then the dialog's open button; the VIP screen
        // is then built from the intent that main started.
        click(main.getSupportFragmentManager().findFragmentById(R.id.main_container).getView().findViewById(R.id.img_vip));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_open_vip).performClick();
        OpenVipActivity vip = Robolectric.buildActivity(OpenVipActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView plans = vip.findViewById(R.id.rv_vip);
        // Plans load asynchronously; the test waits for three, then advances the clock 100 ms so
        // posted UI updates run.
        TestUtil.waitFor(() -> plans.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return vip;
    }

    /** The shown texts, each followed by "|". */
    private static String text(View view) {
        // Walks the view tree depth first, keeping only visible TextViews and putting a pipe after
        // each, so asserts can match exact boundaries such as "|王女士|会计|".
        StringBuilder s = new StringBuilder(view instanceof TextView && view.isShown() ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            s.append(text(((ViewGroup) view).getChildAt(i)));
        return s.toString();
    }

    private static String dialogText() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** "立即开通", then the pay method row and the dialog's pay button. */
    private static void buy(OpenVipActivity vip, int method) {
        // ll_open on the screen opens the pay dialog, and the same id inside the dialog confirms
        // the payment; method picks the Alipay or WeChat row.
        click(vip.findViewById(R.id.ll_open));
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(method).performClick();
        pay.findViewById(R.id.ll_open).performClick();
    }

    @Test
    public void openShowsPlansPrivilegesCommentsCountdownAndDailyCoupon() throws Exception {
        login();
        OpenVipActivity vip = openFromDocuments();
        String screen = text(vip.getWindow().getDecorView());
        // The screen reverses the server's plans; the price is the first shown plan's.
        JSONArray p = plans();
        // Builds a regex from the server's plans, last to first, each name followed by |¥ and its
        // price. (?s) lets .* cross line breaks, so for server plans A, B, C the pattern is
        // (?s).*C\|¥pc.*B\|¥pb.*A\|¥pa.* and it matches only if the screen shows the plans
        // reversed.
        StringBuilder order = new StringBuilder("(?s)");
        for (int i = p.length() - 1; i >= 0; i--)
            order.append(".*").append(p.getJSONObject(i).getString("productName")).append("\\|¥").append(p.getJSONObject(i).getString("price"));
        assertTrue(screen, screen.matches(order + ".*"));
        // The server's last plan is the first one shown, and its discount price is the price on
        // screen.
        assertTrue(screen, screen.contains("|¥" + p.getJSONObject(p.length() - 1).getString("discountPrice") + "|"));
        assertTrue(screen, screen.contains("|无限次识别|") && screen.contains("|多语种翻译|") && screen.contains("|王女士|会计|"));
        assertEquals(3, ((RecyclerView) vip.findViewById(R.id.rv_pingjia)).getAdapter().getItemCount());
        long left = ((CountdownView) vip.findViewById(R.id.countView)).getRemainTime();
        // The countdown's remaining time, in milliseconds, must lie above 6 days and at most 7.
        assertTrue(left > 6 * 24 * 3600 * 1000L && left <= 7 * 24 * 3600 * 1000L);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipYouhuiquanDialog && ShadowDialog.getLatestDialog().isShowing());
        // The coupon dialog shows, and today's day of year is stored as the last day it was shown.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), SPUtils.getInstance().getInt("refresh_dialog_youhui"));
    }

    @Test
    public void alipayUnpaidRetriesThenFailsKeepsVipTypeAndLoggedOutBuyingOpensLogin() throws Exception {
        // With preferences cleared, no one is signed in, so buying must open LoginActivity
        // instead.
        OpenVipActivity guest = Robolectric.buildActivity(OpenVipActivity.class).setup().get();
        click(guest.findViewById(R.id.ll_open));
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        login();
        billing("RETRY", "FAIL");
        OpenVipActivity vip = openFromDocuments();
        ((RecyclerView) vip.findViewById(R.id.rv_vip)).findViewHolderForAdapterPosition(1).itemView.performClick();
        click(vip.findViewById(R.id.ll_open));
        JSONArray p = plans();
        assertTrue(dialogText(), dialogText().contains("¥" + p.getJSONObject(p.length() - 2).getString("discountPrice") + "|"));
        buy(vip, R.id.ll_alipay);
        TestUtil.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // RETRY asks again about the same order.
        assertEquals(2, queried.size());
        // Order ids begin with "O", and the RETRY answer leads to a second query on the same id.
        assertTrue(queried.get(0), queried.get(0).startsWith("O") && queried.get(0).equals(queried.get(1)));
        assertEquals("NORMAL", SPUtils.getInstance().getString("vip_type"));
        assertFalse(vip.isVip());
    }

    @Test
    public void wechatGetsThePayReqAndItsResultQueriesThatOrder() throws Exception {
        // The pay-entry meta-data names the class that the started intent must target, as checked
        // below.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        login();
        billing("FAIL");
        OpenVipActivity vip = openFromDocuments();
        buy(vip, R.id.ll_wechat);
        TestUtil.waitFor(() -> shadowOf(vip).peekNextStartedActivity() != null);
        // The SDK hands the PayReq to WeChat as extras of the intent that starts WeChat's pay screen.
        Intent toWeChat = shadowOf(vip).getNextStartedActivity();
        assertEquals("com.tencent.mm.PayEntry", toWeChat.getComponent().getClassName());
        // The PayReq fields arrive as _wxapi_payreq_ extras; the app id and package value are
        // checked against the values the server's order carries.
        assertEquals("wx-local-stand-in", toWeChat.getStringExtra("_wxapi_payreq_appid"));
        assertEquals("Sign=WXPay", toWeChat.getStringExtra("_wxapi_payreq_packagevalue"));

        // onResp is called directly, in place of WeChat's callback.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        BaseResp ok = new PayResp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(ok);
        // Even with ERR_OK the failure toast is expected, because billing answers FAIL: the result
        // is taken from the order query, not from WeChat's code.
        TestUtil.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The prepay id is "prepay-" plus the queried order id, which ties WeChat's request to the
        // order that was checked.
        assertEquals(toWeChat.getStringExtra("_wxapi_payreq_prepayid"), "prepay-" + queried.get(0));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void wechatCancelAndFailureToastAndClose() {
        // The codes and the toasts pair up by index, and each case uses its own entry activity.
        int[] codes = {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED};
        String[] toasts = {"支付取消", "支付失败"};
        for (int i = 0; i < 2; i++) {
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            BaseResp resp = new PayResp();
            resp.errCode = codes[i];
            entry.onResp(resp);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        }
    }

    @Test
    public void backAsNonVipShowsKeepVipDialogAndAsVipCloses() throws Exception {
        login();
        OpenVipActivity vip = openFromDocuments();
        JSONArray p = plans();
        JSONObject first = p.getJSONObject(p.length() - 1);
        // As NORMAL, back shows the keep dialog quoting the first shown plan's discount and
        // original prices, and the screen stays open.
        vip.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof KeepVipDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(dialogText(), dialogText().contains("永久会员" + first.getString("discountPrice") + "元|原价" + first.getString("price") + "元|"));
        assertFalse(vip.isFinishing());
        // With FOREVER_VIP stored, back closes the screen directly.
        SPUtils.getInstance().put("vip_type", "FOREVER_VIP");
        vip.onBackPressed();
        assertTrue(vip.isFinishing());
    }

    @Test
    public void paidBillingSucceedsRefreshesTheAccountAndMakesVip() throws Exception {
        login();
        billing("SUCCESS");
        OpenVipActivity vip = openFromDocuments();
        buy(vip, R.id.ll_alipay);
        // SUCCESS is the first answer, so a single order query is enough to make the account VIP
        // and store FOREVER_VIP.
        TestUtil.waitFor(vip::isVip);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("FOREVER_VIP", SPUtils.getInstance().getString("vip_type"));
        assertEquals(1, queried.size());
    }
}
