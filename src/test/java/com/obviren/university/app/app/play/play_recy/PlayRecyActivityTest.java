/*
 * Builds three chapter beans, opens PlayRecyActivity with them as a parcelable list under key1,
 * and taps the play image of the middle row. It then checks the result the page returns. The
 * result code is 1, the chapter id comes back as a string under "PLAY_RECY", and the chapter's
 * title lands in PlayNotification's play params. No server is involved; the page works only from
 * the list it is given.
 */
package com.obviren.university.app.app.play.play_recy;

import com.obviren.university.app.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.obviren.university.app.App;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsCatalogBean;
import com.obviren.university.app.util.PlayNotification;
import com.zd.university.library.view.ItemListAdapter;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The older play list page (its only opener, the older PlayAudioActivity, is out of the build, so it
 * is started with the list under key1 as it reads it): a row's play button hands the chapter back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PlayRecyActivityTest {

    @Test
    public void aRowsPlayButtonReturnsItsChapter() {
        ArrayList<CourseDetailsCatalogBean> list = new ArrayList<>();
        // Ids 2011 to 2013 give sorts 1 to 3 and titles 第1讲 to 第3讲, so adapter position 1 holds id
        // 2012, sort 2.
        for (int id = 2011; id <= 2013; id++) {
            CourseDetailsCatalogBean chapter = new CourseDetailsCatalogBean();
            chapter.setId(id);
            chapter.setSort(id - 2010);
            chapter.setTitle("第" + (id - 2010) + "讲");
            list.add(chapter);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlayRecyActivity.class)
                .putParcelableArrayListExtra(ZDActivity.Companion.getKey1(), list);
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // RecyclerView can lay out rows.
        PlayRecyActivity page = Robolectric.buildActivity(PlayRecyActivity.class, open).setup().get();
        RecyclerView rows = page.ui.recyclerView;
        // Advances the main looper by 100 ms of clock time so posted layout work runs before the
        // children are counted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // getChildCount counts only laid-out children, so 3 means every row is attached and
        // position 1 has a view holder.
        assertEquals(3, rows.getChildCount());

        // the play button of the second row
        ItemListAdapter.AnkoViewHolder<?> second = (ItemListAdapter.AnkoViewHolder<?>) rows.findViewHolderForAdapterPosition(1);
        Screens.tap(((PlayRecyActivity.ItemHolder<?>) second.getUi()).playImg);
        assertEquals(1, shadowOf(page).getResultCode());
        // The id was set as an int but is read back as a String, so the page must put it as text:
        // 2012 becomes "2012".
        assertEquals("2012", shadowOf(page).getResultIntent().getStringExtra("PLAY_RECY"));
        assertEquals("第2讲", PlayNotification.INSTANCE.getPlayParams().getTitle());
        assertTrue(page.isFinishing());
    }
}
