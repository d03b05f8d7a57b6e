/*
 * Routes requests through one current HttpPost and uses an HttpType policy to decide what happens
 * while that instance is still busy. send picks a GET or a form POST through dispatch, and upload
 * sends a multipart file. Under Before, a new request is dropped while one is running. Under
 * After, the running one is cancelled and replaced, and under All, the new request shares the busy
 * instance. The onRequest hook goes to the global http listener, while HttpPost reports results to
 * the context's own listener.
 */
package com.zd.university.library.http

class RequestManager(private val context: HttpContext) {
    /**
     * It is replaced whenever it is not started, so each send made while idle begins on a fresh
     * instance.
     */
    private var post: HttpPost? = null

    init {
        // This overwrites the process-wide listener, so the latest manager created with a listener
        // handles onRequest for every manager.
        if (context.requestListener != null) {
            http.requestListener = context.requestListener
        }
    }

    private fun <R> dispatch(
        type: HttpType,
        requestParams: HttpRequest,
        outClass: Class<R>,
        httpResponse: ResultCallback<in R>
    ) {
        // If the context is inactive, the request is dropped with no callback.
        if (!context.contextState) {
            return
        }
        val map: Map<String, String> = LinkedHashMap()
        if (type === HttpType.GET) {
            http.requestListener?.onRequest(requestParams)
            val headParamMap: Map<String, String> = requestParams.headParams
            // Checked again after onRequest, so a context that became inactive during that hook
            // sends nothing.
            if (!context.contextState) {
                return
            }
            post?.sendGet(
                requestParams.key,
                requestParams.url,
                requestParams.params,
                headParamMap,
                outClass,
                httpResponse
            )
        } else {
            // Any type other than GET, including the policy values, ends up as a form POST.
            http.requestListener?.onRequest(requestParams)
            val headParamMap: Map<String, String> = requestParams.headParams
            if (!context.contextState) {
                return
            }
            post?.sendPost(
                requestParams.key,
                requestParams.url,
                requestParams.params,
                headParamMap,
                outClass,
                httpResponse
            )
        }
    }

    fun cancel() {
        post?.cancel()
    }

    /**
     * typeP picks the HTTP method, and type sets the busy policy, defaulting to http.defaultType.
     * For example, with All two quick sends share one HttpPost and both results arrive, while with
     * After the first request's results are dropped by its cancel.
     */
    fun <R> send(
        typeP: HttpType,
        requestParams: HttpRequest,
        outClass: Class<R>,
        httpResponse: ResultCallback<in R>,
        type: HttpType = http.defaultType
    ) {
        if (!context.contextState) {
            return
        }
        if (post?.isStarted == true) {
            when (type) {
                HttpType.Before -> return
                HttpType.All -> {}
                HttpType.After -> {
                    post?.cancel()
                    post = HttpPost(context)
                }
                HttpType.POST -> {}
                HttpType.GET -> {}
                HttpType.Upload -> {}
            }
        } else {
            post = HttpPost(context)
        }
        if (post == null) {
            post = HttpPost(context)
        }
        dispatch(typeP, requestParams, outClass, httpResponse)
    }

    /**
     * Applies the same busy policy as send but has no contextState check, and requestParams.file
     * must be non-null or the !! throws. Because sendUpload never sets Start, a running upload
     * does not count as busy for the next call's policy.
     */
    fun <R> upload(
        requestParams: HttpRequest,
        outClass: Class<R>,
        httpResponse: ResultCallback<in R>,
        type: HttpType = http.defaultType
    ) {
        if (post?.isStarted == true) {
            when (type) {
                HttpType.Before -> return
                HttpType.All -> {}
                HttpType.After -> {
                    post?.cancel()
                    post = HttpPost(context)
                }
                HttpType.POST -> {}
                HttpType.GET -> {}
                HttpType.Upload -> {}
            }
        } else {
            post = HttpPost(context)
        }
        if (post == null) {
            post = HttpPost(context)
        }
        http.requestListener?.onRequest(requestParams)
        post?.sendUpload(
            requestParams.key,
            requestParams.file!!,
            requestParams.url,
            requestParams.params,
            requestParams.headParams,
            outClass,
            httpResponse
        )
    }

}
