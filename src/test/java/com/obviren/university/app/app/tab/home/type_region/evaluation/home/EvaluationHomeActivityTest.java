/*
 * Drives the evaluation home screen under Robolectric without starting a server: a token is put in
 * storage, the activity is built, and its two tab fragments are picked out of the fragment
 * manager. Each tab is selected by its label through Screens.tapTab before a layout inside its
 * fragment is tapped, and the launch intent is read back from the activity's shadow. The parents'
 * intent is then used to build a real ParentsEvaluationActivity, so the extra it carries can be
 * checked again on the intent that screen starts.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.home;

import com.obviren.university.app.Screens;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby.HomeEvaluationActivity;
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.ParentsEvaluationActivity;
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_ui.ParentsQuestionActivity;
import com.obviren.university.app.app.tab.home.type_region.evaluation.home.baby_fragment.BabyEvaluationFragment;
import com.obviren.university.app.app.tab.home.type_region.evaluation.home.parents_fragment.ParentsEvaluationFragment;
import com.zd.university.library.LibraryCallsKt;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The evaluation home holds the parents' and the baby's tabs: a parents' test opens its
 * introduction, whose start opens its questions; the baby's tab opens the baby evaluation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp")
public class EvaluationHomeActivityTest {

    @Test
    public void theTabsOpenTheParentsAndTheBabyEvaluations() {
        // Puts the token in storage before the activity is built, so it is already there when the
        // screen first reads storage.
        LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication()).putString(StorageKeys.token, "t");
        EvaluationHomeActivity home = Robolectric.buildActivity(EvaluationHomeActivity.class).setup().get();
        // setup() resumes the activity, but posted work such as the view pager attaching its
        // fragments may still be queued; draining the main looper lets both tab fragments appear
        // in the fragment manager before the search.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment parents = null;
        Fragment baby = null;
        // Keeps the last match of each type; if a tab's fragment is missing, its variable stays
        // null and the tap below throws rather than failing an assertion.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ParentsEvaluationFragment) parents = f;
            if (f instanceof BabyEvaluationFragment) baby = f;
        }
        // The tab is chosen by its label text, so changing the indicator's titles breaks this
        // lookup.
        Screens.tapTab(home.findViewById(R.id.evaHomeIndeicator), "宝宝测评", home.findViewById(R.id.evaHomeViewpage));
        Screens.tap(baby.requireView().findViewById(R.id.evaBabyFragmentDadLayout));
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so the
        // parents' check below sees only its own launch.
        assertEquals(HomeEvaluationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Screens.tapTab(home.findViewById(R.id.evaHomeIndeicator), "父母测评", home.findViewById(R.id.evaHomeViewpage));
        Screens.tap(parents.requireView().findViewById(R.id.evaParentsFragmentMotherLayout));
        Intent intro = shadowOf(home).getNextStartedActivity();
        // The mother's layout tags the launch with 2 under key1; the default of 0 makes a missing
        // extra fail.
        assertEquals(2, intro.getIntExtra(ZDActivity.Companion.getKey1(), 0));
        // Building from the captured intent hands its extras to the introduction, whose title is
        // checked next and whose start must pass the same 2 on.
        ParentsEvaluationActivity evaluation = Robolectric.buildActivity(ParentsEvaluationActivity.class, intro).setup().get();
        assertEquals("好妈妈测评", ((TextView) evaluation.findViewById(R.id.activity_base_title)).getText().toString());
        Screens.tap(evaluation.findViewById(R.id.parentsEvaluationStart));
        Intent questions = shadowOf(evaluation).getNextStartedActivity();
        assertEquals(ParentsQuestionActivity.class.getName(), questions.getComponent().getClassName());
        assertEquals(2, questions.getIntExtra(ZDActivity.Companion.getKey1(), 0));
    }
}
