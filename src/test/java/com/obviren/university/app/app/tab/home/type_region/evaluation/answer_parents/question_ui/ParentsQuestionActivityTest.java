/*
 * Signs in, opens parents' test 1 with its two questions, answers each one on its page through
 * answer(), and follows the result screen that the last answer starts. Answering options 0 then 1
 * gives a score of 60, which is checked twice: on the result screen and in the parent_results
 * record the server stored for the user.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_ui;

import com.obviren.university.app.Screens;
import static com.obviren.university.app.app.tab.home.home_fragment.HomeFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.QuestionSuccessActivity;
import com.zd.university.library.LibraryCallsKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/** A parents' test asks the server's questions one by one; the last answer sends them all and the result shows the score. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ParentsQuestionActivityTest {

    @Test
    public void theAnswersAreScoredAndTheResultShown() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            JSONObject user = server.store().first("users", "mobile", "13800000001");
            LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                    .putString(StorageKeys.token, server.store().issueToken(user));
            // Key1 selects test 1, whose data holds two questions.
            Intent start = new Intent(RuntimeEnvironment.getApplication(), ParentsQuestionActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), 1);
            ParentsQuestionActivity questions = Robolectric.buildActivity(ParentsQuestionActivity.class, start).setup().get();
            waitUntil(() -> questions.getParentsData() != null);
            assertEquals(2, questions.getParentsData().getQuestionNum());

            answer(questions, 0, 0);
            // After the first answer, the counter moves on to question 2.
            assertEquals("2", ((TextView) questions.findViewById(R.id.parentsQuestionNum)).getText().toString());
            answer(questions, 1, 1);
            // The last answer starts the result screen with no further tap.
            Intent result = shadowOf(questions).getNextStartedActivity();
            assertEquals(QuestionSuccessActivity.class.getName(), result.getComponent().getClassName());

            QuestionSuccessActivity success = Robolectric.buildActivity(QuestionSuccessActivity.class, result).setup().get();
            // The score stays 0 until the server's result arrives, so the test waits for any
            // nonzero score.
            waitUntil(() -> success.getQuestionSuccessData().getScore() != 0);
            assertEquals(60, success.getQuestionSuccessData().getScore());
            assertEquals(60, server.store().first("parent_results", "uid", user.get("uid")).getIntValue("score"));
        } finally {
            server.stop();
        }
    }

    /** Taps option {@code option} of question {@code index}, as shown on its page. */
    private static void answer(ParentsQuestionActivity questions, int index, int option) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pages = questions.findViewById(R.id.parentsQuestionRecyclerView);
        // Questions with button type 2 show lettered options in itemQuestionOptionsRC; any other
        // type uses the bottom list, whose rows take taps on a different layout.
        boolean letters = questions.getParentsData().getList().get(index).getButtonType() == 2;
        // findViewByPosition returns null for a page that is not laid out, so the idle above must
        // have run first.
        View page = pages.getLayoutManager().findViewByPosition(index);
        RecyclerView options = page.findViewById(letters ? R.id.itemQuestionOptionsRC : R.id.itemQuestionOptionsBottomRC);
        Screens.tap(options.getLayoutManager().findViewByPosition(option)
                .findViewById(letters ? R.id.itemQuestionSelectABCDLayout : R.id.itemBabyQuestionOptionsTWLayout));
        // A second idle lets the work the tap posted, such as moving to the next page or starting
        // the result screen, run before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
