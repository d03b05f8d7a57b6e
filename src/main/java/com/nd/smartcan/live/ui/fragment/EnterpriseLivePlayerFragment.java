/*
 * Enterprise live player screen built on SmartLivePlayerFragment. onViewCreated binds the remind
 * layout, audio-line view, banner, expand button and debug label. remindUser then maps each
 * playback Style onto the toast, the banner and the visibility of those views. Tapping the remind
 * layout retries failed or mobile-network playback and toggles the parent's bars; the expand
 * button asks the parent to rotate. Configuration changes update the orientation handed to the
 * audio-line animation. Methods that touch the bound views assume onViewCreated has already run.
 */
package com.nd.smartcan.live.ui.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveManager;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.chatroom.cloudatlas.VLCEventDao;
import com.nd.smartcan.live.ui.widget.remindview.EnterpriseLiveAudioLineView;
import com.nd.smartcan.live.ui.widget.remindview.EnterpriseLiveRemindLayout;
import com.nd.smartcan.live.ui.widget.remindview.Style;
import com.nd.smartcan.live.ui.widget.remindview.UserRemindCallback;
import com.nd.smartcan.live.ui.widget.remindview.UserRemindInterface;

/**
 * 直播播放界面
 */
public class EnterpriseLivePlayerFragment extends SmartLivePlayerFragment {

    private EnterpriseLiveRemindLayout enterpriseLiveRemindLayout;
    private EnterpriseLiveAudioLineView enterpriseLiveAudioLineView;
    private VideoLiveBroadcast mCurVideoLiveBroadcast;
    private ImageView ivLiveBanner, ivExpands;
    private TextView tvDebugState;
    /**
     * Starts as ActivityInfo.SCREEN_ORIENTATION_PORTRAIT and later holds
     * Configuration.orientation. Both portrait constants equal 1, so the initial value reads as
     * portrait either way.
     */
    private int curPrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * Packs the bid, the jump style, the banner path and the seat hid into the argument bundle
     * under BUNDLE_KEY_ names.
     */
    public static BaseSmartPlayerFragment newInstance(
            @NonNull int jumpExtra, @NonNull String bid, String BannerPath, String Seat_hid) {
        BaseSmartPlayerFragment fragment = new EnterpriseLivePlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_BID", bid);
        bundle.putInt("BUNDLE_KEY_JUMP_STYLE", jumpExtra);
        bundle.putString("BUNDLE_KEY_BANNER_PATH", BannerPath);
        bundle.putString("BUNDLE_KEY_SEAT_HID", Seat_hid);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutResource() {
        return R.layout.live_fragment_enterprise_live_player;
    }

    @Override
    protected UserRemindInterface getUserRemindInterface() {
        return enterpriseLiveRemindLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These views come from the layout named by getLayoutResource. Clicks on the remind layout
        // and the expand button are routed to onClick below.
        enterpriseLiveRemindLayout = (EnterpriseLiveRemindLayout) view.findViewById(R.id.url_remind);
        enterpriseLiveAudioLineView = (EnterpriseLiveAudioLineView) view.findViewById(R.id.enterprise_live_audio_view);
        ivLiveBanner = (ImageView) view.findViewById(R.id.iv_live_banner);
        ivExpands = (ImageView) view.findViewById(R.id.iv_expands);
        tvDebugState = (TextView) view.findViewById(R.id.tv_debug_state);
        enterpriseLiveRemindLayout.setOnClickListener(this);
        ivExpands.setOnClickListener(this);
    }

    @Override
    public void remindUser(Style style, VideoLiveBroadcast videoBean, String stateContent) {
        // The network toast shows only during LIVE_LOADING_IN_ZHUBO and is dismissed for every
        // other style.
        if (style == Style.LIVE_LOADING_IN_ZHUBO) {
            getNetworkRemindToast(act).showRemind(act);
        } else {
            getNetworkRemindToast(act).dismissRemind();
        }
        if (enterpriseLiveRemindLayout != null) {
            enterpriseLiveRemindLayout.switchRemind(style, stateContent, String.valueOf(bid));
            if (videoBean != null) {
                // When show_banner is 1, the banner image is loaded with a default placeholder;
                // any other value shows the plain window background instead.
                if (videoBean.getShow_banner() == 1) {
                    SmartLiveManager.displayImage(ivLiveBanner, videoBean.getBannerPath(), R.drawable.live_host_picture_default);
                } else {
                    ivLiveBanner.setBackgroundResource(R.drawable.ndl_live_video_window_background);
                }
            }
        }
        if (enterpriseLiveAudioLineView != null) {
            // The audio-line view shows only in PLAY with isAudioLine true, animated for the
            // current orientation. Every other case hides it.
            if (style == Style.PLAY && isAudioLine) {
                enterpriseLiveAudioLineView.init(videoBean, this);
                enterpriseLiveAudioLineView.startAnimation(curPrientation);
                enterpriseLiveAudioLineView.setVisibility(View.VISIBLE);
            } else {
                enterpriseLiveAudioLineView.setVisibility(View.GONE);
            }
        }
        // Records whether the latest style was PLAY.
        if (style == Style.PLAY) {
            isPalyingStyle = true;
        } else {
            isPalyingStyle = false;
        }

    }

    @Override
    public void setIsAudioLine(boolean isAudioLine) {
        this.isAudioLine = isAudioLine;
        // This only turns the view on. Passing false leaves it as it is until remindUser hides it
        // on the next non-play or non-audio call.
        if (this.isAudioLine) {
            enterpriseLiveAudioLineView.startAnimation(curPrientation);
            enterpriseLiveAudioLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setVideoLiveBroadcast(VideoLiveBroadcast curVideoLiveBroadcast) {
        mCurVideoLiveBroadcast = curVideoLiveBroadcast;
        ((UserRemindCallback) act).onSetVideoLiveBroadcast(mCurVideoLiveBroadcast);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.url_remind) {
            // A retry happens only from LOAD_FAIL or NET_IS_MOBILE. The bar toggle below runs in
            // every state.
            if (enterpriseLiveRemindLayout != null && (enterpriseLiveRemindLayout.getCurrentPlayState() == Style.LOAD_FAIL
                    || enterpriseLiveRemindLayout.getCurrentPlayState() == Style.NET_IS_MOBILE)) {
                doReload();
            }
            // The toolbar and the landscape chat are both set to the opposite of the toolbar's
            // current visibility, so they move together.
            boolean isShow = getParentActivity().getToolsBarVisibility();
            getParentActivity().setToolsBarPushAnimation(!isShow);
            getParentActivity().setLandscapeChatFragmentPushAnimation(!isShow);
        } else if (v.getId() == R.id.iv_expands) {
            //直播观看-切换全屏观看
            VLCEventDao.onEvent("vlc_live_watch", "切换全屏观看");
            if (getParentActivity() != null) {
                getParentActivity().orientation();
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void setBannerVisibility(int visibility) {
        if (ivLiveBanner != null) {
            ivLiveBanner.setVisibility(visibility);
        }
    }

    @Override
    public void onBgDebugStart() {
        // The debug label is shown before the base start logic and hidden after the base finish
        // logic.
        tvDebugState.setVisibility(View.VISIBLE);
        super.onBgDebugStart();
    }

    @Override
    public void onBgDebugFinish() {
        super.onBgDebugFinish();
        tvDebugState.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The expand button is hidden in landscape and shown in every other orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ivExpands.setVisibility(View.GONE);
        } else {
            ivExpands.setVisibility(View.VISIBLE);
        }
        curPrientation = newConfig.orientation;
        // The audio animation is cleared and restarted for the new orientation, even while the
        // audio view is hidden.
        enterpriseLiveAudioLineView.clearAnimation();
        enterpriseLiveAudioLineView.startAnimation(newConfig.orientation);
    }
}
