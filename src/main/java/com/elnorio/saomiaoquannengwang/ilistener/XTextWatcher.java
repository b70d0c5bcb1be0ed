/*
 * Lets a caller follow the text length through one callback instead of implementing all three
 * TextWatcher methods.
 */
package com.elnorio.saomiaoquannengwang.ilistener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Forwards only onTextChanged, passing the field's length.
 * setOnTextChange must be called before any text changes.
 */
public class XTextWatcher implements TextWatcher {

    private onTextChange onTextChange;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // s holds the whole current text, so turning "ab" into "abc" reports 3, not the one
        // character typed.
        onTextChange.onChange(s.length());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setOnTextChange(onTextChange onTextChange) {
        this.onTextChange = onTextChange;
    }

    public interface onTextChange {

        void onChange(int count);
    }
}
