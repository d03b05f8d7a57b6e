/*
 * Checks that tapping list rows in MainActivity starts the screens that their adapters bind. A
 * home type entry opens EvaluationHomeActivity, and a row of the family fragment's leader board
 * opens CourseDetailsActivity. row searches the view tree for a TextView with the given text, and
 * rowOf climbs from it to the RecyclerView child that holds the listener.
 */
package com.obviren.university.app.app.main;

import static com.obviren.university.app.Screens.tap;
import static com.obviren.university.app.app.tab.home.home_fragment.HomeFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obviren.university.app.R;
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity;
import com.obviren.university.app.app.tab.home.type_region.evaluation.home.EvaluationHomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/** A tap on a list row does what the row's own listener says (the list adapter keeps it). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class RowTapsTest {

    @Test
    public void aHomeTypeEntryAndAFamilyBoardRowOpenTheirScreens() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View decor = main.getWindow().getDecorView();
            // The home list fills after the server answers, so the test waits until the entry's
            // row exists.
            waitUntil(() -> row(decor, "测评") != null);
            tap(row(decor, "测评"));
            // The start is read without waiting, since the row's listener starts the activity
            // during the tap.
            assertEquals(EvaluationHomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

            tap(row(decor, "家庭"));
            // The family fragment's view is built after the tab tap, so both the view and the
            // title are awaited.
            waitUntil(() -> main.getFramilyFragment().getView() != null && main.getFramilyFragment().getView().findViewById(R.id.leaderBoardTitleTv) != null);
            tap(rowOf(main.getFramilyFragment().getView().findViewById(R.id.leaderBoardTitleTv)));
            assertEquals(CourseDetailsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    /** The list row (a RecyclerView's child) that holds the view, or null. */
    static View rowOf(View view) {
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The loop stops at a RecyclerView child or at the root. Reaching the root means the view
        // sits in no list, so the result is null.
        return view.getParent() instanceof RecyclerView ? view : null;
    }

    /** The list row that shows the text, or null. */
    static View row(View view, String text) {
        // Depth-first in child order, returning the first match whose rowOf is not null. Matching
        // text outside any list yields null, and the search goes on.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return rowOf(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
