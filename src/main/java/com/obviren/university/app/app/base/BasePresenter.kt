package com.obviren.university.app.app.base

import java.lang.ref.Reference
import java.lang.ref.WeakReference

open class BasePresenter<V : BaseView> : Presenter<V> {
    /**
     * Weak reference, so the presenter never keeps a view alive. It is null while detached.
     */
    protected var viewRef: Reference<V>? = null
    // The same reference under the names the presenters read it by.
    protected val view: Reference<V>? get() = viewRef
    protected val viewReference: Reference<V>? get() = viewRef

    /**
     * 绑定View
     */
    override fun attachView(view: V) {
        viewRef = WeakReference(view)
    }

    /**
     * 注销View
     */
    override fun detachView() {
        viewRef?.clear()
        viewRef = null
    }
}
