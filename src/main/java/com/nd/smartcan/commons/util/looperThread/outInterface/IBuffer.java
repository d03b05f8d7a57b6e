package com.nd.smartcan.commons.util.looperThread.outInterface;

/**
 * The items waiting to be written; toString() is what is written.
 */
public interface IBuffer<T> {
    void append(T item);

    boolean isEmpty();

    /** True when it holds more than the given number of items. */
    boolean biggerThan(int count);

    void clear();

    IBuffer<T> newEmptyInstance();

    /** The container holding the items. */
    Object getOriginalStorage();
}
