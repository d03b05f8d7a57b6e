/*
 * Every reminder state that a live or replay overlay can show; each layout maps only its own
 * subset of these to a view.
 */
package com.nd.smartcan.live.ui.widget.remindview;

/**
 * 样式
 */
public enum Style {
    NONE, LIVE_PRE, PLAY, LOAD_FAIL, PLAY_FAIL, LIVE_CLOSED, LIVE_PAUSE, LIVE_LOADING, NET_IS_MOBILE, SWITCH_LINE, REPLAY_PAUSE, REPLAY_CLOSED, LIVE_LOADING_IN_ZHUBO
    , LOADING //回放加载中,视频加载中
    , NO_NETWORK //无网络
    , SWITCH_VIDEO
    , PAUSE//视频暂停
    , FINISH,
    PRE_NOTICE;
}
