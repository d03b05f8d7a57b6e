/*
 * Hooks around each request, and every method does nothing by default.
 */
package com.zd.university.library.http

interface RequestListener {
    fun onComplete() {}
    fun onRequest(requestParams: HttpRequest) {}
    fun onError(error: Throwable) {}
    fun onSuccess(data: Any?) {}
}
