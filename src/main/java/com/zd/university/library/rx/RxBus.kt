/*
 * Keeps one app-wide PublishProcessor as an event bus: post hands an object to the subscribers
 * present at that moment, and observe gives each caller only the events of one class.
 */
package com.zd.university.library.rx

import io.reactivex.Flowable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.subscribers.SerializedSubscriber

object RxBus {
    private val mBus: FlowableProcessor<Any> = PublishProcessor.create<Any>().toSerialized()

    fun hasSubscribers(): Boolean {
        return mBus.hasSubscribers()
    }

    fun post(o: Any?) {
        SerializedSubscriber(mBus).onNext(o)
    }

    fun <T> observe(aClass: Class<T>): Flowable<T> = mBus.ofType(aClass)
}
