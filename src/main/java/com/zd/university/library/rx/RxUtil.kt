/*
 * Connects RxBus events to callers. Each subscribe helper filters the bus by one class, chooses a
 * delivery thread and adds the subscription to a CompositeDisposable the caller supplies, so
 * disposing that set stops delivery. subscribeListener does the same for a BusListener, which
 * carries its own set. The one-line functions at the end are further names for subscribeMain, post
 * and getDisposables.
 */
package com.zd.university.library.rx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

object RxUtil {
    /**
     * Returned by getDisposables and its aliases; nothing in this object clears it.
     */
    private val disposables = CompositeDisposable()

    fun <T> subscribeListener(postListener: BusListener<T>) {
        // Events are delivered on the Android main thread whatever thread posted them; an
        // exception thrown by onEvent ends this subscription and calls onError.
        postListener.disposables.add(
            RxBus.observe(postListener.postClass)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { postListener.onEvent(it) },
                    { postListener.onError() }
                )
        )
    }

    fun <T> subscribeMain(
        aClass: Class<T>,
        disposables: CompositeDisposable,
        onResponse: (T) -> Unit
    ) {
        // Errors are handed to ignoreError, which discards them; the subscription still ends after
        // any error, such as one thrown by onResponse.
        disposables.add(RxBus.observe(aClass)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onResponse(it) },
                { ignoreError(it) }
            )
        )
    }

    /**
     * Like subscribeMain, but errors are reported through onError without the Throwable.
     */
    fun <T> subscribeMainWithError(
        aClass: Class<T>,
        disposables: CompositeDisposable,
        onResponse: (T) -> Unit,
        onError: () -> Unit = {}
    ) {
        disposables.add(RxBus.observe(aClass)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onResponse(it) },
                { onError() }
            )
        )
    }

    fun <T> subscribeIo(
        aClass: Class<T>,
        disposables: CompositeDisposable,
        onResponse: (T) -> Unit,
        onError: () -> Unit = {}
    ) {
        // subscribeOn only moves the subscribing step to the io scheduler; the processor emits on
        // whichever thread calls post, so onResponse runs on that thread.
        disposables.add(
            RxBus.observe(aClass)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { onResponse(it) },
                    { onError() }
                )
        )
    }

    fun post(o: Any?) {
        RxBus.post(o)
    }

    fun getDisposables(): CompositeDisposable {
        return disposables
    }

    private fun ignoreError(e: Throwable) {
    }

    /**
     * postClass decides which posted objects reach onEvent; because RxBus filters with ofType,
     * instances of its subclasses arrive too.
     */
    abstract class BusListener<T>(val postClass: Class<T>, val disposables: CompositeDisposable = CompositeDisposable()) {
        abstract fun onEvent(event:T)
        open fun onError(){}
    }

    // The same subscriptions and posts under the names the callers use.
    fun <T> subscribe(aClass: Class<T>, disposables: CompositeDisposable, onResponse: (T) -> Unit) = subscribeMain(aClass, disposables, onResponse)
    fun <T> register(aClass: Class<T>, disposables: CompositeDisposable, onResponse: (T) -> Unit) = subscribeMain(aClass, disposables, onResponse)
    fun <T> receive(aClass: Class<T>, disposables: CompositeDisposable, onResponse: (T) -> Unit) = subscribeMain(aClass, disposables, onResponse)
    fun <T> observe(aClass: Class<T>, disposables: CompositeDisposable, onResponse: (T) -> Unit) = subscribeMain(aClass, disposables, onResponse)
    fun <T> subscribeEvent(aClass: Class<T>, disposables: CompositeDisposable, onResponse: (T) -> Unit) = subscribeMain(aClass, disposables, onResponse)
    fun <T> observeEvent(aClass: Class<T>, disposables: CompositeDisposable, onResponse: (T) -> Unit) = subscribeMain(aClass, disposables, onResponse)
    fun <T> onRXEvent(aClass: Class<T>, disposables: CompositeDisposable, onResponse: (T) -> Unit) = subscribeMain(aClass, disposables, onResponse)
    fun <T> get(aClass: Class<T>, disposables: CompositeDisposable, onResponse: (T) -> Unit) = subscribeMain(aClass, disposables, onResponse)
    fun <T> onNext(aClass: Class<T>, disposables: CompositeDisposable, onResponse: (T) -> Unit) = subscribeMain(aClass, disposables, onResponse)
    fun <T> rxObservableOn(aClass: Class<T>, disposables: CompositeDisposable, onResponse: (T) -> Unit) = subscribeMain(aClass, disposables, onResponse)
    /**
     * Each of these calls post on the caller's own thread.
     */
    fun send(o: Any?) = post(o)
    fun asyncPost(o: Any?) = post(o)
    fun rxPost(o: Any?) = post(o)
    fun rxPostPoByName(o: Any?) = post(o)
    fun play(o: Any?) = post(o)
    fun disposables() = getDisposables()
    fun defaultScope() = getDisposables()
}
