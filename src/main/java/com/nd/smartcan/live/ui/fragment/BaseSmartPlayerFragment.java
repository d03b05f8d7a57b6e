/*
 * Abstract base for player screens. Subclasses supply the layout resource, the data, reload, share
 * and message operations, and observables for child pages and the segment button. The optional
 * abilities default to off, except sharing, and the control hooks default to no-ops. A subclass
 * therefore overrides only what it supports.
 */
package com.nd.smartcan.live.ui.fragment;

import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.smartcan.live.bean.LivePlayMsg;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.chatroom.core.base.BaseFragment;
import com.nd.smartcan.live.ui.widget.SmartPlayController;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * 播放器界面基类
 */
public abstract class BaseSmartPlayerFragment extends BaseFragment {

    /**
     * The JUMP_ pair and the LAUNCH_ pair both use 0 and 1, so each value has meaning only within
     * its own pair.
     */
    public static final int JUMP_CMP = 0;
    public static final int JUMP_LIST = 1;
    public static final int LAUNCH_LIVE = 0;
    public static final int LAUNCH_REPLAY = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root's XML layout params are not
        // resolved against the container; the system attaches the returned view itself.
        View view = inflater.inflate(getLayoutResource(), null);
        return view;
    }

    public abstract void changeDisplayData(Object object);

    public abstract void reload(VideoLiveBroadcast videoBean);

    public abstract void send2Social();

    public abstract void remindCustomMessage(ISDPMessage message);

    public abstract LivePlayMsg getLivePlayMsg();

    public abstract Observable<List<InnerPage>> getChildPagerObservable();

    public abstract Observable<Boolean> isShowSegmentBtnObservable();

    public abstract VideoLiveBroadcast getVideoLiveBroadcast();

    public abstract int getLayoutResource();

    /**
     * Each has...Ability default returns false until a subclass enables it.
     */
    public boolean hasWatchTypeAbility() {
        return false;
    }

    public void switchVideoRate(int rate, boolean playing) {
    }

    public void popupSwitchWatchType() {
    }

    public boolean hasDanmuAbility() {
        return false;
    }

    public boolean hasDownloadAbility() {
        return false;
    }

    public boolean hasRedpacketAbility() {
        return false;
    }

    public boolean hasRewardAbility() {
        return false;
    }

    /**
     * Sharing is the only ability that is on by default.
     */
    public boolean hasShareAbility() {
        return true;
    }

    /**
     * 设置播放控制Play控制器的可见性
     *
     * @param visibility 可见性
     */
    public void setPlayControllerVisible(int visibility) {

    }

    public void popupSwitchSpeed() {
    }

    /**
     * Returns null by default, so callers must handle a subclass that has no controller.
     */
    public SmartPlayController getPlayController() {
        return null;
    }

    /**
     * The default changes nothing and returns false for every speed.
     */
    public boolean switchSpeed(final float speed) {

        return false;
    }

    /**
     * Describes one child page: a view id, a string resource for its title, its fragment and its
     * position. It is a non-static inner class, so each instance keeps a reference to its
     * enclosing player fragment.
     */
    public class InnerPage {

        private int index;

        @IdRes
        private int id;

        @StringRes
        private int nameRes;

        private BaseFragment fragment;

        public InnerPage(int id, int nameRes, BaseFragment fragment, int index) {
            this.id = id;
            this.nameRes = nameRes;
            this.fragment = fragment;
            this.index = index;
        }

        public BaseFragment getFragment() {
            return fragment;
        }

        public int getId() {
            return id;
        }

        public int getIndex() {
            return index;
        }

        public int getNameRes() {
            return nameRes;
        }
    }
}
