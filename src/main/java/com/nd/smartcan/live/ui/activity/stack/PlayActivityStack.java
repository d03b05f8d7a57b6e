/*
 * Holds a shared static list of activities that add() collects, so clear() can finish every one
 * not already finishing and then empty the list.
 */
package com.nd.smartcan.live.ui.activity.stack;

import com.nd.smartcan.live.ui.activity.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class PlayActivityStack {
    public PlayActivityStack() {
    }

    static List<BaseFragmentActivity> activities = new ArrayList<>();

    public static void add(BaseFragmentActivity activity) {
        if (null != activity) {
            if (null == activities) {
                activities = new ArrayList<>();
            }

            activities.add(activity);
        }
    }

    public static void clear() {
        for (BaseFragmentActivity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }

        // Emptying after the loop drops the references, so activities finished here are not held
        // or finished a second time.
        activities.clear();
    }
}
