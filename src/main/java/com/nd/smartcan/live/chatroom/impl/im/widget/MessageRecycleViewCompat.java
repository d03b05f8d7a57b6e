/*
 * A RecyclerView that keeps following the end of the list while its content lays out again.
 * Smooth-scrolling to the last position arms mIsScrollToBottom, and each global layout while armed
 * scrolls to the end again when the last item is visible, disarming 300 ms later. The layout
 * listener is added at construction, re-added on attach and removed on detach.
 */
package com.nd.smartcan.live.chatroom.impl.im.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

/**
 * 消息列表
 */
public class MessageRecycleViewCompat extends RecyclerView implements ViewTreeObserver.OnGlobalLayoutListener {
    // 是否正在滑动到底部
    private boolean mIsScrollToBottom = false;

    public MessageRecycleViewCompat(Context context) {
        super(context);
        initView();
    }

    public MessageRecycleViewCompat(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MessageRecycleViewCompat(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps the listener from being registered twice after the one added at
        // construction.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onGlobalLayout() {
        if (!mIsScrollToBottom) {
            return;
        }

        Adapter adapter = getAdapter();
        LayoutManager layoutManager = getLayoutManager();

        if (adapter == null || layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int itemCount = adapter.getItemCount();
        // This counts partly visible items, so a half-shown last item still triggers the scroll.
        int lastCompletelyItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        if (lastCompletelyItemPosition == itemCount - 1) {
            super.smoothScrollToPosition(itemCount - 1);
            // Layouts within 300 ms keep re-scrolling; if the view is detached by then the flag
            // stays armed.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAttachedToWindow()) {
                        return;
                    }

                    mIsScrollToBottom = false;
                }
            }, 300);
        }
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);

        // Only a scroll to the last position arms the flag; an adapter must be set when this is
        // called.
        if (position == getAdapter().getItemCount() - 1) {
            mIsScrollToBottom = true;
        }
    }
}
