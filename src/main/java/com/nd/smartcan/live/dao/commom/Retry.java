/*
 * Func2 predicate that returns true while the attempt count passed in is below retryTime (3 by
 * default), ignoring the error.
 */
package com.nd.smartcan.live.dao.commom;

import rx.functions.Func2;

public class Retry implements Func2<Integer, Throwable, Boolean> {
    private int retryTime = 3;

    public Retry() {
        retryTime = 3;
    }

    public Retry(int retryTime) {
        this.retryTime = retryTime;
    }

    @Override
    public Boolean call(Integer integer, Throwable throwable) {
        return integer < retryTime;
    }
}
