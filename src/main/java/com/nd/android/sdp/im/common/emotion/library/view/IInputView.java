/*
 * Wraps the text field so emotions can read and replace its text and selection, take its text
 * size, and trigger a backspace.
 */
package com.nd.android.sdp.im.common.emotion.library.view;

import android.content.Context;
import android.text.Editable;
import android.util.Pair;

/**
 * The input field emotions are typed into.
 */
public interface IInputView {
    Context getContext();

    Editable getText();

    void setText(CharSequence text);

    float getTextSize();

    int getSelectionStart();

    int getSelectionEnd();

    void setSelection(Pair<Integer, Integer> selection);

    void onBackSpace();
}
