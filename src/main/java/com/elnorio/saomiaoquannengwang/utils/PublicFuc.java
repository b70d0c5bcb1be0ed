package com.elnorio.saomiaoquannengwang.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PublicFuc {

    /** JPEG base64 of the bitmap; "" for null (a failed crop). */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return JukeBase64.encode(out.toByteArray());
    }

    /** Base64 of the file's bytes, or null when it cannot be read. */
    public static String imageToBase64(String path) {
        byte[] data = new byte[(int) new File(path).length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            in.readFully(data);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return JukeBase64.encode(data);
    }

    /** Base64 of the image scaled down to about size px on its long side; "" when it does not decode. */
    public static String GetImageBase64String(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / size);
        options.inJustDecodeBounds = false;
        return bitmapToBase64(BitmapFactory.decodeFile(path, options));
    }
}
