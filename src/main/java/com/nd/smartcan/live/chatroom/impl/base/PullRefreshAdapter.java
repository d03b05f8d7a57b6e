package com.nd.smartcan.live.chatroom.impl.base;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持上拉刷新的Adapter基类
 */

public abstract class PullRefreshAdapter<T> extends RecyclerView.Adapter {

    /** The Layout inflater */
    @NonNull
    protected LayoutInflater mLayoutInflater;

    /**
     * 判断是否还有更多历史消息
     */
    private boolean mHasMoreData = true;

    @NonNull
    protected List<T> data = new ArrayList<>();

    /**
     * The constructor
     *
     * @param context The context
     */
    public PullRefreshAdapter(@NonNull final Context context, List<T> dataList) {
        mLayoutInflater = LayoutInflater.from(context);
        // The adapter keeps the caller's list itself, not a copy, so changes the caller makes to
        // that list show up here.
        data = dataList;
    }

    /**
     * 添加新的数据，插到原数据的前面
     *
     * @param allMessages 所有的消息
     */
    @UiThread
    public void addData(List<T> allMessages) {
        if (allMessages == null || allMessages.size() == 0) {
            return;
        }

        //将新数据插到表头
        allMessages.addAll(data);
        data.clear();
        data.addAll(allMessages);
        notifyDataSetChanged();
    }

    public int getDataSize(){
        return data == null ? 0 : data.size();
    }

    /**
     * Call this method to set whether the adapter has more historical messages left or not.
     *
     * @param hasMoreData A flag indicates if the adapter still has more historical messages left.
     */
    @UiThread
    public void setHasMoreData(final boolean hasMoreData) {
        mHasMoreData = hasMoreData;
    }

    @Override
    public int getItemCount() {
        // Adds one extra row after the data while more history may exist, so subclasses must
        // handle a position equal to data.size().
        return data.size() + (mHasMoreData ? 1 : 0);
    }

}
