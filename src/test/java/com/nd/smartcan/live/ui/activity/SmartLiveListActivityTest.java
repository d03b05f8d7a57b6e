/*
 * Starts a LiveSession, whose server store the tests read and change, readies the chat room engine
 * and launches the live list activity. Setup then waits until the live part's broadcast list holds
 * rows. One test reads the titles of the rows laid out. The other clears the stored catalogues,
 * detaches and reattaches the replay part, and expects its rebuilt pager to have one page.
 * tearDown stops the session after each test.
 */
package com.nd.smartcan.live.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.chatroom.SmartLiveChatRoomEngine;
import com.nd.smartcan.live.ui.LiveSession;
import com.nd.smartcan.live.ui.fragment.SmartLivePartAddBannerFragment;
import com.nd.smartcan.live.ui.fragment.SmartReplayPartFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.time.Duration;
import android.os.Looper;
import static org.robolectric.Shadows.shadowOf;

/** The live home, opened as SmartLiveClient.gotoLiveList opens it once signed in, lists the server's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class SmartLiveListActivityTest {

    private LiveSession session;
    private SmartLiveListActivity activity;
    private RecyclerView list;

    @Before
    public void openTheLiveList() throws Exception {
        session = new LiveSession();
        // as SmartLiveClient.initSdk readies the chat room engine (on the main thread) before any live request
        SmartLiveChatRoomEngine.init(SmartLiveConfig.isSmartLiveChatRoomEnable(), SmartLiveConfig.getSmartliveChatMessageLimit(), SmartLiveConfig.getSmartLiveChatMaxInput());
        Intent intent = new Intent(AppContextUtils.getContext(), SmartLiveListActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as this application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity = Robolectric.buildActivity(SmartLiveListActivity.class, intent).setup().get();
        // The catalogue arrives after setup returns, so the wait repeats until the live part's
        // list has an adapter with at least one item.
        LiveSession.waitUntil(() -> {
            list = null; // the live part's first catalogue page (the other parts have lists of their own)
            // The fragments and their views may not exist yet, so the search runs again on every
            // poll. If several parts match, the last one with a view wins.
            for (Fragment part : activity.getSupportFragmentManager().getFragments()) {
                if (part instanceof SmartLivePartAddBannerFragment && part.getView() != null) {
                    list = part.getView().findViewById(R.id.rvBroadcast);
                }
            }
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the frames that lay the rows out
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void theLiveListShowsTheBroadcastsOfTheFirstCatalogue() {
        List<String> titles = new ArrayList<>();
        // Only the children currently laid out are read. Rows with no tvTitle view are skipped and
        // do not count.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvTitle);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        assertEquals(Arrays.asList("春季公开课：绘本共读", "亲子手工：纸艺"), titles);
    }

    /** The replay part's view made again (as the pager detaches and attaches a page) when the org has no categories left: one page. */
    @Test
    public void theReplayPartMadeAgainWithNoCategoriesHasOnePage() throws Exception {
        FragmentManager manager = activity.getSupportFragmentManager();
        SmartReplayPartFragment replay = null;
        for (Fragment part : manager.getFragments()) {
            if (part instanceof SmartReplayPartFragment) {
                replay = (SmartReplayPartFragment) part;
            }
        }
        // This is an effectively final copy, so the lambdas below can capture it; replay itself is
        // reassigned in the loop.
        SmartReplayPartFragment part = replay;
        LiveSession.waitUntil(() -> ((ViewPager) part.getView().findViewById(R.id.vp_container)).getAdapter() != null);
        // The store's own monitor is held while the list is cleared, so the change does not
        // interleave with other code that synchronizes on the store.
        synchronized (session.server.store()) {
            session.server.store().list("live_catalogs").clear();
        }
        // commitNow runs each transaction at once, so the old view is torn down and a new one is
        // built before the pager is looked up. The rebuilt part then reads the now-empty catalogue
        // list.
        manager.beginTransaction().detach(part).commitNow();
        manager.beginTransaction().attach(part).commitNow();
        // The pager is looked up again because reattaching creates a new view; the pager found
        // before the detach belonged to the old one.
        ViewPager pager = part.getView().findViewById(R.id.vp_container);
        LiveSession.waitUntil(() -> pager.getAdapter() != null);
        assertEquals(1, pager.getAdapter().getCount());
    }
}
