/*
 * Keeps its items in the order added. On each onDraw it draws and moves every item, then removes
 * those that report isOut. Redraws are requested only while items remain, so an empty list stops
 * the frame loop and addItem starts it again through invalidate.
 */
package com.nd.smartcan.live.chatroom.impl.danmaku.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Draws the danmaku items added to it, each frame, until they have left the view.
 */
public class DanmakuView extends View {

    private final List<IDanmakuItem> items = new ArrayList<>();

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addItem(IDanmakuItem item) {
        items.add(item);
        invalidate();
    }

    public void clear() {
        items.clear();
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Iterator<IDanmakuItem> it = items.iterator();
        while (it.hasNext()) {
            IDanmakuItem item = it.next();
            item.doDraw(canvas);
            // Checked after drawing, so an item is drawn on its last frame. It is removed through
            // the iterator so the loop can keep going over the list.
            if (item.isOut()) {
                it.remove();
            }
        }
        // Asks for the next frame at the display's next animation step. A GONE view is not drawn,
        // so after hide() the items keep their place until show() makes the view draw again.
        if (!items.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
