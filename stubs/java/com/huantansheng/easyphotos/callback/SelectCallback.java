// Stand-in for EasyPhotos' SelectCallback (com.huantansheng.easyphotos), not served: the album's result.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public interface SelectCallback {
    /** paths holds content URIs from Android Q on, file paths before. */
    void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal);
}
