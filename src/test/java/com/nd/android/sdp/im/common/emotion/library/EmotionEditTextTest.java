/*
 * Checks that tapping an emotion inserts its "[group:id]" code into an emotion-aware edit text,
 * with an EmotionSpan carrying that emotion over the code. It also checks that decoding text turns
 * such codes into spans, and that decoded system smileys draw different pictures. Each test first
 * initialises the app context and then the emotion manager's data from the Robolectric
 * application, and then looks up emotions by group "sys" and id.
 */
package com.nd.android.sdp.im.common.emotion.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Selection;
import android.text.Spannable;

import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.span.EmotionSpan;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class EmotionEditTextTest {

    @Test
    public void clickedEmotionIsTypedAndShownAsImage() {
        Application app = RuntimeEnvironment.getApplication();
        // Every test here sets the app context before initData, and keeps that order.
        AppContextUtils.init(app);
        EmotionManager.getInstance().initData(app);
        Emotion smile = EmotionManager.getInstance().getGroups().get("sys").getEmotions().get("1001");

        EmotionAppcompatEditText input = new EmotionAppcompatEditText(app);
        input.setText("hi ");
        // The caret is at 3, the end of "hi ", so the code goes after the space: "hi " plus
        // "[sys:1001]" gives "hi [sys:1001]".
        input.setSelection(3);
        smile.click(app, input);

        assertEquals("hi [sys:1001]", input.getText().toString());
        // Exactly one span is expected over the whole text, and it must carry the same Emotion
        // that was clicked.
        EmotionSpan[] spans = input.getText().getSpans(0, input.getText().length(), EmotionSpan.class);
        assertEquals(1, spans.length);
        assertEquals(smile, spans[0].getEmotion());

        // Decoding the plain string "a[sys:1001]b" must give a Spannable whose first EmotionSpan
        // exists, without any edit text involved.
        Spannable decoded = (Spannable) EmotionManager.getInstance().decode("a[sys:1001]b", 20, 20);
        assertNotNull(decoded.getSpans(0, decoded.length(), EmotionSpan.class)[0]);
    }

    /** A selection that takes a smiley and the letter after it keeps that letter. */
    @Test
    public void selectionOverASmileyAndALetterKeepsTheLetter() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.init(app);
        EmotionManager.getInstance().initData(app);
        Emotion smile = EmotionManager.getInstance().getGroups().get("sys").getEmotions().get("1001");

        EmotionAppcompatEditText input = new EmotionAppcompatEditText(app);
        input.setText("ab");
        // The caret is at 0, so the code goes before "ab", giving "[sys:1001]ab".
        input.setSelection(0);
        smile.click(app, input);
        // "[sys:1001]" is 10 characters, so the range 0 to 11 covers the whole code plus the "a"
        // after it.
        input.setSelection(0, 11);

        Spannable text = input.getText();
        // The selected text must still read code plus "a", so selecting over the span does not
        // swallow or shift the following letter.
        assertEquals("[sys:1001]a", text.subSequence(Selection.getSelectionStart(text), Selection.getSelectionEnd(text)).toString());
    }

    /** The smileys' pictures are read from the assets (emotions/smiley_default), decoded as pictures are. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void twoSystemSmileysInATextDrawAsTwoDifferentPictures() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.init(app);
        EmotionManager.getInstance().initData(app);

        // Two codes in one string give two spans, one for each smiley, in text order.
        Spannable text = (Spannable) EmotionManager.getInstance().decode("a[sys:1001]b[sys:1002]", 20, 20);

        EmotionSpan[] spans = text.getSpans(0, text.length(), EmotionSpan.class);
        assertEquals(2, spans.length);
        Bitmap first = ((BitmapDrawable) spans[0].getDrawable()).getBitmap();
        Bitmap second = ((BitmapDrawable) spans[1].getDrawable()).getBitmap();
        // The same point, half the first bitmap's width on both axes, is read from both pictures,
        // and the two smileys must differ there.
        int middle = first.getWidth() / 2;
        assertNotEquals(first.getPixel(middle, middle), second.getPixel(middle, middle));
    }
}
