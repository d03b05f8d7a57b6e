/*
 * Checks that DefaultPictureDecoder maps text holding a smiley code to the file name of the
 * matching emotion in the EmotionManager's groups. It also checks that text without a code throws
 * DecodeException. The first test registers group "g1" in the shared manager, and the @After step
 * removes it again.
 */
package com.nd.android.sdp.im.common.emotion.library.decode;

import static org.junit.Assert.assertEquals;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.bean.PicGroup;
import com.nd.android.sdp.im.common.emotion.library.exception.DecodeException;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.PresetFileStragedy;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultPictureDecoderTest {

    /**
     * The manager is a singleton whose groups map outlives each test, so "g1" is removed to keep
     * other tests from seeing it.
     */
    @After
    public void removeGroup() {
        EmotionManager.getInstance().getGroups().remove("g1");
    }

    @Test
    public void smileyTextGivesTheBundledImageOfItsGroup() throws Exception {
        PresetFileStragedy stragedy = new PresetFileStragedy();
        // The group and its emotion share the same PresetFileStragedy instance.
        Group group = new PicGroup(stragedy);
        group.setId("g1");
        Emotion emotion = Emotion.create(stragedy, PicGroup.class);
        emotion.setId("42");
        emotion.setGroupID("g1");
        emotion.setFileName("assets://emotions/g1/res/42.png");
        group.addEmotion("42", emotion);
        // The decoder can only resolve "[g1:42]" once group g1 holding emotion 42 is in the
        // manager's map.
        EmotionManager.getInstance().getGroups().put("g1", group);

        // The code "[g1:42]" sits in the middle of other words, and the result is the emotion's
        // file name exactly as it was set.
        assertEquals("assets://emotions/g1/res/42.png", new DefaultPictureDecoder().decode("look [g1:42] here"));
    }

    @Test(expected = DecodeException.class)
    public void contentWithoutSmileyTextFails() throws Exception {
        // Text with no "[group:id]" code must throw DecodeException rather than return a value.
        new DefaultPictureDecoder().decode("no smiley here");
    }
}
