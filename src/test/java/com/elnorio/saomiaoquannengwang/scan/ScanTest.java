/*
 * Drives ContainerActivity and MainActivity under Robolectric, using JPEG pictures drawn into the
 * cache folder, then checks what reaches the database, the files on disk and the share intents.
 * Each scenario builds a TaskSuccessEvent the way the camera does (scan) and starts activities
 * through start, which records them so tearDown can destroy them. Clicks idle the main looper so
 * posted work finishes before the asserts. Shared PDFs are read back through their content URI
 * with iText, and the embedded JPEGs are decoded to check size and colour. A local stub server
 * runs once for the whole class and answers the token and recognition calls.
 */
package com.elnorio.saomiaoquannengwang.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnorio.saomiaoquannengwang.MainActivity;
import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.TestUtil;
import com.elnorio.saomiaoquannengwang.appui.activity.ContainerActivity;
import com.elnorio.saomiaoquannengwang.db.bean.DocumentBean;
import com.elnorio.saomiaoquannengwang.db.helper.DatabaseImpl;
import com.elnorio.saomiaoquannengwang.manager.RequestManager;
import com.elnorio.saomiaoquannengwang.model.event.TaskSuccessEvent;
import com.google.gson.Gson;
import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.pqpo.smartcropperlib.view.CropImageView;
import stubserver.LocalServer;

/** Document scan, multi-page scan, ID card and the editor of a saved scan. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
    /**
     * Mid grey with red channel 100; an untouched page reads red near 100 and a filtered page
     * reads near 0, as the asserts expect.
     */
    private static final int GREY = Color.rgb(100, 100, 100);
    private static LocalServer server;
    /**
     * Every controller that start builds, kept so tearDown can take each one through pause, stop
     * and destroy; JUnit makes a new instance per test, so the list starts empty each time.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Static state outlives a test: FileProvider's roots (the last data folder), EventBus, the database. */
    @After
    public void tearDown() throws Exception {
        // sCache is a private static field, so it is reached by reflection and cleared, which lets
        // the next test's URIs resolve against its own data folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        EventBus.getDefault().removeAllStickyEvents();
        // Deletes the rows one by one by id, so the next test starts with an empty document list.
        for (DocumentBean doc : DatabaseImpl.queryAll(RuntimeEnvironment.getApplication())) {
            DatabaseImpl.deleteByid(RuntimeEnvironment.getApplication(), doc.getId());
        }
    }

    @Test
    public void documentScanWithFilterIsSavedAndListed() {
        // funId 2 with typeId 2 and one grey 300x400 page; the counter must read page 1 of 1
        // before finishing.
        Activity scan = scan(2, 2, picture("one", 300, 400, GREY, null));
        assertEquals("1/1", ((TextView) scan.findViewById(R.id.scan_count)).getText().toString());
        click(scan.findViewById(R.id.scan_finish));
        assertTrue(scan.isFinishing());
        List<DocumentBean> docs = DatabaseImpl.queryAll(scan);
        assertEquals(1, docs.size());
        assertEquals(2, docs.get(0).getMType());
        // The tolerance of 20 on the red channel allows for JPEG rounding; a red value near 0 at
        // the centre, where the grey input had 100, shows the saved picture is not the original.
        assertEquals(0, Color.red(BitmapFactory.decodeFile(docs.get(0).getMImageUrl()).getPixel(150, 200)), 20);
        // MainActivity's file list must show the newly saved document at position 0.
        RecyclerView list = start(new Intent(scan, MainActivity.class)).findViewById(R.id.file_list);
        assertEquals(docs.get(0).getMImageUrl(), ((DocumentBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(0)).getMImageUrl());
    }

    @Test
    public void multiPageScanKeepsOrderCutsFiltersAndSharesPdf() throws Exception {
        // Widths 300, 330 and 360 let each page be told apart in the PDF by its size.
        List<String> pages = Arrays.asList(picture("p0", 300, 200, GREY, null), picture("p1", 330, 200, GREY, null),
                picture("p2", 360, 200, GREY, null));
        Activity scan = scan(3, 4, pages.toArray(new String[0]));
        ViewPager pager = scan.findViewById(R.id.scan_page);
        // Page index 1 shows as "2/3" because the counter is one-based.
        pager.setCurrentItem(1);
        assertEquals("2/3", ((TextView) scan.findViewById(R.id.scan_count)).getText().toString());
        click(scan.findViewById(R.id.cut));
        // The cutting_1 entry of the cut popup starts the cutter with funId 9 and typeId 0 on the
        // current page's path, as the next assert checks.
        click(popup(R.id.cutting_1));
        Intent cutIntent = shadowOf(scan).getNextStartedActivity();
        TaskSuccessEvent cut = (TaskSuccessEvent) cutIntent.getSerializableExtra("bean");
        assertEquals(Arrays.asList(9, 0, pages.get(1)), Arrays.asList(cut.getFunId(), cut.getTypeId(), cut.getPath()));
        Activity cutter = start(cutIntent);
        // left then finish in the cutter turns page 1 a quarter: in the PDF it comes back 200 wide
        // and 330 high, with its sides swapped.
        click(cutter.findViewById(R.id.left));
        click(cutter.findViewById(R.id.finish));
        pager.setCurrentItem(2);
        // Filter entry 2 is applied to page 2 only, so pages 0 and 1 keep red near 100 while page
        // 2 drops to near 0.
        filter(scan, 2);

        PdfReader pdf = new PdfReader(shared(scan, 0));
        assertEquals(3, pdf.getNumberOfPages());
        // Each row holds the expected width, height and red value at (100, 100) for PDF pages 1 to
        // 3, which proves the page order is kept and each edit landed only on its own page.
        int[][] expected = {{300, 200, 100}, {200, 330, 100}, {360, 200, 0}};
        for (int i = 0; i < 3; i++) {
            PdfDictionary xo = pdf.getPageN(i + 1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
            // Takes the first XObject on the page and reads its raw stream, which the test expects
            // to be JPEG bytes that BitmapFactory can decode directly.
            byte[] jpeg = PdfReader.getStreamBytesRaw((PRStream) PdfReader.getPdfObject(xo.get(xo.getKeys().iterator().next())));
            Bitmap page = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            assertEquals(Arrays.asList(expected[i][0], expected[i][1]), Arrays.asList(page.getWidth(), page.getHeight()));
            assertEquals(expected[i][2], Color.red(page.getPixel(100, 100)), 20);
        }
        click(scan.findViewById(R.id.scan_finish));
        // Finishing a funId 3 scan adds no database row; instead the pages are written back over
        // the input paths, as checked below.
        assertTrue(DatabaseImpl.queryAll(scan).isEmpty());
        // The camera's document holds these paths: the finished pages now stand in them.
        assertEquals(330, BitmapFactory.decodeFile(pages.get(1)).getHeight());
        assertEquals(0, Color.red(BitmapFactory.decodeFile(pages.get(2)).getPixel(100, 100)), 20);
        assertEquals(100, Color.red(BitmapFactory.decodeFile(pages.get(0)).getPixel(100, 100)), 20);
    }

    @Test
    public void pageEditedFromSavedMultiPageScanGoesBackToIt() {
        DocumentBean bean = new DocumentBean();
        // Stored as a JSON array of two paths in mImageUrlList with type 3: a white page followed
        // by a grey one.
        bean.setMImageUrlList(new Gson().toJson(Arrays.asList(picture("a", 300, 200, Color.WHITE, null), picture("b", 300, 200, GREY, null))));
        bean.setMType(3);
        DatabaseImpl.insertFile(RuntimeEnvironment.getApplication(), bean);
        // funId 10, with the saved bean passed in bean2, opens the page list of that document.
        Activity load = start(new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("bean", new TaskSuccessEvent("", 10, "")).putExtra("bean2", bean));
        // Tapping row 1 opens the editor on the second, grey page.
        tap(load.findViewById(R.id.marge_list), 1);
        Activity edit = start(shadowOf(load).getNextStartedActivity());
        filter(edit, 2);
        click(edit.findViewById(R.id.scan_finish));
        // The same row is read back by id: it still holds two pages, the second is now filtered
        // (red near 0), and no second row was added.
        List<String> pages = new Gson().fromJson(DatabaseImpl.QueryById(load, bean.getId()).getMImageUrlList(), List.class);
        assertEquals(2, pages.size());
        assertEquals(0, Color.red(BitmapFactory.decodeFile(pages.get(1)).getPixel(100, 100)), 20);
        assertEquals(1, DatabaseImpl.queryAll(load).size());
    }

    @Test
    public void idCardFrontAndBackAreSavedOnOnePage() {
        // funId 6 with typeId 0 and two 400x250 pictures: a red front and a blue back.
        Activity card = scan(6, 0, picture("front", 400, 250, Color.RED, null), picture("back", 400, 250, Color.BLUE, null));
        click(card.findViewById(R.id.scan_finish));
        List<DocumentBean> docs = DatabaseImpl.queryAll(card);
        assertEquals(1, docs.size());
        assertEquals(6, docs.get(0).getMType());
        Bitmap page = BitmapFactory.decodeFile(docs.get(0).getMImageUrl());
        // The sample at a quarter of the height falls in the front and the one at three quarters
        // falls in the back, so the front must be stacked above the back on one page.
        assertTrue(Color.red(page.getPixel(page.getWidth() / 2, page.getHeight() / 4)) > 200);
        assertTrue(Color.blue(page.getPixel(page.getWidth() / 2, page.getHeight() * 3 / 4)) > 200);
    }

    @Test
    public void savedScanOpensFiltersCropsSharesRecognisesAndUpdates() throws Exception {
        // Fetches the token from the stub server and waits until it is stored in preferences,
        // because the recognition step later needs bd_token.
        new RequestManager().getBdToken();
        TestUtil.waitFor(() -> !SPUtils.getInstance().getString("bd_token", "").isEmpty());
        DocumentBean bean = new DocumentBean();
        // Light yellow (red 255, blue 160) with "HELLO" drawn on it, so recognition has a word to
        // find and the final colour check can detect the filter.
        bean.setMImageUrl(picture("saved", 400, 300, Color.rgb(255, 255, 160), "HELLO"));
        bean.setMType(2);
        DatabaseImpl.insertFile(RuntimeEnvironment.getApplication(), bean);
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        tap(main.findViewById(R.id.file_list), 0);
        Activity editor = start(shadowOf(main).getNextStartedActivity());
        CropImageView crop = editor.findViewById(R.id.crop_img);
        assertEquals(400, crop.getBitmap().getWidth());
        // Filter 3 is applied before cropping; the PDF shared right after still holds the full
        // 400-wide picture.
        filter(editor, 3);
        assertEquals(400, pictureWidth(new PdfReader(shared(editor, 0))));
        // Drags both right corners from x 400 to x 200, at the top and at the bottom, leaving a
        // 200x300 crop of the left half.
        drag(crop, 400, 0, 200, 0);
        drag(crop, 400, 300, 200, 300);
        // cut applies the crop, so the view's bitmap width halves from 400 to 200.
        click(editor.findViewById(R.id.cut));
        assertEquals(200, crop.getBitmap().getWidth());

        // Share entry 1, the picture, now yields the 200-wide crop.
        assertEquals(200, BitmapFactory.decodeStream(shared(editor, 1)).getWidth());
        PdfReader pdf = new PdfReader(shared(editor, 0));
        assertEquals(1, pdf.getNumberOfPages());
        // Shared again after the cut, the PDF holds the crop as it stands now.
        assertEquals(200, pictureWidth(pdf));
        share(editor, 2);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Share entry 2 saves to the public Pictures folder; exactly one file there shows that one
        // copy was written.
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
        click(editor.findViewById(R.id.text));
        // Recognition finishes off the main thread, so the test polls until the result screen's
        // intent appears.
        TestUtil.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        TaskSuccessEvent ocr = (TaskSuccessEvent) shadowOf(editor).getNextStartedActivity().getSerializableExtra("bean");
        assertEquals(1, ocr.getFunId());
        // funId 1 marks the text result; its JSON must contain the drawn word and is used as the
        // failure message.
        assertTrue(ocr.getJson(), ocr.getJson().contains("HELLO"));

        click(editor.findViewById(R.id.scan_finish));
        // Finishing updates the existing row instead of adding one, and its picture now sits
        // directly in the cache folder.
        File saved = new File(DatabaseImpl.QueryById(editor, bean.getId()).getMImageUrl());
        assertEquals(editor.getCacheDir(), saved.getParentFile());
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(200, picture.getWidth());
        // The yellow background had red 255 and blue 160, so red and blue within 10 of each other
        // at (5, 5) shows that filter 3 carried into the saved picture.
        assertEquals(Color.red(picture.getPixel(5, 5)), Color.blue(picture.getPixel(5, 5)), 10);
    }

    /** ContainerActivity with the event CameraActivity builds for funId. */
    private Activity scan(int funId, int typeId, String... paths) {
        // For funId 3 the event's path is empty; otherwise it is the last picture, for example the
        // back of the ID card with funId 6. For any other funId, paths must not be empty.
        TaskSuccessEvent event = new TaskSuccessEvent("", funId, funId == 3 ? "" : paths[paths.length - 1]);
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list.
        event.setList(new ArrayList<>(Arrays.asList(paths)));
        event.setTypeId(typeId);
        return start(new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class).putExtra("bean", event));
    }

    private Activity start(Intent intent) {
        // Only MainActivity is recognised by class name; any other target is built as
        // ContainerActivity.
        Class<? extends Activity> cls = intent.getComponent().getClassName().equals(MainActivity.class.getName()) ? MainActivity.class : ContainerActivity.class;
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        // Idles so that work posted during setup finishes before the activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lays the list out at a fixed phone size so the holder at that position exists; without a
     * layout pass the lookup returns null.
     */
    private static void tap(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Reads from the most recent popup window anywhere in the app, so call it right after the
     * click that opens the popup.
     */
    private static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static void filter(Activity activity, int position) {
        // The filter popup's ListView is then clicked at the given position, with the id equal to
        // the position.
        click(activity.findViewById(R.id.filter));
        ((ListView) popup(R.id.menu_list)).performItemClick(null, position, position);
    }

    /** Share entry i: 0 PDF, 1 picture, 2 gallery. */
    private static void share(Activity activity, int i) {
        // The share list sits in the latest dialog; the item click passes a null view and an id
        // equal to the position, and the idle lets the share finish.
        click(activity.findViewById(R.id.toolbar_right_img));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.share_list)).performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shared file, read through the content URI that the chooser was given. */
    private static InputStream shared(Activity activity, int i) throws Exception {
        share(activity, i);
        // The share starts a chooser, and the real intent is its EXTRA_INTENT. Its EXTRA_STREAM is
        // a FileProvider URI, opened here through the content resolver, which is why tearDown
        // clears FileProvider's cache.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        return activity.getContentResolver().openInputStream(uri);
    }

    /** The width of the picture on the PDF's first page. */
    private static int pictureWidth(PdfReader pdf) {
        PdfDictionary xo = pdf.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
        // Reads the image's /Width entry from its dictionary instead of decoding the picture.
        return xo.getAsStream(xo.getKeys().iterator().next()).getAsNumber(PdfName.WIDTH).intValue();
    }

    /** Drags the crop corner at (fx, fy) to (tx, ty), in picture pixels, where the view draws them. */
    private static void drag(CropImageView crop, float fx, float fy, float tx, float ty) {
        Matrix m = new Matrix();
        // Maps picture pixels to view coordinates the way the view fits the bitmap: centred,
        // aspect ratio kept, inside the padding. For example, with no padding, a 400x300 picture
        // in an 800x800 view scales by 2 and shifts down by 100, so the corner (400, 0) becomes
        // (800, 100).
        m.setRectToRect(new RectF(0, 0, crop.getBitmap().getWidth(), crop.getBitmap().getHeight()), new RectF(crop.getPaddingLeft(),
                crop.getPaddingTop(), crop.getWidth() - crop.getPaddingRight(), crop.getHeight() - crop.getPaddingBottom()), Matrix.ScaleToFit.CENTER);
        float[] p = {fx, fy, tx, ty};
        m.mapPoints(p);
        // A down, a move and an up at the mapped points, all stamped with time 0.
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, p[2], p[3], 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p[2], p[3], 0));
    }

    private static String picture(String name, int w, int h, int background, String text) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        if (text != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(90);
            // Text size 90, drawn from x 20 with its baseline 30 below mid-height.
            canvas.drawText(text, 20, h / 2f + 30, paint);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 shifts colours slightly, which is why the colour asserts allow a
            // tolerance.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            // Wraps any IO failure in AssertionError so callers need no throws clause.
            throw new AssertionError(e);
        }
        return file.getAbsolutePath();
    }
}
