package com.nd.smartcan.live.chatroom.impl.danmaku.view;

import android.graphics.Canvas;

/**
 * One line of danmaku text that moves across the danmaku view.
 */
public interface IDanmakuItem {

    /**
     * Draws the item at its current place and moves it on by one step.
     */
    void doDraw(Canvas canvas);

    /**
     * @return whether the item has left the view
     */
    boolean isOut();
}
