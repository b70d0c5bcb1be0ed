/*
 * Wraps a full-width popup holding the translation_popup layout and shows it dropped below an
 * anchor view. After each show it hands the inflated content view to the registered
 * onPopUpShowListener, so the caller wires up the popup's controls there.
 */
package com.elnorio.saomiaoquannengwang.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.elnorio.saomiaoquannengwang.R;

public class TranslationSetPopup extends PopupWindow {

    private final View contentView;
    private Context context;
    private onPopUpShowListener onPopUpShowListener;

    public TranslationSetPopup(Context context){
        super(context);
        this.context = context;
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Being outside-touchable and focusable with a non-null transparent background lets a
        // touch outside or the back key dismiss the popup.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contentView = LayoutInflater.from(context).inflate(R.layout.translation_popup, null, false);
        setContentView(contentView);
    }

    public void show(View view){
        showAsDropDown(view, 0, 0, Gravity.NO_GRAVITY);
        // Runs after showAsDropDown, so calling show before setOnPopUpShowListener throws a
        // NullPointerException here.
        onPopUpShowListener.onShow(contentView);
    }

    public interface onPopUpShowListener{
        void onShow(View contentView);
    }

    public void setOnPopUpShowListener(TranslationSetPopup.onPopUpShowListener onPopUpShowListener){
        this.onPopUpShowListener = onPopUpShowListener;
    }
}
