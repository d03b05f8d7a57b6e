/*
 * An ArrayList that keeps at most a fixed number of elements, dropping the oldest from the front
 * when new ones arrive. It reports each insertion, removal and replacement to an optional listener
 * by position and count. Only add and addAll enforce the cap; add(int, T), clear and the other
 * inherited mutators are not overridden, so they neither cap nor notify.
 */
package com.nd.smartcan.live.chatroom.core.im.bean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LimitList<T> extends ArrayList<T> {
    private          OnListChangeListener mListChangeListener;
    private          int                  mMaxSize;

    public LimitList(int size, OnListChangeListener listener) {
        this(size);
        mMaxSize = size;
        mListChangeListener = listener;
    }

    /**
     * The cap doubles as the initial capacity of the backing array.
     */
    public LimitList(int size) {
        super(size);
        mMaxSize = size;
    }

    @Override
    public boolean add(T object) {
        // Nulls are refused and never counted against the cap.
        if (object == null) {
            return false;
        }
        //最新的消息集合的末尾,每次只会add一条数据
        if (size() >= mMaxSize) {
            // Evicting through remove(0) fires onRemoved(0, 1) before the onAdded for the new
            // element.
            remove(0);
        }
        boolean add = super.add(object);
        if (add && mListChangeListener != null) {
            mListChangeListener.onAdded(size() - 1, 1);
        }
        return add;
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        if (collection == null) {
            return false;
        }
        List<T> list = new ArrayList<>();
        list.addAll(collection);

        int ownSize = list.size();
        int maxOwnSize = mMaxSize;
        if (ownSize > mMaxSize) {
            // An oversized batch keeps only its last mMaxSize elements.
            list = list.subList(ownSize - maxOwnSize, ownSize);
        }
        // Example: with a cap of 5, three held and four added, 3 + 4 = 7 ≥ 5, so removeRange(0, 2)
        // fires onRemoved(0, 2). One element remains, the four are appended, and onAdded(1, 4)
        // fires.
        if (size() + list.size() >= mMaxSize) {
            removeRange(0, size() + list.size() - mMaxSize);
        }
        boolean b = super.addAll(list);
        if (b) {
            if (mListChangeListener != null) {
                mListChangeListener.onAdded(size() - list.size(), list.size());
            }
        }
        return b;
    }

    @Override
    public T remove(int index) {
        T t = super.remove(index);
        if (t != null) {
            if (mListChangeListener != null) {
                mListChangeListener.onRemoved(index, 1);
            }
        }
        return t;
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        if (mListChangeListener != null) {
            mListChangeListener.onRemoved(fromIndex, toIndex - fromIndex);
        }
    }

    @Override
    public boolean remove(Object o) {
        // The index is taken before removal so that onRemoved reports where the element was.
        int i = indexOf(o);
        boolean b = super.remove(o);
        if (b) {
            if (mListChangeListener != null) {
                mListChangeListener.onRemoved(i, 1);
            }
        }
        return b;
    }

    @Override
    public T set(int index, T element) {
        T t = super.set(index, element);
        // Replacing a slot that held null is not reported.
        if (t != null) {
            if (mListChangeListener != null) {
                mListChangeListener.onSeted(index);
            }
        }

        return t;
    }

    public interface OnListChangeListener {
        void onAdded(int pos, int count);

        void onRemoved(int pos, int count);

        void onSeted(int pos);
    }
}
