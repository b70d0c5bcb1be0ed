/*
 * Adds drag support to a BaseQuickAdapter by handing it to the library's BaseDraggableModule, with
 * no behaviour of its own.
 */
package com.elnorio.saomiaoquannengwang.appui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseDraggableModule;

import org.jetbrains.annotations.NotNull;

public class DragModule extends BaseDraggableModule {
    public DragModule(@NotNull BaseQuickAdapter<?, ?> quickAdapter) {
        super(quickAdapter);
    }
}
