/*
 * Tests that formatMessage first emits a message's original text and then a version in the user's
 * language, which is looked up on a StandInServer by its template reference. Both tests go through
 * shown. It sets the locale to English, attaches the supported-language, template and resource
 * headers, and collects emissions until two arrive. An unknown template falls back to the original
 * text. tearDown restores the default locale that was saved when the test instance was created.
 */
package nd.sdp.android.im.sdk.multiLanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.core.util.Pair;

import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_LanguageResource;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_LanguageTemplate;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_SupportLanguage;
import rx.functions.Action1;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest {
    private final StandInServer server = new StandInServer();
    /**
     * The locale is captured when the field is initialised, before shown changes it, so restore
     * can put it back for later tests in the same JVM.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(locale);
        server.stop();
    }

    /** What a message of the template shows, in order: first the original text, then the final one. */
    private List<Pair<Boolean, CharSequence>> shown(String templateRef, String text) throws Exception {
        server.start();
        server.pointAppAt();
        GlobalHttpConfig.bindArgument("IMBaseUrl", server.baseUrl());
        Locale.setDefault(Locale.ENGLISH);
        MessageHeader_SupportLanguage support = new MessageHeader_SupportLanguage();
        // The message declares zh and en, so English, the default locale set above, is one of its
        // languages.
        support.setValue("zh,en");
        MessageHeader_LanguageTemplate template = new MessageHeader_LanguageTemplate();
        template.setValue(templateRef);
        MessageHeader_LanguageResource resource = new MessageHeader_LanguageResource();
        resource.setValue("{\"name\":\"#101#\"}");

        // A CopyOnWriteArrayList is used because emissions may be added from another thread while
        // this thread reads the list's size.
        final List<Pair<Boolean, CharSequence>> shown = new CopyOnWriteArrayList<>();
        LanguageManager.getInstance().formatMessage(template, text, support, resource)
                .subscribe(new Action1<Pair<Boolean, CharSequence>>() {
                    @Override
                    public void call(Pair<Boolean, CharSequence> each) {
                        shown.add(each);
                    }
                });
        // Waits at most 200 × 25 ms, about 5 s. The main looper is idled on each pass in case the
        // results are delivered there.
        for (int i = 0; i < 200 && shown.size() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first emission is flagged false and is the original text unchanged. The second,
        // flagged true, is the final text.
        assertFalse(shown.get(0).first);
        assertEquals(text, shown.get(0).second.toString());
        assertTrue(shown.get(1).first);
        return shown;
    }

    @Test
    public void aTemplateMessageIsShownInTheUsersLanguage() throws Exception {
        assertEquals("Alice joined the room", shown("tpl_join", "Alice 加入了房间").get(1).second.toString());
    }

    @Test
    public void anUnknownTemplateGivesItsOriginalText() throws Exception {
        // String.valueOf turns a null second element into "null" instead of throwing, so a missing
        // result fails this comparison.
        assertEquals("Bob 离开了房间", String.valueOf(shown("tpl_unknown", "Bob 离开了房间").get(1).second));
    }
}
