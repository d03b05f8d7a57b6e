package com.nd.smartcan.commons.util.deque;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * A blocking deque used as a queue that hands out the newest item first.
 */
public class LIFOLinkedBlockingDeque<T> extends LinkedBlockingDeque<T> {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean offer(T item) {
        return super.offerFirst(item);
    }

    @Override
    public boolean add(T item) {
        return offer(item);
    }

    @Override
    public T remove() {
        return super.removeFirst();
    }
}
