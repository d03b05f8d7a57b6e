package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_ui;

import static com.obviren.university.app.app.tab.home.home_fragment.HomeFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby.fragment.BabyInfo;
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.AnswerSuccessActivity;
import com.zd.university.library.LibraryCallsKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/** The baby evaluation loads its questions; the answers go to the server and the result screen opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class JM_AnswerEvalActivityTest {

    @Test
    public void theAnswersAreScoredOnTheServerAndTheResultOpens() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            JSONObject user = server.store().first("users", "mobile", "13800000001");
            LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                    .putString(StorageKeys.token, server.store().issueToken(user));
            Intent start = new Intent(RuntimeEnvironment.getApplication(), JM_AnswerEvalActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), new BabyInfo("", 1616025600, 1, "豆豆"));
            JM_AnswerEvalActivity answer = Robolectric.buildActivity(JM_AnswerEvalActivity.class, start).setup().get();
            waitUntil(() -> answer.ui.progressBar != null && answer.ui.progressBar.getMax() == 5);

            answer.onEvalSuccess("501,502", "503,504,505");
            waitUntil(() -> shadowOf(answer).peekNextStartedActivity() != null);
            Intent next = shadowOf(answer).getNextStartedActivity();
            assertEquals(AnswerSuccessActivity.class.getName(), next.getComponent().getClassName());
            JSONObject evaluation = server.store().first("evaluations", "uid", user.get("uid"));
            assertEquals(String.valueOf(evaluation.get("count_id")), next.getStringExtra(ZDActivity.Companion.getKey1()));
            assertEquals(100.0, evaluation.getDoubleValue("motion"), 0);
            assertEquals(0.0, evaluation.getDoubleValue("cognition"), 0);
        } finally {
            server.stop();
        }
    }
}
