/*
 * Lets the user pick one of two scope options from a list and returns the choice to the calling
 * activity. A caller opens it with startThisActivityForResult, passing a tid that
 * initDataUponLoadXML reads back from the Intent. initComponent then builds the two options and
 * hands them, with that tid, to the adapter. The confirm menu action takes the adapter's focused
 * item, puts it into the result Intent under EXT_SCOPE_TYPE and finishes, and unzipData reads it
 * back in the caller's onActivityResult.
 */
package com.nd.smartcan.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.RegionalOptions;
import com.nd.smartcan.live.ui.activity.base.BaseFragmentActivity;
import com.nd.smartcan.live.ui.adapter.RegionalOptionsAdapter;
import com.nd.smartcan.live.ui.widget.LineDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 适用范围选择
 */
public class RegionalOptionsActivity extends BaseFragmentActivity {

    /**
     * Intent key for the tid passed in by the caller; it is read back with a default of 0.
     */
    private static String KYE_TID = "KYE_TID";
    public static String EXT_SCOPE_TYPE = "EXT_SCOPE_TYPE";

    public static void startThisActivityForResult(Activity act, int requestCode, int tid) {
        Intent intent = new Intent(act, RegionalOptionsActivity.class);
        intent.putExtra(KYE_TID, tid);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns the chosen option only when the result is RESULT_OK and the Intent carries
     * EXT_SCOPE_TYPE, so a cancelled or empty result gives null. requestCode is not checked, so
     * callers must match it themselves.
     */
    public static RegionalOptions unzipData(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXT_SCOPE_TYPE)) {
            return (RegionalOptions) data.getSerializableExtra(EXT_SCOPE_TYPE);
        }
        return null;
    }


    @Override
    public int getLayoutResID() {
        return R.layout.live_malpply_activity_regional_options_sel;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        initActionBar(R.string.ndl_apply_form_regional_options_sel);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new LineDividerItemDecoration(this));

        List<RegionalOptions> data = new ArrayList<>();
        // Option values 0 and 1 with their display labels; the order added here is the order shown
        // in the list.
        data.add(new RegionalOptions(0
                , getString(R.string.ndl_apply_form_regional_options_school)));
        data.add(new RegionalOptions(1
                , getString(R.string.ndl_apply_form_regional_options_common)));
        // The adapter gets the tid stored by initDataUponLoadXML, so that method has to have run
        // first or the adapter sees 0.
        adapter = new RegionalOptionsAdapter(this, data, tid);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public boolean initDataUponLoadXML(Bundle savedInstanceState) {
        // A missing extra yields 0.
        tid = getIntent().getIntExtra(KYE_TID, 0);
        return super.initDataUponLoadXML(savedInstanceState);
    }

    @Override
    public String getThisActivityName() {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A null menu goes straight to the base class without the confirm item being inflated.
        if (menu == null) {
            return super.onCreateOptionsMenu(menu);
        }
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.ndl_apply_confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_confirm) {
            // With nothing focused in the adapter the press returns false, and the screen stays
            // open with no result set.
            if (adapter != null && adapter.getFocusItem() != null) {
                Intent data = new Intent();
                data.putExtra(EXT_SCOPE_TYPE, adapter.getFocusItem());
                setResult(Activity.RESULT_OK, data);
                finish();
                return true;
            }
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Value handed in through KYE_TID and only forwarded to the adapter.
     */
    private int tid;
    private RecyclerView mRecyclerView;
    @NonNull
    private RegionalOptionsAdapter adapter;

    @Override
    public boolean hasInnerFragment() {
        return false;
    }

}
