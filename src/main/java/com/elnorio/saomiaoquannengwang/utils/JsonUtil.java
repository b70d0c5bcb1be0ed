/*
 * Small helpers with no shared state: Gson parsing into a given class, the build channel read from
 * manifest meta-data, and the file path stored in MediaStore's DATA column for a content uri.
 */
package com.elnorio.saomiaoquannengwang.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.gson.Gson;

public class JsonUtil {

    public static <T> T parse(String json, Class<T> clazz) {
        // Builds a new Gson on every call. Gson returns null for a null or empty json string.
        return new Gson().fromJson(json, clazz);
    }

    /** The manifest meta-data "CHANNEL", or "official" when absent. */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Any meta-data type is accepted: an integer value 5 comes back as "5" through
            // String.valueOf.
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "official";
    }

    /** The file path behind a media content uri, or null. */
    public static String getFileFromContentUri(Context context, Uri uri) {
        String path = null;
        // Only the DATA column is requested, so it sits at index 0. A null cursor or an empty
        // result leaves path null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
