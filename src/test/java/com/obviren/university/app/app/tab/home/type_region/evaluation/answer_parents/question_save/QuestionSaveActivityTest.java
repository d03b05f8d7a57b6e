/*
 * Answers the first question of test 3, pauses, and checks that the pause leads to the save page.
 * It then opens test 3's introduction, whose start now leads to the save page too, and follows the
 * save page's continue button back into the questions. The finally block resets the static
 * AppConfig.successMapThree, so later tests in the same process don't start from what this one
 * left behind.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_save;

import com.obviren.university.app.Screens;
import static com.obviren.university.app.app.tab.home.home_fragment.HomeFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.ParentsEvaluationActivity;
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_ui.ParentsQuestionActivity;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.util.AppConfig;
import java.util.LinkedHashMap;
import com.zd.university.library.LibraryCallsKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/** A paused test is kept: its introduction opens the saved state, and "continue" goes on at the next question. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class QuestionSaveActivityTest {

    @Test
    public void aPausedTestGoesOnWhereItStopped() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            // A plain token string is stored here instead of one issued by the store.
            LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication()).putString(StorageKeys.token, "t");
            ParentsQuestionActivity questions = open(new Intent().putExtra(ZDActivity.Companion.getKey1(), 3));
            shadowOf(Looper.getMainLooper()).idle();
            // Row 0 of the page list is the first question; its view exists only after the idle
            // above has run layout.
            RecyclerView pages = questions.findViewById(R.id.parentsQuestionRecyclerView);
            View page = pages.getLayoutManager().findViewByPosition(0);
            RecyclerView options = page.findViewById(R.id.itemQuestionOptionsRC);
            // Taps option 0 in the lettered option list of question page 0.
            Screens.tap(options.getLayoutManager().findViewByPosition(0).findViewById(R.id.itemQuestionSelectABCDLayout));
            shadowOf(Looper.getMainLooper()).idle();
            Screens.tap(questions.findViewById(R.id.parentsQuestionPause));
            assertEquals(QuestionSaveActivity.class.getName(), shadowOf(questions).getNextStartedActivity().getComponent().getClassName());

            // A fresh introduction for the same test 3; because of the pause above, its start
            // button is expected to open the save page.
            Intent introStart = new Intent(RuntimeEnvironment.getApplication(), ParentsEvaluationActivity.class).putExtra(ZDActivity.Companion.getKey1(), 3);
            ParentsEvaluationActivity intro = Robolectric.buildActivity(ParentsEvaluationActivity.class, introStart).setup().get();
            Screens.tap(intro.findViewById(R.id.parentsEvaluationStart));
            Intent saved = shadowOf(intro).getNextStartedActivity();
            assertEquals(QuestionSaveActivity.class.getName(), saved.getComponent().getClassName());
            QuestionSaveActivity save = Robolectric.buildActivity(QuestionSaveActivity.class, saved).setup().get();
            assertEquals("孩子关爱度测评", ((TextView) save.findViewById(R.id.activity_base_title)).getText().toString());
            Screens.tap(save.findViewById(R.id.questionSaveGoto));
            // open() points the started intent at ParentsQuestionActivity while keeping the extras
            // the save page put in it, then waits for the question data.
            ParentsQuestionActivity again = open(shadowOf(save).getNextStartedActivity());
            assertEquals(1, again.getSource());
            // One question was answered before the pause, so the counter shows question 2.
            assertEquals("2", ((TextView) again.findViewById(R.id.parentsQuestionNum)).getText().toString());
        } finally {
            AppConfig.successMapThree = new LinkedHashMap<>();
            server.stop();
        }
    }

    /**
     * setClass sets the component whether the intent was built bare or came from
     * getNextStartedActivity; the wait ends once getParentsData() is non-null.
     */
    private static ParentsQuestionActivity open(Intent intent) throws InterruptedException {
        intent.setClass(RuntimeEnvironment.getApplication(), ParentsQuestionActivity.class);
        ParentsQuestionActivity questions = Robolectric.buildActivity(ParentsQuestionActivity.class, intent).setup().get();
        waitUntil(() -> questions.getParentsData() != null);
        return questions;
    }
}
