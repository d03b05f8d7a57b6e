/*
 * An EditText that runs EmotionHandlers.updateEmotions on its text after a context menu has been
 * opened while the clipboard holds at least one item. On attach it registers a clipboard listener
 * that keeps mHasClipData current, and on detach it removes that listener. onCreateContextMenu
 * sets mIsPaste, and the next onTextChanged uses it up. It also sends backspace as a DEL key
 * event, moves the cursor to the end when a selection pair is out of range, offers pre-IME keys to
 * an optional callback, and hands selection end and selection changes to CopyCompbat.
 */
package com.nd.android.sdp.im.common.emotion.library.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ClipboardManager.OnPrimaryClipChangedListener;
import android.content.Context;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewDebug;

import com.nd.android.sdp.im.common.emotion.library.EmotionHandlers;
import com.nd.android.sdp.im.common.emotion.library.utils.CopyCompbat;

/**
 *
 * 继承EditText扩展实现图文混排。监听粘贴事件，粘贴后格式化表情内容。
 */
public class EmotionAppcompatEditText extends AppCompatEditText implements IInputView, View.OnCreateContextMenuListener {

    /**
     * Looked up lazily by hasClipData, fetched again on attach, and set back to null once the
     * listener is removed on detach.
     */
    private ClipboardManager mClipboardManager;
    /**
     * Created on attach and set to null on detach, so the same instance reaches both add and
     * remove.
     */
    private OnPrimaryClipChangedListener mOnPrimaryClipChangedListener;

    /**
     * Set true whenever this view's context menu is created, whichever item is then chosen;
     * cleared on attach, on detach, and by the first text change that reformats.
     */
    private boolean mIsPaste = false;
    /**
     * True only when the primary clip is non-null and has at least one item; refreshed on attach
     * and on every clipboard change.
     */
    private boolean mHasClipData = false;
    public EmotionAppcompatEditText(Context context) {
        super(context);
    }

    public EmotionAppcompatEditText(Context context, AttributeSet attrs) {

        super(context, attrs);
        mIsPaste = false;
    }

    @Override
    public void onBackSpace() {
        // Only a key-down is sent, and the editor's normal key handling performs the deletion at
        // the cursor.
        this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Override
    public void setSelection(Pair<Integer, Integer> p) {
        // For a 5-character text, a pair such as (3, 8) throws, and the cursor is placed at 5
        // instead.
        try {
            setSelection(p.first, p.second);
        } catch (IndexOutOfBoundsException e) {
            setSelection(getText().toString().length());
        }
    }

    @Override
    @ViewDebug.ExportedProperty(category = "text")
    public int getSelectionEnd() {
        return CopyCompbat.getSelectionEndCompbat(this);
    }

    private OnKeyPreIme mOnKeyPreIme;

    public void setOnKeyPreIme(OnKeyPreIme l) {
        mOnKeyPreIme = l;
    }

    public interface OnKeyPreIme {
        boolean onKeyPreIme(int keycode, KeyEvent event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // A callback that returns true consumes the key before the IME sees it; otherwise default
        // handling runs.
        if (mOnKeyPreIme != null && mOnKeyPreIme.onKeyPreIme(keyCode, event)) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener captures the application context, and detach uses the application context
        // too for the removal.
        final Context context = getContext().getApplicationContext();
        mIsPaste = false;
        if (mOnPrimaryClipChangedListener == null) {
            mOnPrimaryClipChangedListener = new OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    hasClipData(context);
                }

            };
        }
        // The clipboard is read right after registering, so mHasClipData is correct before the
        // first change event arrives.
        addOnClipChangedListener(context, mOnPrimaryClipChangedListener);
        hasClipData(context);
        // Registering this view as the menu listener is what lets opening a context menu set
        // mIsPaste.
        setOnCreateContextMenuListener(this);
    }

    /**
     * Returns nothing; the result is stored in mHasClipData.
     */
    private void hasClipData(Context context) {
        if (mClipboardManager == null) {
            mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        // If the service lookup gave null, mHasClipData keeps its previous value.
        if (mClipboardManager != null) {
            final ClipData clipData = mClipboardManager.getPrimaryClip();
            if(clipData == null){
                mHasClipData = false;
            }else {
                mHasClipData = clipData.getItemCount() > 0;
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        mIsPaste = true;
    }

    private void addOnClipChangedListener(Context context, OnPrimaryClipChangedListener listener) {
        // The service is always fetched again here, replacing any cached manager.
        mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        mClipboardManager.addPrimaryClipChangedListener(listener);
    }

    private void removeClicpChangedListener(Context context, OnPrimaryClipChangedListener listener) {
        if (mClipboardManager == null) {
            mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        mClipboardManager.removePrimaryClipChangedListener(listener);
        // Clearing the cache makes the next attach or clipboard check look the service up again.
        mClipboardManager = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsPaste = false;
        // Skipped when detach arrives without a listener, for example after a second detach.
        if (mOnPrimaryClipChangedListener != null) {
            removeClicpChangedListener(getContext().getApplicationContext(), mOnPrimaryClipChangedListener);
            mOnPrimaryClipChangedListener = null;
        }

    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Example: the user opens the menu and pastes while the clip has one item, so the text
        // change reformats the whole editable with the text size, cut to int, given as both size
        // arguments. The flag is then cleared, so later typing does not reformat again.
        if (mIsPaste && mHasClipData) {
            EmotionHandlers.updateEmotions(getEditableText(), (int) getTextSize(), (int) getTextSize());
            mIsPaste = false;
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }


    @Override
    protected void onSelectionChanged(int start, int end) {
        super.onSelectionChanged(start, end);
        // Runs after the superclass has updated the selection.
        CopyCompbat.onSelectionChangeCombat(this, start, end);
    }

}
