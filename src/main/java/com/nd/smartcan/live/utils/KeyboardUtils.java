/*
 * Hides, shows and measures the soft keyboard. The measurement compares the window's visible frame
 * with the root view's height.
 */
package com.nd.smartcan.live.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的显示、隐藏与高度
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * 隐藏软键盘：给的是 Activity 时按其焦点窗口，否则按整个输入法
     */
    public static void hideSoftInput(Context context) {
        // Returns quietly when no input method service is available.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // An Activity can hide the keyboard through its focused view's window token; if nothing
        // has focus, nothing is hidden.
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        } else if (imm.isActive()) {
            // Without a window token, the input method is toggled instead, and only when it
            // reports itself active.
            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        }
    }

    public static void showSoftInput(Activity activity, EditText editText) {
        // The field takes focus first, because the input method opens for the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 根布局可见区域比其高度少出的部分（软键盘所占）
     */
    public static int getKeyboardHeight(Activity activity, View rootView) {
        Rect visible = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
        // Example: a root height of 2000 and a visible bottom of 1200 give a keyboard height of
        // 800.
        int height = rootView.getRootView().getHeight() - visible.bottom;
        // Negative results, which occur when the visible frame reaches past the root, become 0.
        return Math.max(height, 0);
    }

    /**
     * 可见区域比根布局少出 1/4 以上时认为软键盘在显示
     */
    public static boolean isKeyboardShown(View rootView) {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = rootView.getRootView().getHeight();
        // Example: with a root height of 2000, the keyboard counts as shown once more than 500 px
        // are hidden.
        return rootHeight - visible.bottom > rootHeight / 4;
    }
}
