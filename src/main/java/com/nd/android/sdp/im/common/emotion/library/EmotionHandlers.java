/*
 * Inserts, replaces, removes or re-renders emotion text in an input view. Each edit copies the
 * view's current text into a builder, changes the copy and writes it back. If the view then
 * reports a different length from the builder, the view kept only part of the text, so the
 * original is restored. Decoders come from the EmotionManager configs and run in list order. When
 * the configs or the decoder list is null, text goes in undecoded.
 */
package com.nd.android.sdp.im.common.emotion.library;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.Pair;

import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.decode.IDecoder;
import com.nd.android.sdp.im.common.emotion.library.span.EmotionSpan;
import com.nd.android.sdp.im.common.emotion.library.view.IInputView;

import java.util.ArrayList;

public class EmotionHandlers {
    /**
     * 把选择的表情添加到输入框中
     *
     * @param view 目标输入框
     * @param emotion 当前选择的表情
     * @param textSize 输入框的字体大小
     * @param emotionSize 显示表情的大小
     */
    public static void addEmotion(IInputView view, Emotion emotion, int textSize, int emotionSize) {
        SpannableString spanStrCurrent = new SpannableString(emotion.encode());
        int start = view.getSelectionStart();
        // The length is taken from the encoded text, so the cursor lands just after the inserted
        // emotion.
        int length = spanStrCurrent.length();

        //记录原来的文本，以便设置失败时恢复
        Spannable originText = view.getText();
        SpannableStringBuilder spannable = new SpannableStringBuilder(originText);
        EmotionConfig configs = EmotionManager.getInstance().getConfigs();
        if (configs != null) {
            ArrayList<IDecoder> decoders = configs.getDecoders();
            if (decoders != null) {
                for (IDecoder decoder : decoders) {
                    // Each decoder gets the emotion size first and the text size second, and works
                    // on the new fragment only.
                    decoder.decode(spanStrCurrent, emotionSize, textSize);
                }
            }
        }
        // Inserts at the caret without removing any selected text; for example "ab" with the caret
        // at 1 and an encoded length of 4 becomes six characters, with the cursor at 5.
        spannable.replace(start, start, spanStrCurrent);
        view.setText(spannable);
        //输入框未能完整接收新文本时恢复原来的文字
        int cursor = start + length;
        // A length mismatch means the view did not keep the whole builder, so the cursor returns
        // to where the insert began.
        if (view.getText().length() != spannable.length()) {
            view.setText(originText);
            cursor = start;
        }

        view.setSelection(new Pair<>(cursor, cursor));
    }

    /**
     * 把表情文本替换到输入框的指定位置
     * @param view 目标输入框
     * @param text 替换进去的文本
     * @param start 文本开始位置
     * @param end 文本结束位置
     */
    @Deprecated
    public static void addEmotions(IInputView view, Spannable text, int start, int end) {
        Spannable currentText = view.getText();
        SpannableStringBuilder spannable = new SpannableStringBuilder(currentText);
        int currentPosition = view.getSelectionStart();

        //把当前未显示的表情放到输入框中选中的文字上
        EmotionConfig configs = EmotionManager.getInstance().getConfigs();
        // The view's text size is passed for both decoder size parameters.
        int size = (int) view.getTextSize();
        if (configs != null) {
            ArrayList<IDecoder> decoders = configs.getDecoders();
            if (decoders != null) {
                for (IDecoder decoder : decoders) {
                    decoder.decode(text, size, size);
                }
            }
        }
        try {
            // If start or end is out of range, nothing is replaced and the builder stays an
            // unchanged copy.
            spannable.replace(start, end, text);
        } catch (IndexOutOfBoundsException e) {
            //位置越界时不替换
        }
        view.setText(spannable);
        // The cursor moves forward by the inserted text's length.
        int cursor = currentPosition + text.length();
        if (view.getText().length() != spannable.length()) {
            view.setText(currentText);
            cursor = currentPosition;
        }

        view.setSelection(new Pair<>(cursor, cursor));
    }

    /**
     * 移除输入框的当前选中的文字内容
     * @param view 目标输入框
     */
    @Deprecated
    public static void removeEmotions(IInputView view) {
        Spannable text = new SpannableString("");
        final int currentStart = view.getSelectionStart();
        final int currentEnd = view.getSelectionEnd();

        Spannable originText = view.getText();
        SpannableStringBuilder spannable = new SpannableStringBuilder(originText);
        // Replacing the selection with empty text deletes it; the cursor is not moved here.
        spannable.replace(currentStart, currentEnd, text);
        view.setText(spannable);
        if (view.getText().length() != spannable.length()) {
            view.setText(originText);
        }
    }

    /**
     * 更新表情
     * @param spannable 需要更新的内容
     * @param start 传给解码器的第一个参数
     * @param end 传给解码器的第二个参数
     */
    public static void updateEmotions(Spannable spannable, int start, int end) {
        // Existing emotion spans are removed first, so spans from an earlier decode are not left
        // next to the new ones.
        EmotionSpan[] span = spannable.getSpans(0, spannable.length(), EmotionSpan.class);
        for (int i = 0; i < span.length; i++) {
            spannable.removeSpan(span[i]);
        }
        EmotionConfig configs = EmotionManager.getInstance().getConfigs();
        if (configs != null) {
            ArrayList<IDecoder> decoders = configs.getDecoders();
            if (decoders != null) {
                for (IDecoder decoder : decoders) {
                    // start and end go to each decoder unchanged, so their meaning is set by the
                    // decoders.
                    decoder.decode(spannable, start, end);
                }
            }
        }
    }
}
