/*
 * Receives a broadcast that carries a user id and a follow status. It writes that status into
 * every matching entry of the fans adapter's list, changing the entities in place.
 */
package com.nd.smartcan.live.ui.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.live.bean.ConcernAnchorListEntity;
import com.nd.smartcan.live.ui.adapter.MyFansListAdapter;

import java.util.List;

public class ModifyBroadCastReceiver extends BroadcastReceiver {

    private MyFansListAdapter myFansListAdapter;
    private List<ConcernAnchorListEntity> mConcernAnchorListEntities;

    public ModifyBroadCastReceiver(MyFansListAdapter myFansListAdapter) {
        this.myFansListAdapter = myFansListAdapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The list is fetched from the adapter on every broadcast, so it always reflects the
        // adapter's current data.
        mConcernAnchorListEntities = myFansListAdapter.getConcernAnchorListEntities();
        // Missing extras default to 0 and -1. With no user_id, the entries whose id is 0 are the
        // ones updated.
        long user_id = intent.getLongExtra("user_id", 0);
        int follow_status = intent.getIntExtra("follow_status", -1);
        // There is no break, so every entry with the id is updated, duplicates included.
        for (int i = 0; i < mConcernAnchorListEntities.size(); i++) {
            if (mConcernAnchorListEntities.get(i).getConcernDetailedAnchorListEntity().getUser_id() == user_id) {
                mConcernAnchorListEntities.get(i).getConcernDetailedAnchorListEntity().setFollow_status(follow_status);
            }
        }
    }
}
