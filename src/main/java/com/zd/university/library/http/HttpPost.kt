/*
 * Sends one GET, form POST or multipart upload per call through the ApiClient service, subscribing
 * on the RxJava io scheduler and observing on the Android main thread. Each response body is read
 * as text, passed raw to the context listener's onSuccess, parsed into outClass and delivered to
 * the ResultCallback as an HttpResult tagged with key1. One state field, shared by all calls on an
 * instance, tracks idle, started and cancelled, and RequestManager reads isStarted to decide
 * whether to reuse this instance. GET and POST check contextState and cancellation before each
 * callback, while upload checks neither.
 */
package com.zd.university.library.http

import app.json.parseObject
import app.network.ApiClient
import com.zd.university.library.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody

class HttpPost(val context: HttpContext) {

    /**
     * Becomes Start when a GET or POST begins, returns to None on result, error or completion, and
     * becomes Cancel through cancel().
     */
    private var state = HttpState.None

    /**
     * Holds only the latest subscription, because each send on this instance overwrites it.
     */
    private var disposable: Disposable? = null

    /**
     * Later GET and POST results are dropped because their callbacks skip a cancelled HttpPost; the
     * reference to the subscription is only cleared here.
     */
    fun cancel() {
        state = HttpState.Cancel
        disposable = null
        LogUtil.logChunked("onCancel")
    }

    fun <T> sendGet(
        key1: String,
        url: HttpRequest.RequestUrl,
        paramMap: Map<String, String>,
        headParamMap: Map<String, String>,
        outClass: Class<T>,
        httpResponse: ResultCallback<in T>
    ) {
        // A new client is built for every call from the request's base URL and header map.
        val service = ApiClient(url.baseUrl, headParamMap).service
        // When the context is inactive, nothing is sent, state stays as it was and no callback
        // runs.
        if (!context.contextState) {
            return
        }
        state = HttpState.Start
        // Because map comes after observeOn, reading the body, the onSuccess hook and parsing all
        // run on the main thread.
        disposable = service?.getByUrl(url.url, paramMap)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.map { responseBody ->
                val data = responseBody.string()
                // The listener gets the raw text before parsing, so if parseObject then throws,
                // the error consumer runs and the listener receives onError after onSuccess.
                context.requestListener?.onSuccess(data)
                parseObject(data, outClass)
            }?.subscribe({ t: T ->
                // Results are dropped once the request was cancelled or the context is gone
                if (context.contextState && !isCancelled) {
                    state = HttpState.None
                    // key1 comes back unchanged in the result, which pairs it with the request
                    // that produced it.
                    httpResponse.onResult(
                        HttpResult(
                            key1,
                            ResponseState.Success,
                            t
                        )
                    )
                }
            }, { t: Throwable ->
                if (context.contextState && !isCancelled) {
                    state = HttpState.None
                    context.requestListener?.onError(t)
                    // The error result carries a fresh outClass instance, so outClass needs an
                    // accessible no-argument constructor or newInstance throws here.
                    httpResponse.onResult(
                        HttpResult(
                            key1,
                            ResponseState.Error,
                            outClass.newInstance()
                        )
                    )
                }
            }, {
                if (context.contextState && !isCancelled) {
                    context.requestListener?.onComplete()
                }
                // State is reset whether or not completion reached the listener; a cancel stands.
                if (!isCancelled) state = HttpState.None
            })
    }

    /**
     * RequestManager checks this to choose between reusing, replacing or skipping this instance.
     */
    val isStarted: Boolean
        get() = state == HttpState.Start

    // Requests that share this HttpPost each get their answer; only cancel() drops them.
    private val isCancelled: Boolean
        get() = state == HttpState.Cancel

    /**
     * Follows the same flow as sendGet, but sends paramMap as form fields through postForm.
     */
    fun <T> sendPost(
        key1: String,
        url: HttpRequest.RequestUrl,
        paramMap: Map<String, String>,
        headParamMap: Map<String, String>,
        outClass: Class<T>,
        httpResponse: ResultCallback<in T>
    ) {
        val service = ApiClient(url.baseUrl, headParamMap).service
        if (!context.contextState) {
            return
        }
        state = HttpState.Start
        disposable = service?.postForm(
            url.url,
            paramMap
        )
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.map { responseBody ->
                val data = responseBody.string()
                context.requestListener?.onSuccess(data)
                parseObject(data, outClass)
            }?.subscribe({ t: T ->
                if (context.contextState && !isCancelled) {
                    state = HttpState.None
                    httpResponse.onResult(
                        HttpResult(
                            key1,
                            ResponseState.Success,
                            t
                        )
                    )
                }
            }, { t: Throwable ->
                if (context.contextState && !isCancelled) {
                    state = HttpState.None
                    context.requestListener?.onError(t)
                    httpResponse.onResult(
                        HttpResult(
                            key1,
                            ResponseState.Error,
                            outClass.newInstance()
                        )
                    )
                }
            }, {
                if (context.contextState && !isCancelled) {
                    context.requestListener?.onComplete()
                }
                if (!isCancelled) state = HttpState.None
            })
    }

    /**
     * Unlike GET and POST, this never sets Start and checks neither contextState nor cancellation,
     * so its callbacks reach httpResponse even after cancel() or once the context is inactive.
     */
    fun <T> sendUpload(
        key1: String,
        file: File,
        url: HttpRequest.RequestUrl,
        paramMap: Map<String, String>,
        headParamMap: Map<String, String>,
        outClass: Class<T>,
        httpResponse: ResultCallback<in T>
    ) {
        // The whole file becomes one request body with the multipart/form-data media type.
        val requestFile: RequestBody =
            RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val body = LinkedHashMap<String, RequestBody>()
        // The part name carries the file name of the multipart entry
        body["file\"; filename=\"image.png\""] = requestFile
        // Each extra parameter becomes a text part keyed by its name, and LinkedHashMap keeps the
        // file part first, followed by the parameters in paramMap's iteration order.
        if (paramMap.isNotEmpty()) {
            for (content in paramMap.entries) {
                val itemFile =
                    RequestBody.create(MediaType.parse("text/form-data"), content.value)
                body[content.key] = itemFile
            }
        }

        val service = ApiClient(url.baseUrl, headParamMap).service
        disposable = service?.postMultipart(url.url, body)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.map { responseBody ->
                val data = responseBody.string()
                context.requestListener?.onSuccess(data)
                parseObject(data, outClass)
            }?.subscribe({ t: T ->
                state = HttpState.None
                httpResponse.onResult(
                    HttpResult(
                        key1,
                        ResponseState.Success,
                        t
                    )
                )
            }, { t: Throwable ->
                state = HttpState.None
                context.requestListener?.onError(t)
                httpResponse.onResult(
                    HttpResult(
                        key1,
                        ResponseState.Error,
                        outClass.newInstance()
                    )
                )
            }, {
                // Completion reaches the listener here with no context check, then state returns
                // to None even if cancel() ran.
                context.requestListener?.onComplete()
                state = HttpState.None
            })
    }

    /**
     * None means idle and Start means a GET or POST is in flight. Cancel, set by cancel(), lasts
     * until a GET or POST starts or an upload callback resets it.
     */
    private enum class HttpState {
        Start, Cancel, None
    }

}
