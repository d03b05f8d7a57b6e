/*
 * Gives every grid cell the same gap on all four sides.
 */
package com.nd.smartcan.live.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps around the cells of the live lists' grid.
 */
public class LiveSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public LiveSpacesItemDecoration(Context context) {
        // Converts 4 dp to pixels, truncating; at density 3 that is 12 px.
        space = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Each side gets the gap, so neighbouring cells end up 2 × space apart.
        outRect.set(space, space, space, space);
    }
}
