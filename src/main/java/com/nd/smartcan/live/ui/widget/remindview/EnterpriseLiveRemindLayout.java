/*
 * Holds one reminder overlay for the live player, chosen by a Style value. The public switchRemind
 * builds an EnterpriseLivePreView for LIVE_PRE. Every other style goes to a private overload that
 * records the style, clears the children and inflates the matching layout. At most one reminder
 * view is shown at a time, because each switch first removes all children.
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

public class EnterpriseLiveRemindLayout extends LinearLayout implements UserRemindInterface {

    private LayoutInflater mInflater;
    private ViewGroup containView;
    private View coreView;
    /**
     * Last style passed to the private switchRemind; the LIVE_PRE branch of the public method does
     * not update it.
     */
    private Style currentStyle;

    public EnterpriseLiveRemindLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public EnterpriseLiveRemindLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public EnterpriseLiveRemindLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(@NonNull Context context) {
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public Style getCurrentPlayState() {
        return currentStyle;
    }

    /**
     * NONE and PLAY leave the layout empty. Styles with no case here, such as LOADING or FINISH,
     * also end up empty because the children were already removed. A null style throws
     * NullPointerException at the switch, after currentStyle has been set and the children
     * removed.
     */
    private void switchRemind(Style style) {
        currentStyle = style;
        removeAllViews();
        switch (style) {
            case NONE:
                createAndAddView(-1);
                break;
            case PLAY:
                createAndAddView(-1);
                break;
            case LOAD_FAIL:
                createAndAddView(R.layout.live_layout_reminds_live_load_fail);
                break;
            case PLAY_FAIL:
                createAndAddView(R.layout.live_layout_reminds_live_play_fail);
                break;
            case LIVE_CLOSED:
                createAndAddView(R.layout.live_layout_reminds_live_closed);
                break;
            case LIVE_LOADING:
                createAndAddView(R.layout.live_layout_reminds_static_loading);
                break;
            case LIVE_PAUSE:
                createAndAddView(R.layout.live_layout_reminds_live_pause);
                break;
            case LIVE_LOADING_IN_ZHUBO:
                createAndAddView(R.layout.live_layout_smart_reminds_static_loading_in_zhubo);
                break;
            case NET_IS_MOBILE:
                createAndAddView(R.layout.live_layout_reminds_live_net_is_mobile);
                break;
            case SWITCH_LINE:
                createAndAddView(R.layout.live_layout_reminds_live_switch_line);
                break;
            case REPLAY_PAUSE:
                createAndAddView(R.layout.live_layout_reminds_replay_pause);
                break;
            case REPLAY_CLOSED:
                createAndAddView(R.layout.live_layout_reminds_replay_finish);
                break;
        }
    }

    @Override
    public void switchRemind(Style style, String notice, String bid) {
        // LIVE_PRE needs the notice text and id, so it skips the layout table and builds a
        // subscribe view that looks up its own state in init.
        if(style == Style.LIVE_PRE) {
            removeAllViews();
            EnterpriseLivePreView tmpView = new EnterpriseLivePreView(getContext());
            tmpView.init(notice, bid);
            coreView = tmpView;
            //5.使布局充满整个父布局
            addView(coreView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            switchRemind(style);
        }
    }

    @SuppressLint("ResourceType")
    private void createAndAddView(@LayoutRes int resId) {
        // Any id that is not positive, such as the -1 used for NONE and PLAY, means show nothing.
        if(resId > 0) {
            coreView = mInflater.inflate(resId, null);
            addView(coreView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            removeAllViews();
        }
    }

}
