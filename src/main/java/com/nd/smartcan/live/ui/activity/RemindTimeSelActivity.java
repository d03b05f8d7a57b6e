/*
 * Lets the user pick a reminder lead time and returns the choice to the caller. The caller passes
 * a reminder type, a current value and a start time in millis; initDataUponLoadXML reads them and
 * initComponent hands them, with the fragment manager and this activity as callback, to the
 * adapter. The adapter reports a choice through onResultBack: a non-null value is returned under
 * EXT_REMIND_TIME_OBJ and the screen finishes, while null shows a message and keeps it open.
 * onDestroy then releases the adapter.
 */
package com.nd.smartcan.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.ApplyRemindTimeData;
import com.nd.smartcan.live.ui.activity.base.BaseFragmentActivity;
import com.nd.smartcan.live.ui.adapter.RemindTimeAdapter;
import com.nd.smartcan.live.ui.widget.LineDividerItemDecoration;
import com.nd.smartcan.live.utils.RemindUtils;

/**
 * 提醒提前时间
 */
public class RemindTimeSelActivity extends BaseFragmentActivity implements RemindTimeAdapter.IWorker {

    private static final String REMIND_TYPE = "REMIND_TYPE";
    private static final String REMIND_VALUE = "REMIND_VALUE";
    private static final String REMIND_START_MILLIS = "REMIND_START_MILLIS";
    public static String EXT_REMIND_TIME_OBJ = "EXT_REMIND_TIME_OBJ";

    /**
     * type, time and startMillis travel as separate extras and are read back with defaults of
     * null, 0 and 0.
     */
    public static void startThisActivityForResult(Activity act, int requestCode, String type, int time, long startMillis) {
        Intent intent = new Intent(act, RemindTimeSelActivity.class);
        intent.putExtra(REMIND_TYPE, type);
        intent.putExtra(REMIND_VALUE, time);
        intent.putExtra(REMIND_START_MILLIS, startMillis);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns the chosen data only for RESULT_OK with the EXT_REMIND_TIME_OBJ extra present,
     * otherwise null; requestCode is ignored.
     */
    public static ApplyRemindTimeData unzipData(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXT_REMIND_TIME_OBJ)) {
            return (ApplyRemindTimeData) data.getSerializableExtra(EXT_REMIND_TIME_OBJ);
        }
        return null;
    }


    @Override
    public int getLayoutResID() {
        return R.layout.live_malpply_activity_remind_time_sel;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        initActionBar(R.string.ndl_apply_form_remind_time_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new LineDividerItemDecoration(this));

        // This activity serves as both context and IWorker callback, so a choice made in the list
        // comes back through onResultBack.
        adapter = new RemindTimeAdapter(this, getSupportFragmentManager(), this, remindType, value, startMillis);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public boolean initDataUponLoadXML(Bundle savedInstanceState) {
        remindType = getIntent().getStringExtra(REMIND_TYPE);
        value = getIntent().getIntExtra(REMIND_VALUE, 0);
        startMillis = getIntent().getLongExtra(REMIND_START_MILLIS, 0);
        return super.initDataUponLoadXML(savedInstanceState);
    }

    private String remindType;
    private int value;
    private long startMillis;

    @NonNull
    private RecyclerView mRecyclerView;
    @NonNull
    private RemindTimeAdapter adapter;

    /**
     * No menu is inflated here; a choice returns its result directly through onResultBack, so no
     * confirm action is needed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is unset if the activity is destroyed before initComponent runs, hence the
        // null check.
        if (adapter != null) {
            adapter.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getThisActivityName() {
        return null;
    }

    @Override
    public void onResultBack(ApplyRemindTimeData time) {
        // A null time shows the too-early message and leaves the screen open with no result set.
        if (time != null) {
            Intent data = new Intent();
            data.putExtra(EXT_REMIND_TIME_OBJ, time);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else
            RemindUtils.instance.showMessage(this, R.string.ndl_apply_form_remind_time_too_early);
    }

    @Override
    public boolean hasInnerFragment() {
        return false;
    }

}
