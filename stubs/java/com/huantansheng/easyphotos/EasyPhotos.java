// Stand-in for EasyPhotos (com.huantansheng.easyphotos), not served: a dialog album over MediaStore's pictures, and saving a bitmap to Pictures.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.utils.bitmap.SaveBitmapCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class EasyPhotos {
    private final Activity mActivity;
    private final ImageEngine mEngine;
    private int mCount = 1;

    private EasyPhotos(Activity activity, ImageEngine engine) {
        mActivity = activity;
        mEngine = engine;
    }

    /** showCamera is not offered: the album only lists the device's pictures. */
    public static EasyPhotos createAlbum(Activity activity, boolean showCamera, ImageEngine imageEngine) {
        return new EasyPhotos(activity, imageEngine);
    }

    /** There is no puzzle menu in this album. */
    public EasyPhotos setPuzzleMenu(boolean show) {
        return this;
    }

    public EasyPhotos setCount(int count) {
        mCount = count;
        return this;
    }

    /**
     * Shows the pictures' names as a multi-choice list, with the last one ticked shown above it. OK
     * returns the ticked ones (at most count, in the order ticked); OK with none ticked or Cancel
     * returns nothing.
     */
    public void start(SelectCallback callback) {
        List<Photo> all = new ArrayList<>();
        Uri table = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor c = mActivity.getContentResolver().query(table, new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                all.add(new Photo(c.getString(1), ContentUris.withAppendedId(table, c.getLong(0)), c.getString(2)));
            }
            c.close();
        }
        String[] names = new String[all.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = all.get(i).name;
        }
        List<Integer> picked = new ArrayList<>();
        ImageView preview = new ImageView(mActivity);
        preview.setAdjustViewBounds(true);
        preview.setMaxHeight(mActivity.getResources().getDisplayMetrics().heightPixels / 3);
        new AlertDialog.Builder(mActivity)
                .setTitle("相册 (" + mCount + ")")
                .setView(preview)
                .setMultiChoiceItems(names, null, (dialog, which, isChecked) -> {
                    if (!isChecked) {
                        picked.remove(Integer.valueOf(which));
                    } else if (picked.size() >= mCount) {
                        ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                    } else {
                        picked.add(which);
                        // Only a new tick loads the preview; unticking leaves the last picture
                        // shown.
                        mEngine.loadPhoto(mActivity, all.get(which).uri, preview);
                    }
                })
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (picked.isEmpty()) {
                        return;
                    }
                    ArrayList<Photo> photos = new ArrayList<>();
                    ArrayList<String> paths = new ArrayList<>();
                    for (int i : picked) {
                        Photo p = all.get(i);
                        photos.add(p);
                        paths.add(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? p.uri.toString() : p.path);
                    }
                    // isOriginal is always false in this stub, which offers no original-picture
                    // choice.
                    callback.onResult(photos, paths, false);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Saves the bitmap as a JPEG in the device's Pictures folder. */
    public static void saveBitmapToDir(Activity act, Bitmap bitmap, SaveBitmapCallBack callBack) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            callBack.onCreateDirFailed();
            return;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            callBack.onFailed(e);
            return;
        }
        // No media scan is run here; callers use notifyMedia for the gallery to see the file.
        callBack.onSuccess(file.getAbsolutePath());
    }

    public static void notifyMedia(Context context, String... paths) {
        MediaScannerConnection.scanFile(context, paths, null, null);
    }

    public static void notifyMedia(Context context, File... files) {
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        notifyMedia(context, paths);
    }
}
