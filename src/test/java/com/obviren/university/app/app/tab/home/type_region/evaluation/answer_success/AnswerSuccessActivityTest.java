package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success;

import static com.obviren.university.app.app.tab.home.home_fragment.HomeFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.zd.university.library.LibraryCallsKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/** The report of an evaluation shows the baby, the overview under the baby's age then, one row per dimension, the warning and the recommended courses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AnswerSuccessActivityTest {

    @Test
    public void theReportShowsEachDimension() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            AnswerSuccessActivity report = openReport(server, 1700000000);
            // the baby, the overview, five dimensions, the warning (all under 60) and the recommended courses
            assertEquals(2 + 5 + 2, report.ui.recyclerView.getAdapter().getItemCount());
            assertEquals(true, report.ui.recyclerView.getChildCount() > 0);
            // the overview is headed with the baby's age when evaluated: born 2021-03-18, evaluated 2023-11-14 (32 months)
            assertEquals(1, shown(report, "2岁5~8个月宝宝成长概述"));
            // evaluated 2023-03-23, at 24 months, the overview ends at the twelfth month of the second year
            assertEquals(1, shown(openReport(server, 1679529600), "1岁9~12个月宝宝成长概述"));
        } finally {
            server.stop();
        }
    }

    private static AnswerSuccessActivity openReport(StandInServer server, long evaluationTime) throws Exception {
        JSONObject user = server.store().first("users", "mobile", "13800000001");
        LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                .putString(StorageKeys.token, server.store().issueToken(user));
        JSONObject done = new JSONObject();
        done.put("uid", user.get("uid"));
        done.put("evaluation_time", evaluationTime);
        for (String d : new String[]{"motion", "fine_motion", "cognition", "language", "society"}) done.put(d, 50.0);
        done.put("count_id", server.store().add("evaluations", done));

        Intent start = new Intent(RuntimeEnvironment.getApplication(), AnswerSuccessActivity.class)
                .putExtra(ZDActivity.Companion.getKey1(), done.getString("count_id"));
        AnswerSuccessActivity report = Robolectric.buildActivity(AnswerSuccessActivity.class, start).setup().get();
        waitUntil(() -> report.ui.recyclerView.getAdapter() != null && report.ui.recyclerView.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return report;
    }

    private static int shown(AnswerSuccessActivity report, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        report.ui.recyclerView.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }
}
