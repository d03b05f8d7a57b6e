/*
 * Shows the organisations that may watch a live. A caller starts it with startThisActivity and a
 * list of organisation ids, and the list travels in the Intent under ORG_VALUE.
 * initDataUponLoadXML reads the list back into orgIds. initComponent then hands it to a
 * WatchPermissionListAdapter inside a RecyclerView, so orgIds must be read before initComponent
 * runs.
 */
package com.nd.smartcan.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.ui.activity.base.BaseFragmentActivity;
import com.nd.smartcan.live.ui.adapter.WatchPermissionListAdapter;
import com.nd.smartcan.live.ui.widget.LineDividerItemDecoration;

import java.util.ArrayList;

/**
 * 显示观看权限（可观看的组织）
 */
public class WatchPermissionListActivity extends BaseFragmentActivity {

    /**
     * Intent extra key that both startThisActivity and initDataUponLoadXML use; if the two keys
     * differed, the list would arrive as null.
     */
    private static final String ORG_VALUE = "ORG_VALUE";

    /**
     * Holds the ids taken from the Intent; it stays null if the activity was started without the
     * extra.
     */
    private ArrayList<String> orgIds;

    /**
     * Does nothing for a null or empty list, as RemindPersonListActivity does.
     */
    public static void startThisActivity(Activity act, ArrayList<String> orgIds) {
        if (orgIds == null || orgIds.size() == 0)
            return;
        Intent intent = new Intent(act, WatchPermissionListActivity.class);
        intent.putStringArrayListExtra(ORG_VALUE, orgIds);
        act.startActivity(intent);
    }

    @Override
    public int getLayoutResID() {
        // Borrows the remind-person list layout, which must provide a RecyclerView with the id
        // list.
        return R.layout.live_malpply_activity_remind_person_list;
    }

    @Override
    public boolean initDataUponLoadXML(Bundle savedInstanceState) {
        orgIds = getIntent().getStringArrayListExtra(ORG_VALUE);
        return super.initDataUponLoadXML(savedInstanceState);
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        initActionBar(R.string.ndl_apply_form_watch_permission_org);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds a one-pixel line between rows.
        recyclerView.addItemDecoration(new LineDividerItemDecoration(this));
        recyclerView.setAdapter(new WatchPermissionListAdapter(this, orgIds));
    }

    @Override
    public String getThisActivityName() {
        return "WatchPermissionListActivity";
    }

    @Override
    public boolean hasInnerFragment() {
        return false;
    }
}
