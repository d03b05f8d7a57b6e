/*
 * Lets the user pick a session period and returns it to the caller. The caller passes sid and
 * liveLimit, read back with -1 when missing, and initComponent builds three fixed entries that the
 * adapter receives together with those two values and this activity as its callback. When the
 * adapter reports a non-null choice through onResultBack, it is stored under EXT_LIVE_SESSION with
 * RESULT_OK and the screen closes; unzipData reads it back in the caller.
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
import com.nd.smartcan.live.bean.SlotTimeBean;
import com.nd.smartcan.live.ui.activity.base.BaseFragmentActivity;
import com.nd.smartcan.live.ui.adapter.SlotTimeAdapter;
import com.nd.smartcan.live.ui.widget.LineDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 第几节选择
 */
public class SlotTimeSelActivity extends BaseFragmentActivity implements SlotTimeAdapter.IWorker {

    /**
     * Intent keys for the two ints passed in; both default to -1 when absent.
     */
    private static String KYE_LIVE_LIMIT = "KYE_LIVE_LIMIT";
    private static String KYE_SID = "KYE_SID";
    public static String EXT_LIVE_SESSION = "EXT_LIVE_SESSION";

    public static void startThisActivityForResult(Activity act, int requestCode, int sid, int liveLimit) {
        Intent intent = new Intent(act, SlotTimeSelActivity.class);
        intent.putExtra(KYE_SID, sid);
        intent.putExtra(KYE_LIVE_LIMIT, liveLimit);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Null unless resultCode is RESULT_OK and the EXT_LIVE_SESSION extra exists; requestCode is
     * not used.
     */
    public static SlotTimeBean unzipData(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXT_LIVE_SESSION)) {
            return (SlotTimeBean) data.getSerializableExtra(EXT_LIVE_SESSION);
        }
        return null;
    }


    @Override
    public int getLayoutResID() {
        return R.layout.live_malpply_activity_live_session_sel;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        initActionBar(R.string.ndl_apply_form_session_sel);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new LineDividerItemDecoration(this));

        List<SlotTimeBean> data = new ArrayList<>();
        // List order is am, pm, all while the values are 1, 2 and 0, so an entry's position in the
        // list is not its value.
        data.add(new SlotTimeBean(1, R.string.ndl_apply_form_session_am));
        data.add(new SlotTimeBean(2, R.string.ndl_apply_form_session_pm));
        data.add(new SlotTimeBean(0, R.string.ndl_apply_form_session_all));
        // The adapter receives sid and liveLimit exactly as read from the Intent, including -1
        // when the caller left them out.
        adapter = new SlotTimeAdapter(this, this, data, sid, liveLimit);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public boolean initDataUponLoadXML(Bundle savedInstanceState) {
        sid = getIntent().getIntExtra(KYE_SID, -1);
        liveLimit = getIntent().getIntExtra(KYE_LIVE_LIMIT, -1);
        return super.initDataUponLoadXML(savedInstanceState);
    }

    @Override
    public String getThisActivityName() {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResultBack(SlotTimeBean slotTimeBean) {
        // A null choice is ignored: no result is set and the screen stays open.
        if (slotTimeBean != null) {
            Intent data = new Intent();
            data.putExtra(EXT_LIVE_SESSION, slotTimeBean);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Filled in initDataUponLoadXML before initComponent passes them on.
     */
    private int sid;
    private int liveLimit;

    private RecyclerView mRecyclerView;
    @NonNull
    private SlotTimeAdapter adapter;

    @Override
    public boolean hasInnerFragment() {
        return false;
    }
}
