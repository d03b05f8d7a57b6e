/*
 * Base DiffUtil callback that keeps the old and new lists and reports a null list as size 0.
 * Subclasses decide when items match and when their contents are equal.
 */
package com.nd.smartcan.live.ui.widget.recycleview;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public abstract class DiffCallback<T> extends DiffUtil.Callback {

    protected List<T> mOldDatas, mNewDatas;

    public DiffCallback(List<T> mOldDatas, List<T> mNewDatas) {
        this.mOldDatas = mOldDatas;
        this.mNewDatas = mNewDatas;
    }

    @Override
    public int getOldListSize() {
        return mOldDatas != null ? mOldDatas.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return mNewDatas != null ? mNewDatas.size() : 0;
    }
}
