/*
 * Runs a table recognition on a generated three-row picture and checks what it leaves behind: the
 * .xls link on the result screen, the one database row that records it, the web view aimed at the
 * online Office viewer, and the files each share entry writes. Both tests begin with
 * recogniseTable, so each works on its own fresh recognition result. The helpers recognise,
 * picture, row, bean, share and shared are inherited from OcrScreens.
 */
package com.elnorio.saomiaoquannengwang.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.appui.activity.ContainerActivity;
import com.elnorio.saomiaoquannengwang.db.bean.DocumentBean;
import com.elnorio.saomiaoquannengwang.db.helper.DatabaseImpl;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** A picture of a small printed table to a spreadsheet, a PDF of its cells and the shares. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TableTest extends OcrScreens {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The arguments 4 and false are passed to recognise as they stand; the first test then expects
     * mType 4 on the saved row.
     */
    private ContainerActivity recogniseTable() throws Exception {
        return recognise(picture("table", row("NAME", "CITY", "AGE"), row("TOM", "PARIS", "30"), row("ANN", "ROME", "41")), 4, false);
    }

    @Test
    public void tableIsPolledUntilDoneThenShownAndSaved() throws Exception {
        ContainerActivity table = recogniseTable();
        // bean reads the DocumentBean from the intent the result screen was started with, and its
        // URL is the spreadsheet link.
        String xls = bean(table.getIntent()).getUrl();
        assertTrue(xls.endsWith(".xls"));
        List<DocumentBean> docs = DatabaseImpl.queryAll(app);
        assertEquals(1, docs.size());
        assertEquals(4, docs.get(0).getMType());
        // For a table, the spreadsheet URL is stored in mImageUrlList, so the saved row and the
        // intent must hold the same string.
        assertEquals(xls, docs.get(0).getMImageUrlList());
        WebView web = table.findViewById(R.id.excel);
        // The web view loads the viewer page with the raw .xls URL appended as src, not encoded,
        // instead of rendering the file itself.
        assertEquals("https://view.officeapps.live.com/op/view.aspx?src=" + xls, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void tableSharesAsPdfExcelAndPictureAndSaves() throws Exception {
        ContainerActivity table = recogniseTable();
        // Share entries by index, as the asserts below show: 0 PDF, 1 Excel, 2 the source picture,
        // 3 save.
        share(table, 0);
        String pdfUri = shared("application/pdf");
        // Takes the first file in the private Pdf folder, so the test relies on the share having
        // written exactly one file there.
        File pdf = app.getDir("Pdf", Context.MODE_PRIVATE).listFiles()[0];
        assertTrue(pdfUri.endsWith(pdf.getAbsolutePath()));
        // Runs of whitespace collapse to one space so line breaks between cells do not matter; the
        // expected text is the cells read row by row, left to right.
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getAbsolutePath()), 1).replaceAll("\\s+", " ");
        assertEquals("NAME CITY AGE TOM PARIS 30 ANN ROME 41", text.trim());

        share(table, 1);
        String xlsUri = shared("application/vnd.ms-excel");
        assertTrue(xlsUri.endsWith(app.getDir("Excel", Context.MODE_PRIVATE).listFiles()[0].getAbsolutePath()));
        share(table, 2);
        assertTrue(shared("image/*").endsWith(new File(bean(table.getIntent()).getPath()).getName()));
        share(table, 3);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }
}
