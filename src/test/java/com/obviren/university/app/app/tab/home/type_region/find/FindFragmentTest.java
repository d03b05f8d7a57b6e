/*
 * Seeds a collection for a signed-in account on StandInServer, opens InformationActivity and
 * checks that the post list it fetches marks only that post as collected. The server is started,
 * the app is pointed at it, and it is stopped in finally so a failed assertion does not leave it
 * running.
 */
package com.obviren.university.app.app.tab.home.type_region.find;

import static com.obviren.university.app.app.tab.home.home_fragment.HomeFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.app.tab.home.type_region.find.information.InformationActivity;
import com.zd.university.library.LibraryCallsKt;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/** The find screen lists the server's posts, each marked collected as the signed-in account left it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FindFragmentTest {

    @Test
    public void thePostsAreListedWithTheAccountsCollections() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            JSONObject user = server.store().first("users", "mobile", "13800000001");
            LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                    .putString(StorageKeys.token, server.store().issueToken(user));
            // The row ties this account's uid to the post with id 2, the one asserted as collected
            // below.
            JSONObject collection = new JSONObject();
            collection.put("uid", user.get("uid"));
            collection.put("faxian_id", "2");
            server.store().add("find_collections", collection);

            InformationActivity screen = Robolectric.buildActivity(InformationActivity.class).setup().get();
            // The list fills asynchronously; waiting for all three posts keeps the index checks
            // below from running on a partial list.
            waitUntil(() -> screen.findFragment.getListData().getList().size() == 3);
            List<FindListBean> posts = screen.findFragment.getListData().getList();
            assertEquals(2, posts.get(1).getId());
            assertEquals(true, posts.get(1).isCollection());
            // The first post has no collection row for this account, so it must come back
            // uncollected.
            assertEquals(false, posts.get(0).isCollection());
        } finally {
            server.stop();
        }
    }
}
