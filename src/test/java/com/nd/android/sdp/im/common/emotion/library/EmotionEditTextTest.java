package com.nd.android.sdp.im.common.emotion.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.text.Spannable;

import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.span.EmotionSpan;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmotionEditTextTest {

    @Test
    public void clickedEmotionIsTypedAndShownAsImage() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.init(app);
        EmotionManager.getInstance().initData(app);
        Emotion smile = EmotionManager.getInstance().getGroups().get("sys").getEmotions().get("1001");

        EmotionAppcompatEditText input = new EmotionAppcompatEditText(app);
        input.setText("hi ");
        input.setSelection(3);
        smile.click(app, input);

        assertEquals("hi [sys:1001]", input.getText().toString());
        EmotionSpan[] spans = input.getText().getSpans(0, input.getText().length(), EmotionSpan.class);
        assertEquals(1, spans.length);
        assertEquals(smile, spans[0].getEmotion());

        Spannable decoded = (Spannable) EmotionManager.getInstance().decode("a[sys:1001]b", 20, 20);
        assertNotNull(decoded.getSpans(0, decoded.length(), EmotionSpan.class)[0]);
    }
}
