// Stand-in for EasyPhotos' SaveBitmapCallBack (com.huantansheng.easyphotos), not served: the result of saveBitmapToDir.
package com.huantansheng.easyphotos.utils.bitmap;

public interface SaveBitmapCallBack {
    void onSuccess(String path);

    void onFailed(Exception e);

    void onCreateDirFailed();
}
