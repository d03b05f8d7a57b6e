/*
 * Opens the personal info page directly, with an InfoBean holding the user's current name. It
 * hands the page a picture file the way the picker would. It then waits until the user's avatar
 * address has changed and equals the head thumbnail kept in the app's storage. Finally it
 * downloads that address and compares the bytes with the picked file, showing the picture was both
 * stored and served back unchanged.
 */
package com.obviren.university.app.app.tab.my.person_setting.personal_info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.my.MySession;
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.InfoBean;
import com.zd.university.library.LibraryCallsKt;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A picture picked as the user's avatar is uploaded: the server keeps it as the account's avatar and serves it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AvatarUploadTest {
    @Test
    public void thePickedPictureReachesTheServerAsTheNewAvatar() throws Exception {
        MySession session = new MySession(10001);
        try {
            // The old avatar is kept so the wait can tell when it has been replaced.
            String before = session.user.getString("avatar");
            InfoBean bean = new InfoBean();
            bean.setName(session.user.getString("name"));
            // The page receives the int 1 under key2 and the bean under key3; only the name is set
            // on the bean.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class)
                    .putExtra(ZDActivity.Companion.getKey2(), 1).putExtra(ZDActivity.Companion.getKey3(), bean);
            PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
            // The path is relative to the directory the tests run in.
            File picked = new File("stubs/standin/server/data/files/cover_blue.png");
            // The empty second argument is passed as given; only the file matters here.
            info.onRequestPhoto(picked, ""); // what the picture picker hands the screen

            JSONObject user = session.user;
            // Both parts are needed. A changed avatar alone could be seen before the app has
            // stored the new thumbnail under StorageKeys.headThumb.
            MySession.waitUntil(() -> !before.equals(user.getString("avatar"))
                    && user.getString("avatar").equals(LibraryCallsKt.createDialogBuilder(info).getString(StorageKeys.headThumb)));
            String url = user.getString("avatar");
            // openStream fetches the stored address, and try-with-resources closes the stream even
            // when the comparison fails.
            try (InputStream kept = new URL(url).openStream()) {
                // Byte-for-byte equality means the file came back neither resized nor re-encoded.
                assertArrayEquals(Files.readAllBytes(picked.toPath()), kept.readAllBytes());
            }
        } finally {
            session.stop();
        }
    }
}
