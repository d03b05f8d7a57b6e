/*
 * Copy-on-write list that calls the given DataSetObserver's onChanged after each mutating call it
 * overrides. The overrides are synchronized on the list, so each mutation and its notification run
 * as one step relative to the other overridden mutators, and the observer is called while that
 * lock is held. Most overrides notify even when nothing changed, such as removing an absent
 * element; addIfAbsent alone notifies only when it actually added.
 */
package com.nd.android.coresdk.common.rx;

import android.database.DataSetObserver;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObservableList<E> extends CopyOnWriteArrayList<E> {
    private final DataSetObserver mObserver;

    public ObservableList(DataSetObserver observer) {
        mObserver = observer;
    }

    @Override
    public synchronized boolean add(E object) {
        boolean result = super.add(object);
        mObserver.onChanged();
        return result;
    }

    @Override
    public synchronized void add(int index, E object) {
        super.add(index, object);
        mObserver.onChanged();
    }

    @Override
    public synchronized boolean addAll(Collection<? extends E> collection) {
        boolean result = super.addAll(collection);
        mObserver.onChanged();
        return result;
    }

    @Override
    public synchronized boolean addAll(int index, Collection<? extends E> collection) {
        boolean result = super.addAll(index, collection);
        mObserver.onChanged();
        return result;
    }

    @Override
    public synchronized int addAllAbsent(Collection<? extends E> collection) {
        // Notifies even when the returned count is 0, meaning every element was already present.
        int total = super.addAllAbsent(collection);
        mObserver.onChanged();
        return total;
    }

    @Override
    public synchronized boolean addIfAbsent(E object) {
        // Unlike the other overrides, a duplicate that is not added triggers no notification.
        boolean result = super.addIfAbsent(object);
        if (result) {
            mObserver.onChanged();
        }
        return result;
    }

    @Override
    public synchronized void clear() {
        super.clear();
        mObserver.onChanged();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public synchronized E remove(int index) {
        E result = super.remove(index);
        mObserver.onChanged();
        return result;
    }

    @Override
    public synchronized boolean remove(Object object) {
        // Notification fires whether or not the element was found.
        boolean result = super.remove(object);
        mObserver.onChanged();
        return result;
    }

    @Override
    public synchronized boolean removeAll(Collection<?> collection) {
        boolean result = super.removeAll(collection);
        mObserver.onChanged();
        return result;
    }

    @Override
    public synchronized E set(int index, E object) {
        // Notifies even when the new element equals the one replaced.
        E result = super.set(index, object);
        mObserver.onChanged();
        return result;
    }
}
