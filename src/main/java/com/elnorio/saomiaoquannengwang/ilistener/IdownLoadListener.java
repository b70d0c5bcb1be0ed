/*
 * Download callbacks: onStart, then onSaveSuccess with the file, or onSaveError.
 */
package com.elnorio.saomiaoquannengwang.ilistener;

import java.io.File;

public interface IdownLoadListener {
    public void onStart();

    public void onSaveSuccess(File file);
    public void onSaveError();
}
