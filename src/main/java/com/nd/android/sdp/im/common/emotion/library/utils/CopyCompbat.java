/*
 * Adjusts EditText selections so that text covered by an EmotionSpan is treated as one unit and is
 * not cut partway through. getSelectionEndCompbat works out a selection end that covers a whole
 * encoded emotion when the selection starts on one. onSelectionChangeCombat moves the cursor or
 * range out to span edges and applies it with setSelection. Both methods read spans from the same
 * editable text and keep no state.
 */
package com.nd.android.sdp.im.common.emotion.library.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.nd.android.sdp.im.common.emotion.library.span.EmotionSpan;

public class CopyCompbat {
    public static int getSelectionEndCompbat(EditText editText) {
        int selectionStart = editText.getSelectionStart();
        Editable editable = editText.getText();
        if (editable instanceof Spanned) {
            int end = editable.getSpanEnd(Selection.SELECTION_END);
            EmotionSpan[] spans = editText.getEditableText().getSpans(selectionStart, editable.length(), EmotionSpan.class);
            if (spans != null && spans.length > 0) {
                // Only a one-character selection, starting at end - 1, is widened; any other
                // selection returns the current end unchanged.
                if (selectionStart != end-1) {
                    return end;
                }
                for (EmotionSpan span : spans) {
                    String encodeStr = span.getEmotion().encode();
                    // The first span whose encoded text would run past the end of the text stops
                    // the search and keeps the current end.
                    if (encodeStr.length()+selectionStart > editable.length()) {
                        return end;
                    }
                    if (!TextUtils.isEmpty(encodeStr)) {
                        String selTxt = editable.subSequence(selectionStart, selectionStart + encodeStr.length()).toString();
                        if (encodeStr.equals(selTxt)) {
                            // E.g. an encoded string of length 6 at index 2 with selection 2..3
                            // returns 8, so the whole code is covered.
                            selectionStart += encodeStr.length();
                            return selectionStart;
                        }
                    }
                }
                return end;
            } else {
                return end;
            }
        } else {
            return editText.getSelectionEnd();
        }
    }

    public static void onSelectionChangeCombat(EditText editText, int selStart, int selEnd) {
        boolean isSelectionChange = selStart != selEnd;
        Editable editable = editText.getEditableText();
        if (!TextUtils.isEmpty(editable)) {
            if (selEnd < editable.length()) {
                // Looks one character back from selStart so a cursor just after or inside a span
                // still finds it; a selEnd equal to the text length skips all of this, leaving a
                // cursor at the very end untouched.
                EmotionSpan[] spans = editable.getSpans(selStart - 1, selEnd, EmotionSpan.class);
                if (spans.length > 0) {
                    int newSelectionEndPos = selEnd;
                    int newSelectionStartPos = selStart;
                    int end = editable.getSpanEnd(spans[spans.length - 1]);
                    if (end > selEnd) {
                        newSelectionEndPos = end;
                    }
                    if (isSelectionChange) {
                        int spanLeft = editable.getSpanStart(spans[0]);
                        int spanRight = editable.getSpanEnd(spans[0]);
                        if (selStart >= spanLeft && selStart < spanRight) {
                            newSelectionStartPos = spanLeft;
                        }
                    } else {
                        // A collapsed cursor jumps to the span's end: with a span over 3..9 and
                        // the cursor at 5, both ends become 9, while a range 5..7 inside it
                        // becomes 3..9.
                        newSelectionStartPos = newSelectionEndPos;
                    }
                    editText.setSelection(newSelectionStartPos, newSelectionEndPos);
                }
            }
        }
    }
}
