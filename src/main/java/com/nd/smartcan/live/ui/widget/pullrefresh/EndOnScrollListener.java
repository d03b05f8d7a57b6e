package com.nd.smartcan.live.ui.widget.pullrefresh;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore once the last visible position comes within visibleThreshold of the item count,
 * then stays quiet until the item count grows past the count recorded at that point.
 */
public abstract class EndOnScrollListener extends RecyclerView.OnScrollListener{
    private int visibleThreshold = 5;
    // The current offset index of data you have loaded
    private int currentPage = 0;
    // The total number of items in the dataset after the last load
    private int previousTotalItemCount = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    // Sets the starting page index
    private int startingPageIndex = 0;

    RecyclerView.LayoutManager mLayoutManager;

    public EndOnScrollListener(LinearLayoutManager layoutManager){
        mLayoutManager = layoutManager;
    }

    public EndOnScrollListener(GridLayoutManager layoutManager){
        mLayoutManager = layoutManager;
        // The threshold scales with columns so it covers about five rows: 3 spans give 3 * 5 = 15
        // items.
        visibleThreshold = layoutManager.getSpanCount() * visibleThreshold;
    }

    public EndOnScrollListener(StaggeredGridLayoutManager layoutManager){
        mLayoutManager = layoutManager;
        visibleThreshold = layoutManager.getSpanCount() * visibleThreshold;
    }


    /**
     * Returns the largest entry, or 0 for an empty array. For {4, 7, 5} it returns 7, the position
     * nearest the end in any span.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            }
            else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // Despite its name, this holds the adapter's total item count, not the number of items on
        // screen.
        int  visibleItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = 0;
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the layout manager allocate the result array, with one entry per
            // span.
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
            // get maximum element within the list
            lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
        } else if (mLayoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }
        // If the total item count has dropped below the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (visibleItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = visibleItemCount;
            // Only an emptied list re-arms the wait. After a drop to a non-zero count, the loading
            // flag keeps its previous value.
            if (visibleItemCount == 0) {
                this.loading = true;
            }
        }
        // If it's still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the current page
        // number and total item count.
        if (loading && (visibleItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = visibleItemCount;
        }

        // If it isn't currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        // threshold should reflect how many total columns there are too
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > visibleItemCount) {
            currentPage++;
            onLoadMore(currentPage, visibleItemCount, view);
            loading = true;
        }
    }

    // Call this method whenever performing new searches
    public void resetState() {
        // Call this whenever the list is replaced. Otherwise the old previousTotalItemCount stays
        // as the baseline that the new count must exceed.
        this.currentPage = this.startingPageIndex;
        this.previousTotalItemCount = 0;
        this.loading = true;
    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
