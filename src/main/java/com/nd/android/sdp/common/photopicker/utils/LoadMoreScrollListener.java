package com.nd.android.sdp.common.photopicker.utils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the grid is scrolled near its last loaded row. Page 0 is the one
 * loaded first; a grid that shrinks (another folder) starts again from there.
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private static final int THRESHOLD = 6;
    private final GridLayoutManager layoutManager;
    private int currentPage;
    private int previousTotal;

    public LoadMoreScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int total = layoutManager.getItemCount();
        if (total < previousTotal) {
            currentPage = 0;
            previousTotal = 0;
        }
        if (dy <= 0 || total <= previousTotal) {
            return;
        }
        if (layoutManager.findLastVisibleItemPosition() + THRESHOLD >= total) {
            previousTotal = total;
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int currentPage);
}
