/*
 * Tests CameraActivity under Robolectric, from the home screen's function list to the screen each
 * shot or album pick starts. Each test clears the shared preferences, re-enables ButterKnife's tap
 * flag, builds MainActivity and renders a small white JPEG. open() taps a function, starts the
 * CameraActivity that MainActivity asked for and installs StandInCamera on its CameraView, so that
 * the shutter returns that JPEG. shoot() spaces taps against a wall-clock debounce and then polls
 * a condition. routed() checks the ContainerActivity intent against ROUTE. VIP state and the free
 * use live in SPUtils keys, and album pictures come from the Media provider declared below.
 */
package com.elnorio.saomiaoquannengwang.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.saomiaoquannengwang.MainActivity;
import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.TestUtil;
import com.elnorio.saomiaoquannengwang.appui.activity.CameraActivity;
import com.elnorio.saomiaoquannengwang.appui.activity.ContainerActivity;
import com.elnorio.saomiaoquannengwang.model.event.AddEvent;
import com.elnorio.saomiaoquannengwang.model.event.TaskSuccessEvent;
import com.elnorio.saomiaoquannengwang.widget.dialog.CameraFilterPopup;
import com.elnorio.saomiaoquannengwang.widget.dialog.SelectVipOrVideoDialog;
import com.elnorio.saomiaoquannengwang.widget.tablayout.ClipTitleView;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.StandInCamera;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Grid;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.LocalServer;

/** The camera of the nine functions; a stand-in camera device delivers a real JPEG through CameraView. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {
    /** ContainerActivity's funId and typeId for each function's picture. */
    private static final int[][] ROUTE = {{9, 6}, {9, 6}, {2, 2}, {3, 4}, {9, 4}, {9, 3}, {6, 0}, {9, 1}, {9, 2}};
    /**
     * Started once for the class and stopped after its last test.
     */
    private static LocalServer server;
    /**
     * Wall-clock millis of the last shutter tap; static, so the spacing in shoot holds across
     * tests, and startOfSecond rewrites it.
     */
    private static long lastShot;
    private MainActivity main;
    /**
     * Both the picture the camera returns and the bytes written for album files.
     */
    private byte[] jpeg;
    /**
     * Set by onAdd, and only while a test has registered this instance on the default EventBus.
     */
    private AddEvent added;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Kept across tests of one run: blankj's cached store, and ButterKnife's one-tap-per-frame
        // flag when a test ended before the looper released it.
        SPUtils.getInstance().clear();
        // The static flag stays false if a test ended before the looper ran the post that resets
        // it, which would swallow this test's first tap.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() runs the whole create-to-resume lifecycle, so the function list exists before
        // tapFunction lays it out.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The 64 by 48 size matches the size handed to StandInCamera.install in open.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        jpeg = out.toByteArray();
    }

    @Subscribe
    public void onAdd(AddEvent event) {
        added = event;
    }

    @Test
    public void tabsShowTheVipPanelToNormalUsersAndTogglesChangeIcons() {
        CameraActivity camera = open(0);
        List<View> tabs = new ArrayList<>();
        collectTabs(camera.findViewById(R.id.tab_layout), tabs);
        // One ClipTitleView per home function, found depth first in layout order.
        assertEquals(9, tabs.size());
        View panel = camera.findViewById(R.id.ll_root);
        for (int i = 0; i < 9; i++) {
            tabs.get(i).performClick();
            // Without VIP, only tabs 3, 4, 6 and 8 show the ll_root panel; every other tab hides
            // it.
            boolean locked = i == 3 || i == 4 || i == 6 || i == 8;
            assertEquals("tab " + i, locked ? View.VISIBLE : View.GONE, panel.getVisibility());
        }
        assertEquals("名片", text(camera, R.id.title_text));
        // VIP is written after the activity is built, so tapping tab 4 again must read it at that
        // moment and hide the panel.
        vip();
        tabs.get(4).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        CameraView cameraView = camera.findViewById(R.id.camera_view);
        ImageView flash = camera.findViewById(R.id.camera_flash);
        ImageView grid = camera.findViewById(R.id.camera_boundary);
        // Each tap flips both the icon and the CameraView setting: flash goes ON then OFF, grid
        // goes DRAW_PHI then OFF.
        click(camera, R.id.camera_flash);
        assertTrue(shows(flash, R.mipmap.ic_camera_flash) && cameraView.getFlash() == Flash.ON);
        click(camera, R.id.camera_flash);
        assertTrue(shows(flash, R.mipmap.ic_camera_flash_off) && cameraView.getFlash() == Flash.OFF);
        click(camera, R.id.camera_boundary);
        assertTrue(shows(grid, R.mipmap.ic_camera_boundary) && cameraView.getGrid() == Grid.DRAW_PHI);
        click(camera, R.id.camera_boundary);
        assertTrue(shows(grid, R.mipmap.camera_boundary_off) && cameraView.getGrid() == Grid.OFF);
    }

    @Test
    public void functionOpenedFromHomeShowsTheVipPanelToNormalUsers() {
        // A camera that Robolectric's Camera1 can open, so that closing it shows.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW,
                ShadowCamcorderProfile.createProfile(10, 0, 2, 2, 1000, 30, 640, 480, 3, 1000, 8000, 1));
        // Runs unpaid, then paid; vip() persists, so the second pass sees a VIP user.
        for (boolean paid : new boolean[]{false, true}) {
            if (paid) {
                vip();
            }
            tapFunction(4);
            // Only create() runs here, so the close listener is attached before start and resume
            // can open the camera.
            ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, shadowOf(main).getNextStartedActivity()).create();
            CameraView cameraView = controller.get().findViewById(R.id.camera_view);
            // A one-element array, so the anonymous listener can count into it.
            int[] closed = {0};
            cameraView.addCameraListener(new CameraListener() {
                @Override
                public void onCameraClosed() {
                    closed[0]++;
                }
            });
            CameraActivity camera = controller.start().postCreate(null).resume().visible().get();
            // The unpaid pass waits for the camera to close, the paid pass for it to open.
            TestUtil.waitFor(() -> paid ? cameraView.isOpened() : closed[0] > 0);
            assertEquals(paid, cameraView.isOpened());
            assertEquals(paid ? View.GONE : View.VISIBLE, camera.findViewById(R.id.ll_root).getVisibility());
            assertTrue(paid || "表格识别".equals(text(camera, R.id.title_text)));
        }
    }

    @Test
    public void shotIsSavedAndRoutedByFunction() {
        vip();
        // The functions that route on their first shot; 3 and 6 collect several shots and are
        // checked below.
        for (int fid : new int[]{0, 1, 2, 4, 5, 7, 8}) {
            CameraActivity camera = open(fid);
            // Peeking leaves the intent in place for routed, which consumes it.
            shoot(camera, () -> shadowOf(camera).peekNextStartedActivity() != null);
            routed(camera, fid, ROUTE[fid][1]);
            assertTrue(camera.isFinishing());
        }
        // Two shots within one second each keep a file of their own.
        CameraActivity multi = open(3);
        startOfSecond();
        // scan_count counts the shots; nothing starts until many_scan_layout is tapped.
        shoot(multi, () -> "1".equals(text(multi, R.id.scan_count)));
        shoot(multi, () -> "2".equals(text(multi, R.id.scan_count)));
        assertNull(shadowOf(multi).peekNextStartedActivity());
        click(multi, R.id.many_scan_layout);
        List<String> pages = routed(multi, 3, 4).getList();
        assertEquals(2, pages.size());
        assertNotEquals(pages.get(0), pages.get(1));

        CameraActivity idCard = open(6);
        // The guide image switching to ic_camera_negative marks the first side as taken; the
        // second shot then routes both sides.
        ImageView guide = idCard.findViewById(R.id.correct_img);
        startOfSecond();
        shoot(idCard, () -> shows(guide, R.mipmap.ic_camera_negative));
        assertNull(shadowOf(idCard).peekNextStartedActivity());
        shoot(idCard, () -> shadowOf(idCard).peekNextStartedActivity() != null);
        List<String> sides = routed(idCard, 6, 0).getList();
        assertEquals(2, sides.size());
        assertNotEquals(sides.get(0), sides.get(1));
    }

    @Test
    public void vipCheckLetsVipsAndOneFreeUseThrough() {
        CameraActivity camera = open(1);
        // Without VIP, the shot opens SelectVipOrVideoDialog instead of routing.
        shoot(camera, () -> vipDialog() != null);
        assertNull(shadowOf(camera).peekNextStartedActivity());
        // The video option grants one use, so the next shot routes, and once_time is false
        // afterwards.
        vipDialog().mTvOpenVideo.performClick();
        shoot(camera, () -> shadowOf(camera).peekNextStartedActivity() != null);
        routed(camera, 1, 6);
        assertFalse(SPUtils.getInstance().getBoolean("once_time"));

        CameraActivity spent = open(1);
        shoot(spent, () -> vipDialog() != null);
        // Once the free use is spent, the dialog no longer offers the video option.
        assertEquals(View.GONE, vipDialog().mTvOpenVideo.getVisibility());
        assertNull(shadowOf(spent).peekNextStartedActivity());

        // Function 5's result screen spends the free use itself.
        SPUtils.getInstance().put("once_time", true);
        CameraActivity question = open(5);
        shoot(question, () -> shadowOf(question).peekNextStartedActivity() != null);
        routed(question, 5, 3);
        // once_time is still true after routing, because function 5 routes without spending it
        // here.
        assertTrue(SPUtils.getInstance().getBoolean("once_time"));

        SPUtils.getInstance().put("once_time", false);
        // A VIP routes even though once_time is false.
        vip();
        CameraActivity paid = open(4);
        shoot(paid, () -> shadowOf(paid).peekNextStartedActivity() != null);
        routed(paid, 4, 4);
    }

    @Test
    public void albumPicturesAreRoutedWithTheCodesCounts() throws Exception {
        vip();
        // Two files in the cache dir, served as rows 1 and 2.
        Media.paths = Arrays.asList(picture("a.jpg"), picture("b.jpg"));
        Robolectric.setupContentProvider(Media.class, "media");
        for (int fid : new int[]{0, 1, 2, 3, 4, 5, 7, 8}) {
            CameraActivity camera = open(fid);
            // Function 3 picks both pictures; the others pick only row 1, which is b.jpg.
            pick(camera, fid == 3 ? new int[]{0, 1} : new int[]{1});
            TaskSuccessEvent event = routed(camera, fid, ROUTE[fid][1]);
            // A one-picture event may carry a path and no list, so both forms are compared as a
            // list.
            assertEquals(fid == 3 ? Media.paths : Media.paths.subList(1, 2),
                    event.getList() == null ? Arrays.asList(event.getPath()) : event.getList());
        }
        CameraActivity idCard = open(6);
        // One picture for the ID card gives a toast and no route; two pictures route with both
        // paths.
        pick(idCard, 0);
        assertEquals("请选择正确的照片数量", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(idCard).peekNextStartedActivity());
        pick(idCard, 0, 1);
        assertEquals(Media.paths, routed(idCard, 6, 0).getList());
    }

    @Test
    public void translationLanguagesAreChosenStoredAndLocked() {
        CameraActivity camera = open(0);
        click(camera, R.id.translation_1);
        RecyclerView languages = languageList();
        // The language popup offers six entries; entry 0 sets the source label and stores "en"
        // under tran_form.
        assertEquals(6, languages.getAdapter().getItemCount());
        languages.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("英语", text(camera, R.id.translation_1));
        assertEquals("en", SPUtils.getInstance().getString("tran_form"));

        click(camera, R.id.translation_2);
        // For a non-VIP user, entry 2 as target opens the VIP dialog without the video option, and
        // tran_to stays empty.
        languageList().findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(View.GONE, vipDialog().mTvOpenVideo.getVisibility());
        assertEquals("英语", text(camera, R.id.translation_2));
        assertEquals("", SPUtils.getInstance().getString("tran_to"));
    }

    @Test
    public void documentFilterChoiceGoesIntoTheEvent() {
        vip();
        CameraActivity camera = open(2);
        camera.findViewById(R.id.camera_center_img).performClick();
        CameraFilterPopup popup = (CameraFilterPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = popup.getContentView().findViewById(R.id.menu_list);
        // Five filter entries; choosing entry 0 closes the popup, and the event carries typeId 0
        // instead of ROUTE's 2.
        assertEquals(5, menu.getAdapter().getCount());
        menu.performItemClick(null, 0, 0);
        assertFalse(popup.isShowing());
        shoot(camera, () -> shadowOf(camera).peekNextStartedActivity() != null);
        routed(camera, 2, 0);
    }

    @Test
    public void addPageShotComesBackAsAddEvent() {
        // "form" set to "file" starts the add-page flow; afterwards the activity resets it to
        // "page".
        SPUtils.getInstance().put("form", "file");
        EventBus.getDefault().register(this);
        try {
            CameraActivity camera = open(2);
            // In that flow the tabs are hidden, the shot comes back as an AddEvent with a saved
            // file, and the camera finishes without starting anything.
            assertEquals(View.INVISIBLE, camera.findViewById(R.id.tab_layout).getVisibility());
            shoot(camera, () -> added != null);
            assertTrue(new File(added.getPath()).length() > 0);
            assertTrue(camera.isFinishing());
            assertNull(shadowOf(camera).peekNextStartedActivity());
            assertEquals("page", SPUtils.getInstance().getString("form"));
        } finally {
            // In a finally block, so the default bus never keeps this test instance after a failed
            // assertion.
            EventBus.getDefault().unregister(this);
        }
    }

    /** Taps the function on the home screen and starts the camera it asks for, with the stand-in device. */
    private CameraActivity open(int funId) {
        tapFunction(funId);
        // getNextStartedActivity removes the intent from MainActivity's queue, so the next open()
        // reads its own.
        Intent intent = shadowOf(main).getNextStartedActivity();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        try {
            // A reflection failure surfaces as a test failure, not a checked exception.
            StandInCamera.install(camera.findViewById(R.id.camera_view), jpeg, 64, 48);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return camera;
    }

    private void tapFunction(int funId) {
        RecyclerView functions = main.findViewById(R.id.main_functions);
        // Without a measure and layout, the RecyclerView has bound no holders and
        // findViewHolderForAdapterPosition returns null.
        functions.measure(0, 0);
        functions.layout(0, 0, 1080, 1920);
        functions.findViewHolderForAdapterPosition(funId).itemView.performClick();
    }

    /** Taps the shutter (ClickUtils takes one tap per 500 ms of wall time) and waits for the result. */
    private static void shoot(CameraActivity camera, BooleanSupplier done) {
        try {
            // Sleeps until 600 ms after the previous tap, 100 ms past the debounce window; for
            // example, lastShot 10000 and now 10200 sleep 400 ms.
            Thread.sleep(Math.max(0, lastShot + 600 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Taken after the sleep, so the next shot counts from the real tap.
        lastShot = System.currentTimeMillis();
        click(camera, R.id.take_photo);
        TestUtil.waitFor(done);
    }

    /** Makes the next shot wait for a new second of wall time, so that it and the shot after it fall within one second. */
    private static void startOfSecond() {
        // Rounds up to the next full second and subtracts 600, so shoot's sleep ends exactly on
        // it. For example, now 12345 gives 13000 − 600 = 12400, so the shots land at 13000 and
        // about 13600, both within second 13; with lastShot 12900, max(…, 13500) gives 13400.
        lastShot = (Math.max(System.currentTimeMillis(), lastShot + 600) / 1000 + 1) * 1000 - 600;
    }

    /** ButterKnife takes the next tap only after the main looper has run. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the post that re-enables ButterKnife's taps.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(Activity activity, int... items) {
        click(activity, R.id.image);
        AlertDialog album = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i : items) {
            // Each item click toggles one picture in the album's list, and the positive button
            // confirms the set.
            album.getListView().performItemClick(null, i, i);
        }
        album.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work queued by the confirm run before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The event ContainerActivity was started with; its picture is a saved file. */
    private static TaskSuccessEvent routed(Activity activity, int fid, int typeId) {
        // Consumes the intent, so a later peek sees only newer starts.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), next.getComponent().getClassName());
        TaskSuccessEvent event = (TaskSuccessEvent) next.getSerializableExtra("bean");
        // funId comes from ROUTE, while typeId is the caller's, because the filter and ID card
        // flows differ from ROUTE's second column.
        assertEquals("funId of " + fid, ROUTE[fid][0], event.getFunId());
        assertEquals("typeId of " + fid, typeId, event.getTypeId());
        // Only function 0's event has its flag set.
        assertEquals(fid == 0, event.isFlag());
        List<String> list = event.getList();
        // Checks the last page when there is a list, otherwise the single path.
        assertTrue(new File(list == null ? event.getPath() : list.get(list.size() - 1)).length() > 0);
        return event;
    }

    private static void vip() {
        SPUtils.getInstance().put("vip_type", "VIP");
    }

    private static SelectVipOrVideoDialog vipDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null unless the VIP dialog is the latest dialog and still showing, so waitFor conditions
        // can poll it.
        return dialog instanceof SelectVipOrVideoDialog && dialog.isShowing() ? (SelectVipOrVideoDialog) dialog : null;
    }

    private static RecyclerView languageList() {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView list = content.findViewById(R.id.language_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static boolean shows(ImageView view, int resId) {
        // Compares constant states, because each getDrawable call returns a new Drawable instance.
        return view.getContext().getDrawable(resId).getConstantState().equals(view.getDrawable().getConstantState());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void collectTabs(View view, List<View> out) {
        if (view instanceof ClipTitleView) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTabs(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        }
        return file.getAbsolutePath();
    }

    /** The device's pictures: rows (_id, _display_name, _data); one row for a uri ending in its id. */
    public static class Media extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider itself; tests set it before
         * registering.
         */
        static List<String> paths;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.size(); i++) {
                // A last path segment of digits selects the single row with that id (for example,
                // …/2 returns only index 1); any other URI returns all rows.
                if (!uri.getLastPathSegment().matches("\\d+") || uri.getLastPathSegment().equals("" + (i + 1))) {
                    Object[] row = new Object[projection.length];
                    for (int j = 0; j < row.length; j++) {
                        // _id is i + 1, _data is the file path, and any other requested column
                        // gets "p" + i.
                        row[j] = projection[j].equals("_id") ? i + 1 : projection[j].equals("_data") ? paths.get(i) : "p" + i;
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true lets Robolectric accept the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
