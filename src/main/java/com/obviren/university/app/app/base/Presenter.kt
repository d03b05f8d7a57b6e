/*
 * Presenter contract: bind a view with attachView and release it with detachView.
 */
package com.obviren.university.app.app.base

interface Presenter<V : BaseView> {
    fun attachView(view: V)

    fun detachView()
}
