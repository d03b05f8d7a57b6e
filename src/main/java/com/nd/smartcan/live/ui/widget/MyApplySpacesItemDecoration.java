/*
 * Gives each application card a gap above it only.
 */
package com.nd.smartcan.live.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap above every card of the application list.
 */
public class MyApplySpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public MyApplySpacesItemDecoration(Context context) {
        // Converts 10 dp to pixels, truncating; at density 2 that is 20 px.
        space = (int) (10 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the top is padded, so the last card has no gap below it.
        outRect.set(0, space, 0, 0);
    }
}
