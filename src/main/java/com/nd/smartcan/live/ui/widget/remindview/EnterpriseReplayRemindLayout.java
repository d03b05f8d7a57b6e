/*
 * Replay version of the live reminder layout. switchRemind records the style, clears all children
 * and inflates the matching layout, so at most one reminder view is shown. It handles its own
 * subset of Style values and has no pre-notice case.
 */
package com.nd.smartcan.live.ui.widget.remindview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.smartcan.live.R;

public class EnterpriseReplayRemindLayout extends LinearLayout {

    private LayoutInflater mInflater;
    private View coreView;
    /**
     * Last style passed to switchRemind, including styles that map to no layout.
     */
    private Style currentStyle;

    public EnterpriseReplayRemindLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public EnterpriseReplayRemindLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public EnterpriseReplayRemindLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(@NonNull Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public Style getCurrentPlayState() {
        return currentStyle;
    }

    /**
     * Only NONE and the eight other listed styles are handled. Any other value, for example
     * LIVE_PRE or PLAY, leaves the layout empty because the children are removed before the
     * switch. Some layouts are shared with the live reminder, such as the load-fail and
     * switch-line views.
     */
    public void switchRemind(Style style) {
        currentStyle = style;
        removeAllViews();
        switch (style) {
            case NONE:
                createAndAddView(-1);
                break;
            case LOAD_FAIL:
                createAndAddView(R.layout.live_layout_reminds_live_load_fail);
                break;
            case NO_NETWORK:
                createAndAddView(R.layout.live_layout_reminds_static_no_network);
                break;
            case FINISH:
                createAndAddView(R.layout.live_layout_reminds_replay_finish);
                break;
            case LOADING:
                createAndAddView(R.layout.live_layout_reminds_static_loading);
                break;
            case NET_IS_MOBILE:
                createAndAddView(R.layout.live_layout_reminds_live_net_is_mobile);
                break;
            case SWITCH_LINE:
                createAndAddView(R.layout.live_layout_reminds_live_switch_line);
                break;
            case SWITCH_VIDEO:
                createAndAddView(R.layout.live_layout_reminds_replay_switch_video);
                break;
            case PAUSE:
                createAndAddView(R.layout.live_layout_reminds_replay_pause);
                break;
        }
    }

    @SuppressLint("ResourceType")
    private void createAndAddView(@LayoutRes int resId) {
        // An id that is not positive means no reminder. The inflated view is sized by the
        // MATCH_PARENT params here, not by its XML root, because it is inflated without a parent.
        if (resId > 0) {
            coreView = mInflater.inflate(resId, null);
            addView(coreView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            removeAllViews();
        }
    }
}
