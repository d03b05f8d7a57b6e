/*
 * Signs in, adds one evaluation record for the user straight into the store, and opens the
 * evaluation home while the store's lock is held, so the page lays out before any reply arrives.
 * It then checks the loaded state item, the bar and the radar chart's background. It follows the
 * history link into the history page, which must list that one record, and finally taps back.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby;

import com.obviren.university.app.Screens;
import static com.obviren.university.app.app.tab.home.home_fragment.HomeFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby.fragment.EvaluationResultData;
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_histroy.AnswerHistroyActivity;
import com.zd.university.library.LibraryCallsKt;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/**
 * The baby evaluation shows the baby's state from the server, under its bar (back and title) and over
 * the radar chart of the five areas; its history lists the baby's evaluations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp")
public class HomeEvaluationActivityTest {

    @Test
    public void theStateAndTheHistoryOfTheBabysEvaluations() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            JSONObject user = server.store().first("users", "mobile", "13800000001");
            LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                    .putString(StorageKeys.token, server.store().issueToken(user));
            // The record only needs uid and a time; store.add returns the new key, which is
            // written back as count_id.
            JSONObject done = new JSONObject();
            done.put("uid", user.get("uid"));
            done.put("evaluation_time", 1700000000);
            done.put("count_id", server.store().add("evaluations", done));

            HomeEvaluationActivity home;
            // the server answers after the page's first layout (its handlers wait for the store)
            synchronized (server.store()) {
                // Holding the store's monitor blocks the server handlers, so idling the main
                // looper for one second inside the block runs the page's first layout with no data
                // yet.
                home = Robolectric.buildActivity(HomeEvaluationActivity.class).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            // Once loaded there are four items; the state item is at index 1, and its type is 4.
            waitUntil(() -> home.evaluationFragment.getItems().size() == 4);
            EvaluationResultData state = (EvaluationResultData) home.evaluationFragment.getItems().get(1);
            assertEquals(4, state.getType());
            assertEquals("豆豆", state.getBabyInfo().getName());

            RecyclerView list = home.evaluationFragment.ui.recyclerView;
            // Runs pending layout so that the rows below exist for findViewByPosition.
            shadowOf(Looper.getMainLooper()).idle();
            Screens.assertShown(home.evaluationFragment.ui.titleTv);
            // the chart is drawn white: its ground is not
            View radar = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.evaluation_radarview_rd);
            Screens.assertShown(radar);
            // The cast assumes the chart's background is a plain colour drawable; any other
            // drawable fails here with ClassCastException.
            assertNotEquals(Color.WHITE, ((ColorDrawable) radar.getBackground()).getColor());
            Screens.tap(list.getLayoutManager().findViewByPosition(1).findViewById(R.id.evaluation_adapter_evHistroyTv));
            // getNextStartedActivity takes the intent off the queue, and the history page is built
            // from it so that it gets the same extras.
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(AnswerHistroyActivity.class.getName(), opened.getComponent().getClassName());
            AnswerHistroyActivity history = Robolectric.buildActivity(AnswerHistroyActivity.class, opened).setup().get();
            waitUntil(() -> "豆豆".contentEquals(history.ui.babyName.getText()));
            // One row, for the one evaluation added above.
            assertEquals(1, history.ui.adapter.getItemCount());
            Screens.tap(home.evaluationFragment.ui.backImg);
            // The back image finishes the home activity.
            assertTrue(home.isFinishing());
        } finally {
            server.stop();
        }
    }
}
