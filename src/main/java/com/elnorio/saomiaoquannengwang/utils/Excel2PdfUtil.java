/*
 * Turns a legacy .xls workbook into a minimal HTML table string with Apache POI. DataFormatter
 * renders each cell as the sheet displays it, and htmlEncode escapes characters such as < and &.
 * Stream and workbook close through try-with-resources. On an IOException the trace is printed and
 * the rows built so far are kept, so an unreadable file yields just <table></table>.
 */
package com.elnorio.saomiaoquannengwang.utils;

import android.text.TextUtils;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;

import java.io.FileInputStream;
import java.io.IOException;

public class Excel2PdfUtil {

    /** The first sheet of an .xls as an HTML table; a br ends each row so the stripped text keeps lines. */
    public static String readExcelToHtml(String xlsPath) {
        StringBuilder html = new StringBuilder("<table>");
        try (FileInputStream in = new FileInputStream(xlsPath); HSSFWorkbook workbook = new HSSFWorkbook(in)) {
            DataFormatter formatter = new DataFormatter();
            for (Row row : workbook.getSheetAt(0)) {
                html.append("<tr>");
                // A Row's iterator skips cells never created, so a blank column shifts later cells
                // one place left.
                for (Cell cell : row) {
                    html.append("<td>").append(TextUtils.htmlEncode(formatter.formatCellValue(cell))).append(" </td>");
                }
                html.append("</tr><br>");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return html.append("</table>").toString();
    }
}
