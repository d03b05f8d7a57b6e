package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success;

import com.obviren.university.app.Screens;
import static com.obviren.university.app.app.tab.home.home_fragment.HomeFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.location_dialog.QuestionSuccessDialog;
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.location_dialog.fragment.AddressFragment;
import com.obviren.university.app.util.location.LocationHelper;
import com.zd.university.library.LibraryCallsKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/** The result page shows the score; its address row picks a province and a city and lists that city's nurseries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp")
public class QuestionSuccessActivityTest {

    @Test
    public void aChosenCityListsItsNurseries() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            JSONObject user = server.store().first("users", "mobile", "13800000001");
            LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                    .putString(StorageKeys.token, server.store().issueToken(user));
            // Key1 is 2 and key2 is a JSON array of answers; with key 1 given for questions 21 and
            // 22, the server scores 100.
            Intent start = new Intent(RuntimeEnvironment.getApplication(), QuestionSuccessActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), 2)
                    .putExtra(ZDActivity.Companion.getKey2(), "[{\"question_id\":21,\"question_key\":1},{\"question_id\":22,\"question_key\":1}]");
            QuestionSuccessActivity success = Robolectric.buildActivity(QuestionSuccessActivity.class, start).setup().get();
            waitUntil(() -> success.getQuestionSuccessData().getScore() == 100);

            RecyclerView list = success.findViewById(R.id.questionSuccessStatusRecyclerView);
            shadowOf(Looper.getMainLooper()).idle();
            // The address row is item 1 of the status list, and its select control starts the
            // picker.
            Screens.tap(list.getLayoutManager().findViewByPosition(1).findViewById(R.id.questionSuccessLocSelect));
            Intent pick = shadowOf(success).getNextStartedActivity();
            // The picker is its own activity, built from the started intent so that it gets the
            // extras the page set.
            QuestionSuccessDialog dialog = Robolectric.buildActivity(QuestionSuccessDialog.class, pick).setup().get();
            // Each level's page loads asynchronously and the pager must scroll to the next page,
            // so each tap is retried until its row is visible; level 0 is the province and level 1
            // the city.
            waitUntil(() -> tap(dialog, 0, "江苏省"));
            waitUntil(() -> tap(dialog, 1, "南京市"));
            // The picker reports the choice with result code 1, not Activity.RESULT_OK (-1), so
            // the page below is handed 1.
            assertEquals(1, shadowOf(dialog).getResultCode());

            // Activities built separately by Robolectric don't pass results to each other, so the
            // picker's result intent is delivered to the page by hand.
            shadowOf(success).receiveResult(pick, 1, shadowOf(dialog).getResultIntent());
            waitUntil(() -> !success.getAddressSelectResult().getData().isEmpty());
            assertEquals("小树苗幼儿园", success.getAddressSelectResult().getData().get(0).getName());
            assertEquals("江苏省南京市", success.getSelectString());
        } finally {
            server.stop();
        }
    }

    /** Leaving the page takes its location callback off the shared location helper. */
    @Test
    public void leavingThePageReleasesItsLocationCallback() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                    .putString(StorageKeys.token, server.store().issueToken(server.store().first("users", "mobile", "13800000001")));
            // The controller is kept so that the page's lifecycle can be driven to destroy later.
            ActivityController<QuestionSuccessActivity> page = Robolectric.buildActivity(QuestionSuccessActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), QuestionSuccessActivity.class).putExtra(ZDActivity.Companion.getKey1(), 2)
                            .putExtra(ZDActivity.Companion.getKey2(), "[{\"question_id\":21,\"question_key\":1},{\"question_id\":22,\"question_key\":1}]")).setup();
            waitUntil(() -> page.get().getQuestionSuccessData().getScore() == 100);
            assertNotNull(LocationHelper.Companion.getInstance().getLocationCallback());
            // Pause, stop and destroy run in the same order as when a user leaves; afterwards the
            // singleton must hold no callback of the destroyed page.
            page.pause().stop().destroy();
            assertNull(LocationHelper.Companion.getInstance().getLocationCallback());
        } finally {
            server.stop();
        }
    }

    /** A location that fails leaves the picker open with the failure; a tap outside it then closes it with no address. */
    @Test
    public void aFailedLocationReturnsNoAddress() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            // Both location permissions are granted first, so the failure checked below does not
            // come from a permission check.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            // Key1 carries the address text the picker starts with.
            Intent pick = new Intent(RuntimeEnvironment.getApplication(), QuestionSuccessDialog.class).putExtra(ZDActivity.Companion.getKey1(), "江苏省南京市");
            // visible() attaches the window, which the touch and the shown checks need.
            QuestionSuccessDialog dialog = Robolectric.buildActivity(QuestionSuccessDialog.class, pick).setup().visible().get();
            Screens.tap(dialog.findViewById(R.id.addressLocationRestart)); // the device has no fix: 定位失败
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("定位失败", dialog.getAddressLocation());
            dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)); // a tap that no view of the sheet takes
            assertTrue(dialog.isFinishing());
            // Closing by a tap outside leaves the default result code, RESULT_CANCELED (0).
            assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
        } finally {
            // The helper is a singleton shared by every test in the process, so its callback is
            // cleared even when an assertion has failed.
            LocationHelper.Companion.getInstance().setLocationCallback(null);
            server.stop();
        }
    }

    /** Taps the row named {@code name} of the address page of that level, once it is shown. */
    private static boolean tap(QuestionSuccessDialog dialog, int level, String name) {
        // Idling first runs pending loads and layout so that the page's rows exist.
        shadowOf(Looper.getMainLooper()).idle();
        // the frames that scroll the pager to the next level's page
        dialog.<androidx.viewpager.widget.ViewPager>findViewById(R.id.addressLocationViewPager).computeScroll();
        for (Fragment f : dialog.getSupportFragmentManager().getFragments()) {
            // Skips fragments of other kinds, fragments of other levels, and fragments whose view
            // is not yet created, since requireView would throw on the last.
            if (!(f instanceof AddressFragment) || ((AddressFragment) f).getLevel() != level || f.getView() == null) continue;
            RecyclerView rows = f.requireView().findViewById(R.id.fragmentAddressRecyclerView);
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                // getGlobalVisibleRect is false for a row off screen, so a row on a page the pager
                // has not yet scrolled in is not tapped.
                if (contains(row, name) && row.getGlobalVisibleRect(new android.graphics.Rect())) {
                    Screens.tap(row);
                    shadowOf(Looper.getMainLooper()).idle();
                    return true;
                }
            }
        }
        // Returning false makes the caller's waitUntil try again after more frames.
        return false;
    }

    /**
     * A depth-first search for a TextView whose whole text equals text. Reaching any TextView ends
     * the search in that branch, and any other leaf view counts as no match.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
