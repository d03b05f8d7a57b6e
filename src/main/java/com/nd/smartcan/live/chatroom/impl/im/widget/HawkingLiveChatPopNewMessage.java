/*
 * A counter bubble for new messages: addCount increments and shows the number, capped as "99+",
 * and checkVisibility shows the bubble only while the count is positive. setVisibility is
 * overridden so hiding it resets the count to zero.
 */
package com.nd.smartcan.live.chatroom.impl.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 直播间气泡—表示有新消息
 */
public class HawkingLiveChatPopNewMessage extends TextView {
    private int mCount = 0;

    public HawkingLiveChatPopNewMessage(Context context) {
        super(context);
    }

    public HawkingLiveChatPopNewMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HawkingLiveChatPopNewMessage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 添加计数
     */
    public void addCount() {
        // Example: the 100th call shows "99+"; the text changes but the bubble is not shown until
        // checkVisibility or setVisibility.
        ++mCount;
        if (mCount > 99) {
            // TODO 处理气泡显示逻辑 显示“99+条新消息”
            setText("99+");
        } else {
            // TODO 处理气泡显示逻辑 显示“X条新消息”
            setText(mCount + "");
        }
    }

    /**
     * 检查显示
     */
    public void checkVisibility() {
        setVisibility(mCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 清楚计数
     */
    public void clearCount() {
        // Does nothing when the count is already zero.
        if (mCount != 0) {
            mCount = 0;
            setText("");
            setVisibility(GONE);
        }
    }

    /**
     * 获取计数
     * @return 计数
     */
    public int getCount() {
        return mCount;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any hide, GONE or INVISIBLE, clears the count; counts added while hidden survive until
        // the next hide.
        if (visibility != VISIBLE) {
            mCount = 0;
        }
    }
}
