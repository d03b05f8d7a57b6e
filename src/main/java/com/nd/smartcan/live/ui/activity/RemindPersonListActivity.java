/*
 * Shows a list of the user ids handed in by the caller. startThisActivity puts the ids into the
 * Intent, initDataUponLoadXML reads them into uids, and initComponent gives that list to the
 * adapter behind a vertical list with dividers.
 */
package com.nd.smartcan.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.ui.activity.base.BaseFragmentActivity;
import com.nd.smartcan.live.ui.adapter.RemindPersonListAdapter;
import com.nd.smartcan.live.ui.widget.LineDividerItemDecoration;

import java.util.ArrayList;

/**
 * 显示提醒人
 */
public class RemindPersonListActivity extends BaseFragmentActivity {

    private static final String REMIND_VALUE = "REMIND_VALUE";

    /**
     * A null or empty list opens nothing, so this entry point never shows an empty screen.
     */
    public static void startThisActivity(Activity act, ArrayList<String> uids) {
        if (uids == null || uids.size() == 0)
            return;
        Intent intent = new Intent(act, RemindPersonListActivity.class);
        intent.putStringArrayListExtra(REMIND_VALUE, uids);
        act.startActivity(intent);
    }


    @Override
    public int getLayoutResID() {
        return R.layout.live_malpply_activity_remind_person_list;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        initActionBar(R.string.ndl_apply_form_remind_person);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new LineDividerItemDecoration(this));

        // uids must already be set by initDataUponLoadXML, or the adapter receives null.
        adapter = new RemindPersonListAdapter(this, uids);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public boolean initDataUponLoadXML(Bundle savedInstanceState) {
        // Null if the extra is absent, which happens when the activity is started other than
        // through startThisActivity.
        uids = getIntent().getStringArrayListExtra(REMIND_VALUE);
        return super.initDataUponLoadXML(savedInstanceState);
    }

    @Override
    public String getThisActivityName() {
        return null;
    }

    /**
     * Filled from the Intent before initComponent passes it to the adapter.
     */
    private ArrayList<String> uids;
    @NonNull
    private RecyclerView mRecyclerView;
    @NonNull
    private RemindPersonListAdapter adapter;


    @Override
    public boolean hasInnerFragment() {
        return false;
    }
}
