/*
 * Each item lays its text out once at construction and afterwards keeps only a float x. That x
 * falls by speed on each doDraw, and the view asks isOut after each draw to know when to drop the
 * item. Colour, size in sp and the underline are fixed in the paint, so none of them change while
 * the text moves.
 */
package com.nd.smartcan.live.chatroom.impl.danmaku.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * A danmaku text that enters at the right edge of the view and moves left by speed pixels a frame;
 * one's own messages are underlined.
 */
public class DanmakuItem implements IDanmakuItem {

    private final StaticLayout layout;
    private final int startY;
    private final int speed;
    private float x;

    public DanmakuItem(Context context, CharSequence content, int viewWidth, int startY, int colorRes,
                       int textSizeSp, int speed, boolean isSelf) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, colorRes));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                context.getResources().getDisplayMetrics()));
        paint.setUnderlineText(isSelf);
        // Uses the text's own desired width, rounded up, so the text does not wrap. It is at least
        // 1 px, so an empty text still gets a layout.
        int width = (int) Math.ceil(Layout.getDesiredWidth(content, paint));
        this.layout = new StaticLayout(content, paint, Math.max(width, 1), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        this.startY = startY;
        // At least 1 px a frame, so an item given 0 or a negative speed still leaves the view.
        this.speed = Math.max(speed, 1);
        // Starts with its left edge at the view's right edge, just out of sight.
        this.x = viewWidth;
    }

    @Override
    public void doDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(x, startY);
        layout.draw(canvas);
        canvas.restore();
        // Moves after drawing, so the first frame is drawn at viewWidth and each frame then shows
        // the item speed pixels further left.
        x -= speed;
    }

    @Override
    public boolean isOut() {
        // Out once the right edge passes 0. For example, with width 120 the item is dropped after
        // x falls below -120.
        return x + layout.getWidth() < 0;
    }
}
