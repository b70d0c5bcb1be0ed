/*
 * Runs each recognition screen end to end. A picture of printed text is drawn by picture, the crop
 * screen is opened with openCut, and clicking finish opens the result screen from the intent the
 * app starts. Native graphics mode makes bitmaps and drawn text real. Outcomes are checked in
 * views, the clipboard, shared files, toasts and DocumentBean rows. VIP status, the login token
 * and the once_time flag are set in SPUtils just before the step that reads them; OcrScreens.setUp
 * clears them before each test.
 */
package com.elnorio.saomiaoquannengwang.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.TestUtil;
import com.elnorio.saomiaoquannengwang.appui.activity.ContainerActivity;
import com.elnorio.saomiaoquannengwang.appui.activity.LoginActivity;
import com.elnorio.saomiaoquannengwang.base.BaseApplication;
import com.elnorio.saomiaoquannengwang.db.bean.DocumentBean;
import com.elnorio.saomiaoquannengwang.db.helper.DatabaseImpl;
import com.elnorio.saomiaoquannengwang.model.event.TaskSuccessEvent;
import com.elnorio.saomiaoquannengwang.widget.dialog.SelectVipOrVideoDialog;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import me.pqpo.smartcropperlib.view.CropImageView;

/** Crop, then text OCR, photo translation, receipt, business card and whole question. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecognitionTest extends OcrScreens {
    /**
     * Used for database queries, app directories and checks on started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void textOcrCropsRecognisesCopiesSharesAndSaves() throws Exception {
        ContainerActivity cut = openCut(picture("text", row("HELLO WORLD"), row("PAPER SCANNER")), 6, false);
        CropImageView crop = cut.findViewById(R.id.crop);
        // The picture is 1200 x 320 (100 + 110 * 2 rows). Rotating left swaps the sides, so the
        // height becomes 1200, and rotating right brings the width back to 1200.
        int width = crop.getBitmap().getWidth();
        click(cut, R.id.left);
        assertEquals(width, crop.getBitmap().getHeight());
        click(cut, R.id.right);
        assertEquals(width, crop.getBitmap().getWidth());
        // Each click toggles the label between its two texts.
        click(cut, R.id.xifu);
        assertEquals("全部", ((TextView) cut.findViewById(R.id.xifu)).getText());
        click(cut, R.id.xifu);
        assertEquals("吸附", ((TextView) cut.findViewById(R.id.xifu)).getText());
        click(cut, R.id.finish);
        ContainerActivity text = open(next());
        // Finishing the crop closes the crop screen once the result is on its way.
        assertTrue(cut.isFinishing());
        String words = ((TextView) text.findViewById(R.id.edit_text)).getText().toString();
        // Every recognised line ends with a newline, including the last.
        assertEquals("HELLO WORLD\nPAPER SCANNER\n", words);
        ImageView image = text.findViewById(R.id.img_text);
        // The picture is loaded into the view asynchronously.
        TestUtil.waitFor(() -> image.getDrawable() != null);

        click(text, R.id.copy_text);
        assertEquals(words, clip());

        share(text, 0);
        // Share row 0 writes a PDF into the app's Pdf directory, row 1 sends the original picture,
        // and row 2 saves and shows a toast.
        File[] pdfs = app.getDir("Pdf", Context.MODE_PRIVATE).listFiles();
        assertTrue(shared("application/pdf").endsWith(pdfs[0].getAbsolutePath()));
        assertTrue(PdfTextExtractor.getTextFromPage(new PdfReader(pdfs[0].getAbsolutePath()), 1).contains("PAPER SCANNER"));
        share(text, 1);
        assertTrue(shared("image/*").endsWith(new File(bean(text.getIntent()).getPath()).getName()));
        share(text, 2);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        click(text, R.id.text_finish);
        List<DocumentBean> docs = DatabaseImpl.queryAll(app);
        assertEquals(1, docs.size());
        assertEquals(1, docs.get(0).getMType());
        // The title is the text with its newlines removed, cut to 20 characters: "HELLO WORLD"
        // (11) plus "PAPER SCA" (9).
        assertEquals("HELLO WORLDPAPER SCA", docs.get(0).getMTitle());
        assertTrue(text.isFinishing());
    }

    @Test
    public void photoTranslationShowsTextPairAndTranslation() throws Exception {
        // The same typeId with flag true opens the translation screen instead of the text screen.
        ContainerActivity tr = recognise(picture("tr", row("GOOD BOOK")), 6, true);
        assertEquals("GOOD BOOK\n", ((TextView) tr.findViewById(R.id.tr_form)).getText().toString());
        assertEquals("中文", ((TextView) tr.findViewById(R.id.tr_1)).getText());
        assertEquals("英语", ((TextView) tr.findViewById(R.id.tr_2)).getText());
        // Recognition alone saves a document, before any translation is asked for.
        assertEquals(0, DatabaseImpl.queryAll(app).get(0).getMType());

        click(tr, R.id.tr_start);
        TextView to = tr.findViewById(R.id.tr_to);
        TestUtil.waitFor(() -> to.getText().length() > 0);
        assertEquals("[en] GOOD BOOK\n", to.getText().toString());
        click(tr, R.id.tr_to_copy);
        assertEquals("[en] GOOD BOOK\n", clip());

        // An error reply (no result list) is told like a failed request; the translation stays.
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", ex -> {
            byte[] body = "{\"error_code\":\"54003\",\"error_msg\":\"Invalid Access Limit\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        refusing.start();
        String base = System.getProperty("okgo.baseUrl");
        System.setProperty("okgo.baseUrl", "http://localhost:" + refusing.getAddress().getPort());
        try {
            click(tr, R.id.tr_start);
            TestUtil.waitFor(() -> "服务器开小差了，请稍后再试～".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored even on failure, so later tests reach the local server again.
            System.setProperty("okgo.baseUrl", base);
            refusing.stop(0);
        }
        // The failed request leaves the earlier translation on screen.
        assertEquals("[en] GOOD BOOK\n", to.getText().toString());
    }

    @Test
    public void translateFromTextIsForVipsOnly() throws Exception {
        // As the file list reopens a saved text document.
        TaskSuccessEvent event = new TaskSuccessEvent("{\"words_result\":[{\"words\":\"HELLO\"}]}", 1, picture("vip", row("HELLO")));
        ContainerActivity text = open(new Intent(app, ContainerActivity.class).putExtra("bean", event));
        click(text, R.id.tran_text);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SelectVipOrVideoDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Without VIP, only the dialog appears and no screen is started.
        assertNull(shadowOf(app).getNextStartedActivity());

        SPUtils.getInstance().put("vip_type", "FOREVER_VIP");
        click(text, R.id.tran_text);
        assertEquals(0, bean(next()).getFunId());
    }

    @Test
    public void receiptAndBusinessCardShowWhatTheServerFound() throws Exception {
        SPUtils.getInstance().put("vip_type", "FOREVER_VIP");
        ContainerActivity receipt = recognise(picture("receipt", row("MILK 3.20"), row("TOTAL 12.50")), 1, false);
        assertEquals("MILK 3.20\nTOTAL 12.50\n", ((TextView) receipt.findViewById(R.id.edit_text)).getText().toString());
        // Destroying the receipt screen unsubscribes it, so it cannot also react to the card's
        // result.
        closeScreens(); // the user leaves it before the next photo

        ContainerActivity card = recognise(picture("card", row("John Smith"), row("Sales Manager"), row("13812345678")), 2, false);
        // Lines appear in the order the server returns them, with the phone number first.
        assertEquals("13812345678\nJohn Smith\nSales Manager\n", ((TextView) card.findViewById(R.id.edit_text)).getText().toString());
        click(card, R.id.text_finish);
        // The newest document is first and records the business-card type.
        assertEquals(8, DatabaseImpl.queryAll(app).get(0).getMType());
    }

    @Test
    public void wholeQuestionShowsTheQuestionAndItsAnalysis() throws Exception {
        SPUtils.getInstance().put("vip_type", "FOREVER_VIP");
        // For this type the formatted math view is shown and the plain text view is hidden.
        ContainerActivity question = recognise(picture("question", row("12 + 30 =")), 3, false);
        TextView math = question.findViewById(R.id.math_text);
        assertEquals(View.VISIBLE, math.getVisibility());
        assertEquals(View.GONE, question.findViewById(R.id.edit_text).getVisibility());
        // Whitespace is stripped so that line breaks in the rendered question and analysis do not
        // matter.
        assertEquals("12+30=12+30=42", math.getText().toString().replaceAll("\\s", ""));
    }

    @Test
    public void cutAsksLoginThenOffersVipOrOneFreeUse() throws Exception {
        // With isShowAD set, the dialog offers the video option as well as VIP.
        BaseApplication.mInstance.isShowAD = true;
        ContainerActivity cut = openCut(picture("free", row("TOTAL 9")), 1, false);
        click(cut, R.id.finish);
        // With no token, finishing the crop asks for login first.
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        SPUtils.getInstance().put("token", "t");
        click(cut, R.id.finish);
        SelectVipOrVideoDialog dialog = (SelectVipOrVideoDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(View.VISIBLE, dialog.mTvOpenVideo.getVisibility());
        // Choosing the video grants a single use, stored as once_time.
        dialog.mTvOpenVideo.performClick();
        assertTrue(SPUtils.getInstance().getBoolean("once_time"));

        // The next finish spends the free use, clears the flag and starts recognition.
        click(cut, R.id.finish);
        assertFalse(SPUtils.getInstance().getBoolean("once_time"));
        assertEquals(7, bean(next()).getFunId());
    }

    @Test
    public void backFromCropAsksFirst() throws Exception {
        openCut(picture("back", row("X")), 6, false);
        // Re-created (a rotation, a process restart): the crop screen comes back with its picture.
        ContainerActivity cut = OPENED.get(0).recreate().get();
        assertEquals(1200, ((CropImageView) cut.findViewById(R.id.crop)).getBitmap().getWidth());
        Toolbar toolbar = cut.findViewById(R.id.toolbar);
        View nav = null;
        // The navigation button is the toolbar's ImageButton child; the loop keeps the last one
        // found.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                nav = toolbar.getChildAt(i);
            }
        }
        nav.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel only closes the dialog and the screen stays; confirming finishes the crop screen.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(cut.isFinishing());
        nav.performClick();
        dialog.findViewById(R.id.tv_sure).performClick();
        assertTrue(cut.isFinishing());
    }
}
