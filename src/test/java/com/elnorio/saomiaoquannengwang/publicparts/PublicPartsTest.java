/*
 * Exercises classes on their own, outside any app screen: an AES round trip with a wrong-key
 * check, three RecyclerView adapters bound to one row each, four dialogs, and LookFragment. bind
 * gives each adapter a fresh RecyclerView laid out at a fixed size so that position 0 gets a view
 * holder. The second test puts every dialog and the fragment on one bare AppCompatActivity, and
 * the fragment's navigation click is expected to finish that activity, so that step has to stay
 * last.
 */
package com.elnorio.saomiaoquannengwang.publicparts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.appui.adapter.AdAdapter;
import com.elnorio.saomiaoquannengwang.appui.adapter.MoreFuncAdapter;
import com.elnorio.saomiaoquannengwang.appui.adapter.NormalFuncAdapter;
import com.elnorio.saomiaoquannengwang.appui.fragment.result.LookFragment;
import com.elnorio.saomiaoquannengwang.model.entity.Menu;
import com.elnorio.saomiaoquannengwang.model.entity.MineCenterBean;
import com.elnorio.saomiaoquannengwang.utils.AESUtil;
import com.elnorio.saomiaoquannengwang.widget.dialog.CameraVipDialog;
import com.elnorio.saomiaoquannengwang.widget.dialog.NewPersonDialog;
import com.elnorio.saomiaoquannengwang.widget.dialog.OpenVipDialog;
import com.elnorio.saomiaoquannengwang.widget.dialog.UpdateDialog;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The classes that no screen uses yet. */
@RunWith(RobolectricTestRunner.class)
public class PublicPartsTest {

    @Test
    public void aesRoundTripsAndAWrongKeyFails() {
        // The key is sixteen ASCII characters, and the plaintext mixes Chinese, Latin letters and
        // digits so the round trip also covers non-ASCII text.
        String secret = AESUtil.encrypt("扫描 scan 123", "0123456789abcdef");
        assertEquals("扫描 scan 123", AESUtil.decrypt(secret, "0123456789abcdef"));
        try {
            // Decrypting with another key must throw a RuntimeException carrying AESUtil's own
            // message; fail() throws AssertionError, which is not a RuntimeException, so it
            // escapes the catch if decrypt returns.
            AESUtil.decrypt(secret, "fedcba9876543210");
            fail();
        } catch (RuntimeException e) {
            assertEquals("AES解密异常", e.getMessage());
        }
    }

    @Test
    public void adaptersBindAndDialogsAndLookFragmentShowTheirLayouts() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Gson gson = new Gson();
        // The single Menu row must show its title, and the drawable check confirms the icon
        // resource reached the ImageView.
        View row = bind(activity, new NormalFuncAdapter(R.layout.item_menu,
                Collections.singletonList(new Menu("文字识别", R.drawable.ic_close, false))));
        assertEquals("文字识别", ((TextView) row.findViewById(R.id.tv)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.img)).getDrawable());
        // Gson reads lenient JSON here (unquoted keys, single quotes); the empty logo shows that
        // binding does not depend on an image URL.
        row = bind(activity, new MoreFuncAdapter(R.layout.item_menu, Collections.singletonList(gson.fromJson(
                "{title:'更多',logo:''}", MineCenterBean.ResultBean.PersonalServiceVosBean.class))));
        assertEquals("更多", ((TextView) row.findViewById(R.id.tv)).getText().toString());
        // Only the ad item container is checked; the jumpType value is passed as it stands.
        row = bind(activity, new AdAdapter(Collections.singletonList(gson.fromJson("{logo:'',jumpType:'BXM_ZCM'}",
                MineCenterBean.ResultBean.PersonalFreeVosBean.PersonalAreaVosBean.class))));
        assertNotNull(row.findViewById(R.id.ad_item));

        // A one-element array lets the lambda record the view the dialog hands to its callback,
        // because a lambda can only capture effectively final locals.
        View[] shown = new View[1];
        UpdateDialog update = new UpdateDialog(activity, view -> shown[0] = view);
        // onShow is called directly, not show(); the dialog must then report itself showing and
        // have passed its title view to the callback.
        update.onShow();
        assertTrue(update.isShowing());
        assertEquals("发现新版本", ((TextView) shown[0]).getText().toString());
        NewPersonDialog newPerson = new NewPersonDialog(activity);
        newPerson.show();
        assertTrue(newPerson.isShowing() && newPerson.mTvGet.isShown());
        OpenVipDialog openVip = new OpenVipDialog(activity);
        openVip.show();
        assertTrue(openVip.isShowing() && openVip.mTvOpen.isShown());
        CameraVipDialog cameraVip = new CameraVipDialog(activity);
        // The argument 0 is passed as it stands; only the visible sure button is checked.
        cameraVip.show(0);
        assertTrue(cameraVip.isShowing() && cameraVip.findViewById(R.id.sure_btn).isShown());

        LookFragment look = new LookFragment();
        // commitNow runs the transaction synchronously, so getView is ready on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, look).commitNow();
        Toolbar toolbar = look.getView().findViewById(R.id.toolbar);
        assertEquals("看一看", ((TextView) look.getView().findViewById(R.id.toolbar_title)).getText().toString());
        // The toolbar's navigation icon is an ImageButton child with no id, so the loop clicks
        // every ImageButton it finds.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, and the explicit layout at 1080x1920 then creates
     * the holder for position 0; without a layout pass, findViewHolderForAdapterPosition returns
     * null.
     */
    private static View bind(AppCompatActivity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }
}
