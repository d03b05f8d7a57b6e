/*
 * Serves as a retryWhen handler. Given the stream of errors from a source, it pairs each error
 * with an attempt number. It answers with a timer, after which the source is subscribed again, or
 * with the error itself, which ends the retrying. Only connection and timeout failures are
 * retried, at most maxRetries times, and the wait grows linearly by retryIncrementMillis.
 */
package com.obviren.university.app.rxdownload.exception;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 *
 * 重新请求拦截器
 */
public class RetryFunction implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private int maxRetries = 3;// 最大重试次数
    private long retryDelayMillis = 3000;// 重试间隔
    /**
     * Added once for each attempt after the first; the two-argument constructor keeps this default
     * of 3000.
     */
    private long retryIncrementMillis = 3000;// 以后重试间隔叠加时间

    public RetryFunction(int maxRetries, long retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    public RetryFunction(int maxRetries, long retryDelayMillis, long retryIncrementMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
        this.retryIncrementMillis = retryIncrementMillis;
    }

    public RetryFunction() {
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> error) {
        // The range supplies counts 1 to maxRetries + 1, so zipWith pairs at most that many
        // errors, and the last pairing can only take the error branch.
        return error
                .zipWith(
                        Observable.range(1, maxRetries + 1),
                        new Func2<Throwable, Integer, RetryInfo>() {
                            @Override
                            public RetryInfo call(Throwable throwable, Integer count) {
                                return new RetryInfo(throwable,
                                        count);
                            }
                        }).flatMap(new Func1<RetryInfo, Observable<?>>() {
                    @Override
                    public Observable<?> call(RetryInfo retryInfo) {
                        // With maxRetries 3, delay 3000 and increment 3000, attempts 1 to 3 wait
                        // 3000, 6000 and 9000 ms; the fourth error has count 4, fails the check
                        // and is re-emitted.
                        if ((retryInfo.throwable instanceof ConnectException
                                || retryInfo.throwable instanceof SocketTimeoutException
                                || retryInfo.throwable instanceof TimeoutException)

                                && retryInfo.retryCount < maxRetries + 1) {
                            return Observable
                                    .timer(
                                            retryDelayMillis
                                                    + (retryInfo.retryCount - 1)
                                                    * retryIncrementMillis,
                                            TimeUnit.MILLISECONDS);
                        }
                        // Any other throwable type is passed on at once, whatever its count, which
                        // stops the retries.
                        return Observable.error(retryInfo.throwable);
                    }
                });

    }

    private class RetryInfo {
        private int retryCount;
        private Throwable throwable;

        public RetryInfo(Throwable throwable, int retryCount) {
            this.retryCount = retryCount;
            this.throwable = throwable;
        }
    }
}
