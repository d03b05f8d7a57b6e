/*
 * Base RecyclerView adapter holding a typed item list and a LayoutInflater built from the given
 * context, plus a flag that reserves one extra position after the items while more data is
 * expected. Callers append pages with addData or replace the list with setData.
 */
package com.nd.smartcan.live.ui.widget.pullrefresh;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class PullRefreshAdapter<T> extends RecyclerView.Adapter{
    @NonNull
    protected List<T> data = new ArrayList<>();
    @NonNull
    protected LayoutInflater mLayoutInflater;

    private boolean mHasMoreData = true;

    public PullRefreshAdapter(@NonNull Context context, List<T> data){
        mLayoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    @UiThread
    public void addData(List<T> data){
        // The old size is read before appending so the insert notice starts at the first new item:
        // 10 existing plus 5 new reports positions 10 to 14.
        int startPosition = this.data.size();
        this.data.addAll(data);
        notifyItemRangeInserted(startPosition, data.size());
    }

    public int getDataSize(){
        return data == null? 0 : data.size();
    }

    @Override
    public int getItemCount() {
        // With 10 items and more data expected the count is 11; the extra position goes away once
        // the flag is cleared.
        return data.size() + (mHasMoreData ? 1 : 0);
    }

    @UiThread
    public void setData(List<T> data){
        this.data = data;
        notifyDataSetChanged();
    }

    @UiThread
    public void setHasMoreData(boolean hasMoreData){
        this.mHasMoreData = hasMoreData;
    }
}
