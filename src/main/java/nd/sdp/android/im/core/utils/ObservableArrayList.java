/*
 * An ArrayList that reports changes to a DataSetObserver. Each overridden mutator first lets
 * ArrayList do the work and then calls onChanged, so the observer sees the updated contents. A
 * call that throws, such as one with an out-of-range index, reports nothing.
 */
package nd.sdp.android.im.core.utils;

import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.Collection;

public class ObservableArrayList<T> extends ArrayList<T> {

    /**
     * Every override here calls this without a null check, so it must be non-null before any
     * mutation.
     */
    private DataSetObserver mCallback;

    public ObservableArrayList(DataSetObserver callback) {
        super();
        mCallback = callback;
    }

    @Override
    public boolean add(T object) {
        boolean changed = super.add(object);
        mCallback.onChanged();
        return changed;
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        boolean changed = super.addAll(collection);
        mCallback.onChanged();
        return changed;
    }

    @Override
    public void clear() {
        super.clear();
        mCallback.onChanged();
    }

    @Override
    public T remove(int index) {
        T t = super.remove(index);
        mCallback.onChanged();
        return t;
    }

    @Override
    @Deprecated
    protected void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        mCallback.onChanged();
    }

    @Override
    public T set(int index, T object) {
        T t = super.set(index, object);
        mCallback.onChanged();
        return t;
    }

    @Override
    public void add(int index, T object) {
        super.add(index, object);
        mCallback.onChanged();
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        boolean changed = super.addAll(index, collection);
        mCallback.onChanged();
        return changed;
    }

    @Override
    public boolean remove(Object object) {
        // Notifies even when nothing was removed and false is returned. The add, addAll and clear
        // overrides likewise notify whatever the outcome, for example on an addAll of an empty
        // collection.
        boolean changed = super.remove(object);
        mCallback.onChanged();
        return changed;
    }
}
