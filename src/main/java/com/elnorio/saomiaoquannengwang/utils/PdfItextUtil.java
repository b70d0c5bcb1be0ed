/*
 * Builds a PDF with iText. The constructor creates an A4 document, binds it to a file writer and
 * opens it. The add methods append content in call order and return the same object for chaining.
 * close finishes the document, and the file stays incomplete until it is called.
 */
package com.elnorio.saomiaoquannengwang.utils;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes an A4 PDF: open in the constructor, add images and text, then close.
 */
public class PdfItextUtil {
    private final Document document;

    public PdfItextUtil(String pdfPath) throws IOException, DocumentException {
        document = new Document(PageSize.A4);
        // The writer is attached before open, so the opened document writes its content to
        // pdfPath.
        PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
        document.open();
    }

    /** The image scaled to fit width x height, centred horizontally. */
    public PdfItextUtil addImageToPdfCenterH(String imagePath, float width, float height) throws IOException, DocumentException {
        Image image = Image.getInstance(imagePath);
        // Keeps the aspect ratio: a 1000x500 image fitted to 500x500 becomes 500x250.
        image.scaleToFit(width, height);
        image.setAlignment(Image.ALIGN_CENTER);
        document.add(image);
        return this;
    }

    public PdfItextUtil addTextToPdf(String content) throws IOException, DocumentException {
        // STSongStd-Light with UniGB-UCS2-H is a CJK font from iText's Asian font set and is not
        // embedded, so the viewer's fonts draw the Chinese text. Each call creates the font again.
        document.add(new Paragraph(content, new Font(BaseFont.createFont("STSongStd-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED))));
        return this;
    }

    public void close() {
        document.close();
    }
}
