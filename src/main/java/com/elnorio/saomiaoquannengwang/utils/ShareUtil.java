/*
 * Shares a local file through the system chooser. Each public method only picks the MIME type.
 * share turns the path into a FileProvider content uri, grants the receiving app read access and
 * starts the chooser.
 */
package com.elnorio.saomiaoquannengwang.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShareUtil {

    public static void sharePdf(Context context, String path) {
        share(context, path, "application/pdf");
    }

    public static void shareImg(Context context, String path) {
        share(context, path, "image/*");
    }

    public static void shareExcel(Context context, String path) {
        share(context, path, "application/vnd.ms-excel");
    }

    private static void share(Context context, String path, String type) {
        // The authority must match the provider declared in the manifest, and the file must lie
        // under a path that provider exposes, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, "com.elnorio.saomiaoquannengwang.fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType(type)
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "分享");
        // Starting an activity from a non-Activity context, such as the application, throws unless
        // NEW_TASK is set.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
