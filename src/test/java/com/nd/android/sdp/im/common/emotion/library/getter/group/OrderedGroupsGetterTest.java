/*
 * Writes a package folder with a config.xml under the sdcard emotion directory, then reads all
 * groups through OrderedGroupsGetter. It checks the groups' order, the group's name, its emotion
 * count and its English text. The read group is then registered in the EmotionManager, and
 * clicking one of its emotions must type its code with a span into an edit text. The @After step
 * removes "cat" from the shared manager.
 */
package com.nd.android.sdp.im.common.emotion.library.getter.group;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.bean.OrderedGroup;
import com.nd.android.sdp.im.common.emotion.library.span.EmotionSpan;
import com.nd.android.sdp.im.common.emotion.library.utils.FileUtils;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class OrderedGroupsGetterTest {

    @After
    public void removeGroup() {
        // The manager's groups map is shared across tests, so the group added at the end of the
        // test is taken out here.
        EmotionManager.getInstance().getGroups().remove("cat");
    }

    @Test
    public void downloadedPackageIsReadFromItsConfigAndTypedAsImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.init(app);
        // The folder is named "cat_pkg", but the group's key below is "cat", taken from the id
        // attribute in config.xml.
        File pkg = new File(FileUtils.getSdcardEmotionDir(app), "cat_pkg");
        pkg.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pkg, "config.xml"))) {
            // The group holds two emotions, ids 1 and 2, each with a file name and an English
            // text.
            out.write(("<group id=\"cat\" name=\"Cats\" ext=\"png\" thumbExt=\"png\" type=\"3\">"
                    + "<emotion id=\"1\" file=\"purr\"><text lang=\"en\">purr</text></emotion>"
                    + "<emotion id=\"2\" file=\"hiss\"><text lang=\"en\">hiss</text></emotion>"
                    + "</group>").getBytes("UTF-8"));
        }

        LinkedHashMap<String, OrderedGroup> groups = new OrderedGroupsGetter().getGroups(app).getMap();

        // The map keeps insertion order, so "recent" comes first and the downloaded group "cat"
        // follows it.
        assertEquals("[recent, cat]", new ArrayList<>(groups.keySet()).toString());
        OrderedGroup cat = groups.get("cat");
        assertEquals("Cats", cat.getGroupName());
        assertEquals(2, cat.getEmotionArrays().length);
        Emotion hiss = cat.getEmotions().get("2");
        // The emotion's text is looked up by locale; the ENGLISH lookup returns the lang="en"
        // entry from the XML.
        assertEquals("hiss", hiss.getLangText(java.util.Locale.ENGLISH));

        // The group goes into the manager before the click, and removeGroup takes it out again
        // afterwards.
        EmotionManager.getInstance().getGroups().put("cat", cat);
        EmotionAppcompatEditText input = new EmotionAppcompatEditText(app);
        hiss.click(app, input);
        assertEquals("[cat:2]", input.getText().toString());
        // "[cat:2]" is 7 characters, so 0 to 7 covers the whole inserted code.
        assertEquals(hiss, input.getText().getSpans(0, 7, EmotionSpan.class)[0].getEmotion());
    }
}
