/*
 * Draws a one-pixel line in the divider colour under each visible item except the last, while
 * reserving one pixel under every item.
 */
package com.nd.smartcan.live.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nd.smartcan.live.R;

/**
 * A one-pixel line between the items of a list.
 */
public class LineDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();

    public LineDividerItemDecoration(Context context) {
        // The colour is read once, so the line keeps the colour of the context that built the
        // decoration.
        mPaint.setColor(ContextCompat.getColor(context, R.color.live_divider_line));
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The bound stops one short, so 5 visible children get 4 lines, and the last visible child
        // gets none even if more rows follow.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, mPaint);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // One raw pixel, not dp, is reserved under every item; it matches the line drawn above.
        outRect.set(0, 0, 0, 1);
    }
}
