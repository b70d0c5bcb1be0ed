/*
 * Saves DocumentBean rows through DatabaseImpl the way scans do, then drives MainActivity's
 * document list and the ContainerActivity screens it opens under Robolectric. setUp grants
 * permissions, empties the database (clear also runs after each test), and resets the static
 * EventBus instance and ButterKnife's tap flag by reflection. image() writes real JPEGs to the
 * cache dir, and save() stamps the current time, so a later save lists first. Row clicks go
 * through holder(), which lays a list out before fetching a view holder. assertPdf reads the
 * exported file back with iText to count and size its pages.
 */
package com.elnorio.saomiaoquannengwang.docs;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnorio.saomiaoquannengwang.MainActivity;
import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.TestUtil;
import com.elnorio.saomiaoquannengwang.appui.activity.CameraActivity;
import com.elnorio.saomiaoquannengwang.appui.activity.ContainerActivity;
import com.elnorio.saomiaoquannengwang.appui.fragment.result.DiscernFragment2;
import com.elnorio.saomiaoquannengwang.appui.fragment.result.ExportFragment;
import com.elnorio.saomiaoquannengwang.appui.fragment.result.LoadFragment;
import com.elnorio.saomiaoquannengwang.appui.fragment.result.TableFragment;
import com.elnorio.saomiaoquannengwang.appui.fragment.result.TextFragment;
import com.elnorio.saomiaoquannengwang.appui.fragment.result.TranslationFragment;
import com.elnorio.saomiaoquannengwang.db.bean.DocumentBean;
import com.elnorio.saomiaoquannengwang.db.helper.DatabaseImpl;
import com.elnorio.saomiaoquannengwang.model.entity.FileBean;
import com.elnorio.saomiaoquannengwang.model.event.AddEvent;
import com.elnorio.saomiaoquannengwang.model.event.TaskSuccessEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfReader;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Saved documents, inserted as the scans save them: the list on MainActivity, its tools, multi-page documents, export. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    /**
     * A template with one recognized line; String.format puts the text in, and the screens show it
     * followed by a newline.
     */
    private static final String WORDS = "{\"words_result\":[{\"words\":\"%s\"}]}";
    /**
     * A card result with only two fields filled; the expected text lists those two values, one per
     * line.
     */
    private static final String CARD = "{\"words_result\":{\"ADDR\":[],\"FAX\":[],\"MOBILE\":[],\"NAME\":[\"Li Lei\"],\"PC\":[],"
            + "\"URL\":[],\"TEL\":[],\"COMPANY\":[\"ACME\"],\"TITLE\":[]}}";
    private static final String QUESTION = "{\"errorCode\":\"0\",\"data\":{\"text\":\"1+1=?\",\"questions\":[{\"analysis\":\"2\"}]}}";
    /**
     * Decodes the JSON lists of image paths kept in mImageUrlList.
     */
    private final Gson gson = new Gson();
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Runs before the test as well, since rows left by another test class share the static
        // session.
        clear();
        // Static state that outlives each test: the event bus (with earlier tests' screens on it) and
        // ButterKnife's click debouncer, re-enabled by a post that an earlier test may have dropped.
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /** The greenDAO session is static too. */
    @After
    public void clear() {
        // Deletes one row at a time through the app's own calls.
        for (DocumentBean bean : DatabaseImpl.queryAll(app)) {
            DatabaseImpl.deleteByid(app, bean.getId());
        }
    }

    @Test
    public void listsNewestFirstWithCountAndFiltersByType() {
        DocumentBean text = save("Hello", 1, image("a"), "", String.format(WORDS, "Hello"));
        DocumentBean tr = save("拍照翻译", 0, image("b"), "", String.format(WORDS, "Bonjour"));
        DocumentBean multi = save("多文件扫描", 3, "", gson.toJson(asList(image("c"), image("d"))), null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Listed newest first, so the order is the reverse of the saves.
        assertEquals(asList(multi.getId(), tr.getId(), text.getId()), ids(documents(main)));
        TextView label = main.findViewById(R.id.shoe_file_type);
        assertEquals("所有文档（3）", label.getText().toString());

        click(label);
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_list);
        // Menu entry 2 keeps only type 1, the plain text row; entry 0 restores all three.
        menu.performItemClick(null, 2, 2);
        // The filtered label uses ASCII parentheses, unlike the first label.
        assertEquals("所有文档(1)", label.getText().toString());
        assertEquals(asList(text.getId()), ids(documents(main)));
        click(label);
        menu.performItemClick(null, 0, 0);
        assertEquals("所有文档(3)", label.getText().toString());
        assertEquals(3, documents(main).size());
    }

    @Test
    public void opensEachSavedTypeOnItsScreen() {
        save("文字识别", 1, image("t1"), "", String.format(WORDS, "Plain text"));
        save("拍照翻译", 0, image("t0"), "", String.format(WORDS, "Bonjour"));
        save("文件扫描", 2, image("t2"), "", null);
        save("多文件扫描", 3, "", gson.toJson(asList(image("p1"), image("p2"))), null);
        save("表格识别", 4, image("t4"), "http://127.0.0.1/table.xls", null);
        save("身份证", 6, image("t6"), "", null);
        save("小票", 7, image("t7"), "", String.format(WORDS, "Receipt total"));
        save("整题识别", 5, image("t5"), "", QUESTION);
        save("名片", 8, image("t8"), "", CARD);
        // Each row gives the funId the event carries, the fragment the screen shows and the text
        // it should show.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Newest first, so the sticky results (card, question) are opened before the plain text documents.
        Object[][] rows = {{8, TextFragment.class, "Li Lei\nACME\n"}, {5, TextFragment.class, null}, {7, TextFragment.class, "Receipt total\n"},
            {12, DiscernFragment2.class, null}, {4, TableFragment.class, null}, {10, LoadFragment.class, null},
            {12, DiscernFragment2.class, null}, {0, TranslationFragment.class, "Bonjour\n"}, {1, TextFragment.class, "Plain text\n"}};
        for (int i = 0; i < rows.length; i++) {
            clickRow(main.findViewById(R.id.file_list), i);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(rows[i][0], ((TaskSuccessEvent) intent.getSerializableExtra("bean")).getFunId());
            ActivityController<ContainerActivity> opened = Robolectric.buildActivity(ContainerActivity.class, intent).setup();
            ContainerActivity screen = opened.get();
            assertEquals(rows[i][1], screen.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getClass());
            View edit = screen.findViewById(R.id.edit_text);
            // A translation shows its text in tr_form; other rows with expected text show it in a
            // visible edit_text.
            if (rows[i][0].equals(0)) {
                assertEquals(rows[i][2], ((TextView) screen.findViewById(R.id.tr_form)).getText().toString());
            } else if (rows[i][2] != null) {
                assertEquals(rows[i][2], ((TextView) edit).getText().toString());
                assertEquals(View.VISIBLE, edit.getVisibility());
            } else if (rows[i][0].equals(5)) {
                assertEquals(View.GONE, edit.getVisibility());
            } else if (rows[i][0].equals(4)) {
                assertTrue(shadowOf((WebView) screen.findViewById(R.id.excel)).getLastLoadedUrl().endsWith("table.xls"));
            } else if (rows[i][0].equals(10)) {
                // Two pages plus the add tile.
                assertEquals(3, ((RecyclerView) screen.findViewById(R.id.marge_list)).getAdapter().getItemCount());
            }
            // Re-created (a rotation, a process restart): the fragment manager rebuilds the same screen.
            screen = opened.recreate().get();
            assertEquals(rows[i][1], screen.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getClass());
            // Each screen is torn down before the next row opens its own.
            opened.pause().stop().destroy();
        }
    }

    @Test
    public void selectRenameDeleteMergeAndExport() throws Exception {
        DocumentBean a = save("甲", 1, image("a"), "", String.format(WORDS, "a"));
        DocumentBean b = save("乙", 0, image("b"), "", String.format(WORDS, "b"));
        DocumentBean c = save("丙", 2, image("c"), "", null);
        DocumentBean d = save("丁", 3, "", gson.toJson(asList(image("d1"), image("d2"))), null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView label = main.findViewById(R.id.shoe_file_type);
        // tx_set switches the list into selection mode, where the type label toggles select-all
        // and select-none.
        click(main.findViewById(R.id.tx_set));
        for (boolean all : new boolean[]{true, false}) {
            click(label);
            assertEquals(all ? "全不选" : "全选", label.getText().toString());
            for (DocumentBean bean : documents(main)) {
                assertEquals(all, bean.ismCheckout());
            }
        }

        // Tapping a row in selection mode toggles that document.
        check(main, a);
        // A blank name leaves the title unchanged; a real name is saved.
        for (String name : new String[]{" ", "新名"}) {
            click(main.findViewById(R.id.file_rename));
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).setText(name);
            ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
            assertEquals(name.equals(" ") ? "甲" : "新名", DatabaseImpl.QueryById(app, a.getId()).getMTitle());
        }
        check(main, c);
        answer(main, R.id.file_delete, R.id.sure);
        assertNull(DatabaseImpl.QueryById(app, c.getId()));

        // "sure" keeps the merged documents, "no" drops them.
        check(main, a);
        check(main, b);
        answer(main, R.id.file_marge, R.id.sure);
        // After the kept merge, rows a, b and d remain, and a holds a's and b's images.
        assertEquals(3, DatabaseImpl.queryAll(app).size());
        assertEquals(asList(a.getMImageUrl(), b.getMImageUrl()), urls(DatabaseImpl.QueryById(app, a.getId())));
        check(main, a);
        check(main, d);
        // Merging a, now with two images, and d, with two pages, under "no" removes d and leaves a
        // with four images.
        answer(main, R.id.file_marge, R.id.no);
        assertEquals(asList(a.getId(), b.getId()), ids(DatabaseImpl.queryAll(app)));
        assertEquals(4, urls(DatabaseImpl.QueryById(app, a.getId())).size());

        check(main, a);
        click(main.findViewById(R.id.file_out));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Export opens ContainerActivity with funId 11, which shows ExportFragment even after
        // recreate.
        assertEquals(11, ((TaskSuccessEvent) intent.getSerializableExtra("bean")).getFunId());
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, intent).setup().recreate().get();
        assertEquals(ExportFragment.class, screen.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getClass());
        // One child per image of the merged document.
        assertEquals(4, ((ViewGroup) screen.findViewById(R.id.content_layout)).getChildCount());
        click(screen.findViewById(R.id.toolbar_right_img));
        assertPdf(screen, 4);
    }

    @Test
    public void tableDocumentExportsItsPicture() throws Exception {
        // A table document exports only its picture, so the PDF has one page.
        DocumentBean table = save("表格识别", 4, image("t"), "http://localhost/t.xls", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tx_set));
        check(main, table);
        click(main.findViewById(R.id.file_out));
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.content_layout)).getChildCount());
        click(screen.findViewById(R.id.toolbar_right_img));
        assertPdf(screen, 1);
    }

    @Test
    public void exportWithAnUnreadablePageSharesNothing() {
        DocumentBean doc = new DocumentBean();
        doc.setMTitle("坏页");
        // The only page points at a file that was never written.
        doc.setMImageUrlList(gson.toJson(asList(new File(app.getCacheDir(), "gone.jpg").getPath())));
        // The export screen is built directly from an intent, with funId 11 and the document under
        // "bean2".
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, new Intent(app, ContainerActivity.class)
                .putExtra("bean", new TaskSuccessEvent("", 11, "")).putExtra("bean2", doc)).setup().get();
        click(screen.findViewById(R.id.toolbar_right_img));
        assertEquals("分享失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // No PDF is left behind when the page cannot be read.
        assertEquals(0, app.getDir("Pdf", Context.MODE_PRIVATE).list().length);
    }

    @Test
    public void multiPageDocument() throws Exception {
        List<String> pages = asList(image("p1"), image("p2"), image("p3"));
        DocumentBean doc = save("多文件扫描", 3, "", gson.toJson(pages), null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickRow(main.findViewById(R.id.file_list), 0);
        ActivityController<ContainerActivity> opened = Robolectric.buildActivity(ContainerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        FragmentActivity screen = opened.get();
        RecyclerView grid = screen.findViewById(R.id.marge_list);
        // The grid ends with the add tile, whose file is named aaa.
        assertEquals(asList("p1", "p2", "p3", "aaa"), names(grid));

        // Tapping the add tile sets "form" to "file" and opens the camera with funId 2, the
        // add-page flow.
        clickRow(grid, 3);
        assertEquals("file", SPUtils.getInstance().getString("form"));
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(2, camera.getIntExtra("funId", -1));

        // Drag p1 behind p2 (never onto the add tile), then add p4 and edit p1: each answer saves the grid as it stands.
        Field field = LoadFragment.class.getDeclaredField("mItemDragAndSwipeCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) field.get(screen.getSupportFragmentManager().findFragmentById(R.id.frameLayout));
        // The add tile is never a drop target; the move then swaps p1 and p2.
        assertFalse(drag.canDropOver(grid, holder(grid, 0), holder(grid, 3)));
        drag.onMoved(grid, holder(grid, 0), 0, holder(grid, 1), 1, 0, 0);
        // An AddEvent puts the new page at the front of the grid and writes the list back to the
        // row.
        EventBus.getDefault().post(new AddEvent(image("p4")));
        assertEquals(asList("p4", "p2", "p1", "p3", "aaa"), names(grid));
        assertEquals(asList("p4", "p2", "p1", "p3"), names(urls(DatabaseImpl.QueryById(app, doc.getId()))));
        // Position 2 is now p1; tapping it opens an edit with funId 2, json "bianji" and p1's
        // original path.
        clickRow(grid, 2);
        TaskSuccessEvent event = (TaskSuccessEvent) shadowOf(screen).getNextStartedActivity().getSerializableExtra("bean");
        assertEquals(2, event.getFunId());
        assertEquals("bianji", event.getJson());
        assertEquals(asList(pages.get(0)), event.getList());
        // Posting a plain path string replaces the page being edited, both in the grid and in the
        // row.
        EventBus.getDefault().post(image("p1e"));
        assertEquals(asList("p4", "p2", "p1e", "p3"), names(urls(DatabaseImpl.QueryById(app, doc.getId()))));

        // The toolbar button turns on page selection.
        click(screen.findViewById(R.id.toolbar_right_img));
        for (boolean all : new boolean[]{true, false}) {
            click(screen.findViewById(R.id.set_check));
            // Item 1 follows select-all and select-none.
            assertEquals(all, ((FileBean) ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().get(1)).isCheck());
            if (all) {
                // Select-all leaves the add tile out of the export.
                click(screen.findViewById(R.id.out_to));
                Intent export = shadowOf(screen).getNextStartedActivity();
                assertEquals(asList("p4", "p2", "p1e", "p3"), names(urls((DocumentBean) export.getSerializableExtra("bean2"))));
            }
        }
        // Selecting p4 and p2 and confirming the delete removes them from the grid and from the
        // row.
        clickRow(grid, 0);
        clickRow(grid, 1);
        answer(screen, R.id.delete, R.id.sure);
        assertEquals(asList("p1e", "p3", "aaa"), names(grid));
        assertEquals(asList("p1e", "p3"), names(urls(DatabaseImpl.QueryById(app, doc.getId()))));
        clickRow(grid, 1);
        click(screen.findViewById(R.id.out_to));
        Intent out = shadowOf(screen).getNextStartedActivity();
        assertEquals(11, ((TaskSuccessEvent) out.getSerializableExtra("bean")).getFunId());
        assertEquals(asList("p3"), names(urls((DocumentBean) out.getSerializableExtra("bean2"))));

        // set_off leaves selection, so share_all exports every page, giving a two-page PDF.
        click(screen.findViewById(R.id.set_off));
        click(screen.findViewById(R.id.share_all));
        assertPdf(screen, 2);
        opened.pause().stop().destroy();
    }

    @Test
    public void databaseRules() {
        DocumentBean text = save("t", 1, "/t", "", String.format(WORDS, "t"));
        DocumentBean card = save("c", 8, "/c", "", CARD);
        DocumentBean multi = save("m", 3, "", gson.toJson(asList("/m1", "/m2")), null);
        DocumentBean text2 = save("t2", 1, "/t2", "", String.format(WORDS, "t2"));
        // Only type 1 rows, in the order they were saved.
        assertEquals(asList(text.getId(), text2.getId()), ids(DatabaseImpl.QueryByType(app, 1)));

        // The first row gathers every image (a multi-page or merged row by its list) and becomes merged.
        assertEquals(4, DatabaseImpl.margeFile(app, asList(text.getId(), multi.getId()), false).size());
        assertEquals(asList("/t", "/m1", "/m2"), urls(DatabaseImpl.QueryById(app, text.getId())));
        // With true, the other rows go: text2 is removed and its image is added to text.
        assertEquals(asList(text.getId(), card.getId(), multi.getId()),
                ids(DatabaseImpl.margeFile(app, asList(text.getId(), text2.getId()), true)));
        DocumentBean merged = DatabaseImpl.QueryById(app, text.getId());
        assertTrue(merged.getMMarge());
        assertEquals(asList("/t", "/m1", "/m2", "/t2"), urls(merged));
        // A first key with no row abandons the merge: the other rows stay.
        assertNull(DatabaseImpl.margeFile(app, asList(-1L, card.getId()), true));
        assertEquals(card.getMImageUrl(), DatabaseImpl.QueryById(app, card.getId()).getMImageUrl());

        // Returns the rows left after deleting the listed ids.
        assertEquals(asList(text.getId()), ids(DatabaseImpl.deleteFile(app, asList(card.getId(), multi.getId()))));
    }

    private DocumentBean save(String title, int type, String url, String list, String json) {
        // The id is null so the database assigns one; callers read getId() afterwards, so
        // insertFile must fill it. The merged flag starts false.
        DocumentBean bean = new DocumentBean(null, title, url, list, json, System.currentTimeMillis(), type, false);
        DatabaseImpl.insertFile(app, bean);
        return bean;
    }

    private String image(String name) {
        File file = new File(app.getCacheDir(), name);
        try {
            // ImageIO runs on the JVM; the file name has no extension, so the name checks use the
            // bare names.
            ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "jpg", file);
            return file.getPath();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<DocumentBean> documents(Activity main) {
        // The adapter's live list, so it reflects filters and selection state.
        return ((BaseQuickAdapter<DocumentBean, ?>) ((RecyclerView) main.findViewById(R.id.file_list)).getAdapter()).getData();
    }

    private static List<Long> ids(List<DocumentBean> beans) {
        List<Long> ids = new ArrayList<>();
        beans.forEach(bean -> ids.add(bean.getId()));
        return ids;
    }

    private List<String> urls(DocumentBean bean) {
        return gson.fromJson(bean.getMImageUrlList(), new TypeToken<List<String>>() {
        }.getType());
    }

    private static List<String> names(List<String> paths) {
        List<String> names = new ArrayList<>();
        paths.forEach(path -> names.add(new File(path).getName()));
        return names;
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView grid) {
        List<String> paths = new ArrayList<>();
        ((BaseQuickAdapter<FileBean, ?>) grid.getAdapter()).getData().forEach(bean -> paths.add(bean.getUrl()));
        return names(paths);
    }

    private static void check(Activity main, DocumentBean bean) {
        // The row index in the list as it stands now, since merges, deletes and filters shift
        // rows.
        clickRow(main.findViewById(R.id.file_list), ids(documents(main)).indexOf(bean.getId()));
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Taps a button that opens a dialog, then the dialog's answer. */
    private static void answer(Activity screen, int button, int answer) {
        click(screen.findViewById(button));
        ShadowDialog.getLatestDialog().findViewById(answer).performClick();
    }

    private static void click(View view) {
        view.performClick();
        TestUtil.waitFor(() -> true);
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // An exact 1080 by 6000 size, tall enough that every row gets a bound holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static void clickRow(RecyclerView list, int position) {
        click(holder(list, position).itemView);
    }

    /** Share started a chooser and left one A4 PDF with the given number of pages. */
    private void assertPdf(Activity screen, int pages) throws Exception {
        // Sharing starts a chooser and leaves exactly one file in the app's Pdf dir.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        File[] pdfs = app.getDir("Pdf", Context.MODE_PRIVATE).listFiles();
        assertEquals(1, pdfs.length);
        PdfReader reader = new PdfReader(pdfs[0].getPath());
        assertEquals(pages, reader.getNumberOfPages());
        // Page 1's width and the last page's height each match A4 within half a point.
        assertEquals(PageSize.A4.getWidth(), reader.getPageSize(1).getWidth(), 0.5);
        assertEquals(PageSize.A4.getHeight(), reader.getPageSize(pages).getHeight(), 0.5);
        reader.close();
    }
}
