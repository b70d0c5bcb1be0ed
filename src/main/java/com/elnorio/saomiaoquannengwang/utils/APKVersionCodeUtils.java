package com.elnorio.saomiaoquannengwang.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class APKVersionCodeUtils {

    /**
     * Reads the installed app's versionName from the package manager.
     */
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package returns an empty string rather than throwing.
            return "";
        }
    }
}
