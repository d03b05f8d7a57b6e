package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_ui;

import static com.obviren.university.app.app.tab.home.home_fragment.HomeFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.Screens;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby.fragment.BabyInfo;
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.AnswerSuccessActivity;
import com.zd.university.library.LibraryCallsKt;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import standin.server.Reply;
import standin.server.StandInServer;

/** The baby evaluation loads its questions; the answers go to the server and the result screen opens; it pauses and goes on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp")
public class JM_AnswerEvalActivityTest {

    @Test
    public void theAnswersAreScoredOnTheServerAndTheResultOpens() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            JSONObject user = signIn(server);
            ActivityController<JM_AnswerEvalActivity> screen = open();
            JM_AnswerEvalActivity answer = screen.get();
            // 501 and 502 can be done, 503 to 505 can't
            int[] answers = {R.id.activity_answer_yes_tv, R.id.activity_answer_yes_tv, R.id.activity_answer_no_tv,
                    R.id.activity_answer_no_tv, R.id.activity_answer_no_tv};
            // Each tap waits for its own page, so the answers are given in order as the screen
            // moves from question to question.
            for (int i = 0; i < answers.length; i++) {
                tap(answer, i, answers[i]);
            }
            // The result screen starts only after the server has answered the submit.
            waitUntil(() -> shadowOf(answer).peekNextStartedActivity() != null);
            Intent next = shadowOf(answer).getNextStartedActivity();
            assertEquals(AnswerSuccessActivity.class.getName(), next.getComponent().getClassName());
            JSONObject evaluation = server.store().first("evaluations", "uid", user.get("uid"));
            // The intent's key1 extra is the stored record's count_id, as a string.
            assertEquals(String.valueOf(evaluation.get("count_id")), next.getStringExtra(ZDActivity.Companion.getKey1()));
            // The scores must match exactly, hence a delta of 0.
            assertEquals(100.0, evaluation.getDoubleValue("motion"), 0);
            assertEquals(0.0, evaluation.getDoubleValue("cognition"), 0);
            screen.destroy();
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailedSubmitKeepsTheAnswersAndTheLastOneSendsThemAgain() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            signIn(server);
            // The handler runs on the server's thread while the test reads the list, hence a
            // thread-safe list.
            List<String> sent = new CopyOnWriteArrayList<>();
            // Replaces the submit handler: each call records its cannot_ids parameter, the first
            // call fails with 提交失败, and later calls succeed with count_id 9.
            server.post("evaluation/items/post", call -> {
                sent.add(call.param("cannot_ids"));
                return sent.size() == 1 ? Reply.fail(Reply.FAILED, "提交失败") : Reply.ok(new JSONObject().fluentPut("count_id", 9));
            });
            ActivityController<JM_AnswerEvalActivity> screen = open();
            JM_AnswerEvalActivity answer = screen.get();
            for (int i = 0; i < 5; i++) {
                tap(answer, i, R.id.activity_answer_no_tv);
            }
            // Waits for either outcome. If the screen finishes, the assertion below fails at once
            // instead of the wait timing out; otherwise the single send must be done and selection
            // unlocked again.
            waitUntil(() -> answer.isFinishing() || (sent.size() == 1 && !answer.ui.getSelectionLocked()));
            assertFalse(answer.isFinishing());
            // Tapping the last answer again triggers a second submit.
            tap(answer, 4, R.id.activity_answer_no_tv);
            waitUntil(() -> shadowOf(answer).peekNextStartedActivity() != null);
            // The second send still carries all five ids, so no answer was lost to the failure.
            assertEquals("501,502,503,504,505", sent.get(1));
            screen.destroy();
        } finally {
            server.stop();
        }
    }

    @Test
    public void theSecondQuestionPausesTheEvaluationAndItGoesOn() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            signIn(server);
            ActivityController<JM_AnswerEvalActivity> screen = open();
            JM_AnswerEvalActivity answer = screen.get();
            tap(answer, 0, R.id.activity_answer_yes_tv);
            // The pause control on the second page replaces the question list with the pause
            // layout.
            tap(answer, 1, R.id.activity_answer_pasu_layout);
            waitUntil(() -> answer.ui.pausLayout.isShown() && !answer.ui.rcLayout.isShown());
            // The pause layout shows the name of the baby passed to open().
            assertEquals("豆豆", answer.ui.babyNameTv.getText().toString());

            // Tapping goTv continues, and the question list shows again.
            Screens.tap(answer.ui.goTv);
            waitUntil(() -> answer.ui.rcLayout.isShown() && !answer.ui.pausLayout.isShown());
            // starting again drops the answer given
            tap(answer, 1, R.id.activity_answer_pasu_layout);
            waitUntil(() -> answer.ui.restartTv.isShown());
            Screens.tap(answer.ui.restartTv);
            // The given answers are held in the static AppConfig.answerEvalList, which restarting
            // must empty.
            assertTrue(com.obviren.university.app.util.AppConfig.answerEvalList.isEmpty());
            screen.destroy();
        } finally {
            server.stop();
        }
    }

    /**
     * Points the app at the server and stores a token the store issued for the test user, then
     * returns that user.
     */
    private static JSONObject signIn(StandInServer server) throws Exception {
        server.pointAppAt();
        JSONObject user = server.store().first("users", "mobile", "13800000001");
        LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                .putString(StorageKeys.token, server.store().issueToken(user));
        return user;
    }

    /** The screen ends with its test: its bus subscriptions would otherwise answer the next test's taps too. */
    private static ActivityController<JM_AnswerEvalActivity> open() throws InterruptedException {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), JM_AnswerEvalActivity.class)
                .putExtra(ZDActivity.Companion.getKey1(), new BabyInfo("", 1616025600, 1, "豆豆"));
        // setup() runs the activity from create through resume; the controller is returned so that
        // each test can destroy the screen at its end.
        ActivityController<JM_AnswerEvalActivity> screen = Robolectric.buildActivity(JM_AnswerEvalActivity.class, start).setup();
        // The progress bar's maximum becomes 5 once the five questions have loaded, which is when
        // taps can begin.
        waitUntil(() -> screen.get().ui.progressBar != null && screen.get().ui.progressBar.getMax() == 5);
        return screen;
    }

    /** Taps the control of the question page at position once that page is the one shown. */
    private static void tap(JM_AnswerEvalActivity answer, int position, int control) throws InterruptedException {
        waitUntil(() -> {
            View page = answer.ui.layoutManager.findViewByPosition(position);
            // A left edge of 0 means the page has finished scrolling into place; the control must
            // also be shown before it is tapped.
            return page != null && page.getLeft() == 0 && page.findViewById(control).isShown();
        });
        Screens.tap(answer.ui.layoutManager.findViewByPosition(position).findViewById(control));
    }
}
