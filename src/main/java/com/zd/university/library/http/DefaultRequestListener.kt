/*
 * An open RequestListener whose callbacks do nothing, so subclasses override only what they need.
 */
package com.zd.university.library.http

open class DefaultRequestListener : RequestListener {
    override fun onComplete() {}
    override fun onRequest(requestParams: HttpRequest) {}
    override fun onError(error: Throwable) {}
    override fun onSuccess(data: Any?) {}
}
