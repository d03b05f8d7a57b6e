/*
 * Drives the regional options chooser through Robolectric. The activity is built from an intent,
 * the second row of its list is clicked and the confirm menu item is handled. The result the
 * activity set is then decoded by the chooser's own unzipData and checked for the common scope's
 * type and label.
 */
package com.nd.smartcan.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.RegionalOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** The scope chooser of the application form: the school scope is preset, the common one is chosen and confirmed. */
@RunWith(RobolectricTestRunner.class)
public class RegionalOptionsActivityTest {

    @Test
    public void choosesTheCommonScope() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegionalOptionsActivity.class).putExtra("KYE_TID", 0);
        RegionalOptionsActivity chooser = Robolectric.buildActivity(RegionalOptionsActivity.class, intent).setup().get();
        RecyclerView list = chooser.findViewById(R.id.list);

        // Position 1 is the row that, once confirmed, yields scope_type 1 and the common-scope
        // string.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        chooser.onOptionsItemSelected(new RoboMenuItem(R.id.action_confirm));

        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // unzipData is given the same RESULT_OK the activity set, so the result intent is decoded
        // as a success.
        RegionalOptions chosen = RegionalOptionsActivity.unzipData(1805, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals(1, chosen.scope_type);
        assertEquals(chooser.getString(R.string.ndl_apply_form_regional_options_common), chosen.name);
    }
}
