/*
 * Draws an ImageSpan's drawable so that its vertical middle sits at the middle of the text's
 * ascent-to-descent band around the baseline.
 */
package com.nd.smartcan.live.chatroom.impl.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import android.text.style.ImageSpan;

/**
 * Custom Imagespan used to vertical centring the image.
 */

public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Drawable d) {
        super(d);
    }

    public CenterAlignImageSpan(Bitmap b) {
        super(b);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        // Font ascent is negative, so (descent + y + y + ascent) / 2 is the text's vertical
        // middle; subtracting half the drawable height centres it there. Example: y=100,
        // ascent=-40, descent=10, bounds bottom 30 gives 85 - 15 = 70.
        int transY = (fmPaint.descent + y + y + fmPaint.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
