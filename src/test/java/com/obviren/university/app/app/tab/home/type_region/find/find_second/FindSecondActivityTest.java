/*
 * Opens FindSecondActivity on StandInServer with the page URL, a false collected flag and the post
 * id as its three start extras, then drives its star and share buttons. Collecting is checked both
 * on the screen's isCollect and in the server's find_collections rows for the account, and
 * onFinshback's result reports the final state to the caller. Before each tap, aMomentLater lets
 * the page's own first request finish, and each test stops the server in finally.
 */
package com.obviren.university.app.app.tab.home.type_region.find.find_second;

import com.obviren.university.app.Screens;
import static com.obviren.university.app.app.tab.home.home_fragment.HomeFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.Screens;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareData;
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult;
import com.obviren.university.app.util.share.ShareDialogActivity;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.zd.university.library.LibraryCallsKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/** A find page's star collects the item for the account and a second tap takes it back; leaving reports the state; the share opens the share sheet with the article. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FindSecondActivityTest {

    @Test
    public void theStarCollectsAndUncollects() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            JSONObject user = server.store().first("users", "mobile", "13800000001");
            LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                    .putString(StorageKeys.token, server.store().issueToken(user));
            // key1 carries the page's URL from the seeded fx row, key2 the starting collected flag
            // and key3 the post id, which comes back as "ids" in the result.
            Intent start = new Intent(RuntimeEnvironment.getApplication(), FindSecondActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), server.store().first("fx", "fx_id", 2).getString("url"))
                    .putExtra(ZDActivity.Companion.getKey2(), false)
                    .putExtra(ZDActivity.Companion.getKey3(), 2);
            FindSecondActivity find = Robolectric.buildActivity(FindSecondActivity.class, start).setup().get();
            aMomentLater();

            // Each tap is followed by a wait on isCollect, so the second tap only comes once the
            // first toggle has answered.
            Screens.tap(find.ui.collectImg);
            waitUntil(find::isCollect);
            // Counting the rows for this account shows the tap reached the server, not just the
            // icon.
            assertEquals(1, server.store().where("find_collections", "uid", user.get("uid")).size());
            Screens.tap(find.ui.collectImg);
            waitUntil(() -> !find.isCollect());
            assertEquals(0, server.store().where("find_collections", "uid", user.get("uid")).size());

            find.onFinshback();
            // After collecting and then uncollecting, the result code is 11 with collect false;
            // reading with a default of true means a missing extra fails.
            assertEquals(11, shadowOf(find).getResultCode());
            assertFalse(shadowOf(find).getResultIntent().getBooleanExtra("collect", true));
            assertEquals(2, shadowOf(find).getResultIntent().getIntExtra("ids", 0));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theShareOpensTheSheetWithTheArticle() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            JSONObject article = server.store().first("fx", "fx_id", 3);
            Intent start = new Intent(RuntimeEnvironment.getApplication(), FindSecondActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), article.getString("url"))
                    .putExtra(ZDActivity.Companion.getKey2(), false)
                    .putExtra(ZDActivity.Companion.getKey3(), 3);
            FindSecondActivity find = Robolectric.buildActivity(FindSecondActivity.class, start).setup().get();
            aMomentLater();
            Screens.tap(find.ui.shareImg);
            // The sheet opens only after the share data arrives, so the test polls with peek,
            // which leaves the intent queued, before getNextStartedActivity takes it.
            waitUntil(() -> shadowOf(find).peekNextStartedActivity() != null);
            Intent sheet = shadowOf(find).getNextStartedActivity();
            assertEquals(ShareDialogActivity.class.getName(), sheet.getComponent().getClassName());
            // The share data travels as a CourseShareResult parcel under key1; its fields must
            // mirror the article row, with cover_url as the image and url as the link.
            CourseShareData shared = ((CourseShareResult) sheet.getParcelableExtra(ZDActivity.Companion.getKey1())).getData();
            assertEquals(article.getString("title"), shared.getTitle());
            assertEquals(article.getString("desc"), shared.getDesc());
            assertEquals(article.getString("cover_url"), shared.getImgUrl());
            assertEquals(article.getString("url"), shared.getLink());
        } finally {
            server.stop();
        }
    }

    /**
     * As a person taps: after the page's own first request (its visit report) has answered. The
     * screen's RequestManager shares one HttpPost between requests that overlap, and the first to
     * answer drops the other's result.
     */
    private static void aMomentLater() throws InterruptedException {
        // 25 rounds of a 20 ms sleep give about 500 ms of real time for the request's thread, and
        // idling the main looper after each round delivers any callbacks it has posted.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }
}
