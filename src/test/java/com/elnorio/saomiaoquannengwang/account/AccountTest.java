/*
 * Drives login, feedback, account cancellation and the agreement links through real activities
 * against one LocalServer shared by the class. Each test starts logged out. Taps go through
 * helpers that wait out the click throttles, started intents are followed with next, and
 * TestUtil.waitFor waits for server replies that arrive on other threads. The server keeps its
 * state between tests, so counts are compared with values read at the start of a test.
 */
package com.elnorio.saomiaoquannengwang.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.saomiaoquannengwang.MainActivity;
import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.TestUtil;
import com.elnorio.saomiaoquannengwang.appui.activity.FeedBackActivity;
import com.elnorio.saomiaoquannengwang.appui.activity.FeedBackInfoActivity;
import com.elnorio.saomiaoquannengwang.appui.activity.LoginActivity;
import com.elnorio.saomiaoquannengwang.appui.activity.LogoutActivity;
import com.elnorio.saomiaoquannengwang.appui.activity.ProxyActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.LocalServer;

/** Login, feedback, account cancellation and the agreement pages, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Static, so codes and feedbacks from earlier tests stay on the server.
     */
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** SPUtils keeps its SharedPreferences across tests. */
    @Before
    public void logOut() {
        // Clears the stored login values, such as token and phone_num, so no test inherits
        // another's session.
        SPUtils.getInstance().clear();
    }

    /** ButterKnife's click debounce is re-enabled by a post to the main looper: run it before the next test. */
    @After
    public void idle() {
        // Without this, a later test's first tap could fall inside the debounce window.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks after ClickUtils' 500 ms throttle (wall clock) and ButterKnife's debounce. */
    private static void tap(View view) {
        try {
            // 510 ms is just over the 500 ms throttle, which runs on the wall clock and not on the
            // looper's clock.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Runs pending posts first, including the one that re-enables clicks after the previous
        // tap.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** ToastUtils shows its text in a view of its own. */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        // ShadowToast only reports text for toasts made with text. When that is null but a toast
        // exists, the message view is read instead. With no toast at all, the result is null.
        return text != null || toast == null ? text
                : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Starts the screen that the activity started last. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Consumes the intent, so a second call on the same activity checks the screen started
        // after it.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Passes the intent on so the new screen receives the caller's extras.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void tapRow(Activity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        rv.measure(0, 0);
        // Same layout step as in MainActivityTest, needed before a row's view holder exists.
        rv.layout(0, 0, 1080, 1920);
        tap(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    private static FeedBackActivity feedBackFromMain() {
        // MainActivity also shows its start dialog, which these helpers leave open.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.main_feedback));
        return next(main, FeedBackActivity.class);
    }

    /** Types the phone, sends the code, types the code the server sent and submits. */
    private static void logIn(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        // Sends the code request; the server records the code for the phone number.
        tap(login.findViewById(R.id.tv_send_sms));
        // The reply comes in on another thread, so this waits until the server has stored a code.
        TestUtil.waitFor(() -> LocalServer.codeFor(phone) != null);
        submit(login, LocalServer.codeFor(phone));
        // A successful login finishes the login screen.
        TestUtil.waitFor(login::isFinishing);
    }

    private static void submit(LoginActivity login, String code) {
        ((EditText) login.findViewById(R.id.et_smscode)).setText(code);
        tap(login.findViewById(R.id.btn_submit));
    }

    @Test
    public void logInWithSmsCode() {
        // Not logged in, the cancel row's request is refused (9991) and the login screen opens.
        FeedBackActivity feedBack = feedBackFromMain();
        // Row 6 is account cancellation; it first asks for confirmation in a dialog.
        tapRow(feedBack, 6);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        // peek leaves the intent in place, so next can still check and consume it.
        TestUtil.waitFor(() -> shadowOf(feedBack).peekNextStartedActivity() != null);
        LoginActivity login = next(feedBack, LoginActivity.class);
        EditText phone = login.findViewById(R.id.et_phone);

        // Ten digits: the app must reject this with a toast.
        phone.setText("1390000123");
        tap(login.findViewById(R.id.tv_send_sms));
        TestUtil.waitFor(() -> "请填写正确的手机号码".equals(toast()));

        phone.setText("13900001234");
        // Removes the last digit, leaving ten digits. The submit button stays enabled, so its
        // state does not follow the phone length.
        phone.getText().delete(10, 11);
        assertTrue(login.findViewById(R.id.btn_submit).isEnabled());
        // Restores the full eleven-digit number.
        phone.append("4");
        tap(login.findViewById(R.id.tv_send_sms));
        TestUtil.waitFor(() -> LocalServer.codeFor("13900001234") != null);
        // The ten-digit number never reached the server.
        assertNull(LocalServer.codeFor("1390000123"));
        // The countdown disables the send button while it runs.
        assertFalse(login.findViewById(R.id.tv_send_sms).isEnabled());
        String code = LocalServer.codeFor("13900001234");
        // Chooses a code that is always different from the real one.
        submit(login, code.equals("000000") ? "111111" : "000000");
        TestUtil.waitFor(() -> "验证码错误".equals(toast()));
        // A failed attempt stores no token; SPUtils returns "" for a missing key.
        assertEquals("", SPUtils.getInstance().getString("token"));

        // The real code now logs in.
        submit(login, code);
        TestUtil.waitFor(login::isFinishing);
        assertFalse(SPUtils.getInstance().getString("user_id").isEmpty());
        assertFalse(SPUtils.getInstance().getString("token").isEmpty());
        assertEquals("13900001234", SPUtils.getInstance().getString("phone_num"));
        // A new account starts without VIP.
        assertEquals("NORMAL", SPUtils.getInstance().getString("vip_type"));
    }

    @Test
    public void feedbackNeedsFourCharacters() {
        FeedBackActivity feedBack = feedBackFromMain();
        tapRow(feedBack, 0);
        FeedBackInfoActivity info = next(feedBack, FeedBackInfoActivity.class);
        EditText content = info.findViewById(R.id.ed_content);
        // Read before submitting, since the shared server may already hold feedback from other
        // tests.
        int before = LocalServer.feedbacks().size();

        // Three characters, one below the limit.
        content.setText("不好用");
        tap(info.findViewById(R.id.tv_submit));
        // No wait needed: the length check runs in the app and shows the toast at once, without a
        // request.
        assertEquals("至少输入4个字符～", toast());

        content.setText("识别很准确");
        tap(info.findViewById(R.id.tv_submit));
        // A sent feedback finishes the screen after the server replies.
        TestUtil.waitFor(info::isFinishing);
        assertEquals("感谢您的反馈～", toast());
        assertEquals(before + 1, LocalServer.feedbacks().size());
        // The exact text must reach the server.
        assertTrue(LocalServer.feedbacks().contains("识别很准确"));
    }

    @Test
    public void cancelAccountShowsLogoutScreen() {
        FeedBackActivity feedBack = feedBackFromMain();
        // Logs in on a separate LoginActivity. The login state lives in SPUtils, so the feedback
        // screen that is already open sees it on its next tap.
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13900005678");
        tapRow(feedBack, 6);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        TestUtil.waitFor(() -> shadowOf(feedBack).peekNextStartedActivity() != null);
        LogoutActivity logout = next(feedBack, LogoutActivity.class);
        // The leading newline is part of the text the screen sets.
        assertEquals("\n注销账号：13900005678", ((TextView) logout.findViewById(R.id.logout_title)).getText().toString());
        // Only checks that the time starts with a four-digit year followed by a dash.
        assertTrue(((TextView) logout.findViewById(R.id.logout_time)).getText().toString().matches("\n注销申请时间：\\d{4}-.+"));
        assertTrue(((TextView) logout.findViewById(R.id.logout_content)).getText().toString().startsWith("账号注销将于15日以内完成"));

        // Once applied, the row shows the pending request without the dialog.
        ShadowDialog.reset();
        // After reset the latest dialog is null unless this tap shows a new one.
        tapRow(feedBack, 6);
        assertNull(ShadowDialog.getLatestDialog());
        // The pending request opens the logout screen straight away.
        assertEquals(LogoutActivity.class.getName(), shadowOf(feedBack).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementPagesOpenFromLoginAndFirstStartDialog() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The start dialog that MainActivity shows; its message carries the links as clickable
        // spans.
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg);
        Spanned text = (Spanned) msg.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Index 0 is the user agreement, which opens network.html; index 1 is the privacy policy,
        // which opens privacy.html.
        String[] pages = {"network.html", "privacy.html"};
        for (int type = 0; type < 2; type++) {
            tap(login.findViewById(type == 0 ? R.id.tv_public : R.id.tv_private));
            assertPage(next(login, ProxyActivity.class), pages[type]);
            for (ClickableSpan link : links) {
                // Picks the span that starts where the bracketed title starts in the message.
                if (text.getSpanStart(link) == text.toString().indexOf(type == 0 ? "《用户协议》" : "《隐私政策》")) {
                    // Calls the span directly, because a span has no view of its own to click.
                    link.onClick(msg);
                }
            }
            // The dialog's link must open the same page as the login screen's link.
            assertPage(next(main, ProxyActivity.class), pages[type]);
        }
    }

    private static void assertPage(ProxyActivity proxy, String page) {
        WebView web = proxy.findViewById(R.id.web_view);
        // Compares with the exact URL the app loads, including its four slashes.
        assertEquals("file:////android_asset/" + page, shadowOf(web).getLastLoadedUrl());
    }
}
