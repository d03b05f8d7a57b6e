/*
 * Base RxJava observer: onSubscribe calls onStart, each emitted value goes to onSuccess, and
 * onError first reports code 0 to onFail and then maps the throwable type to an ExceptionReason
 * for handleError. onStart and handleError are empty here and not open, so subclasses only supply
 * onSuccess and onFail.
 */
package com.zd.university.library.jm_http

import android.net.ParseException
import com.google.gson.JsonParseException
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException
import org.json.JSONException
import retrofit2.HttpException

/**
 *@title: ApiObserver
 *@des： 封装的观察者
 */
abstract class ApiObserver<T> : Observer<T> {
    private val errorLevel = 1

    override fun onNext(t: T) {
        this.onSuccess(t)
    }

    override fun onSubscribe(d: Disposable) {
        this.onStart()
    }

    override fun onComplete() {

    }

    /**
     * Every failure reaches onFail with the same code 0 and message, whatever its type.
     */
    override fun onError(e: Throwable) {
        onFail(0,"请求错误")
        if (e is HttpException ) {
            run { this.handleError(ExceptionReason.BAD_NETWORK) }
        } else if (e is ConnectException || e is UnknownHostException) {
            run { this.handleError(ExceptionReason.CONNECT_ERROR) }
        } else if (e is InterruptedIOException) {
            // SocketTimeoutException extends InterruptedIOException, so read and connect timeouts
            // land here.
            run { this.handleError(ExceptionReason.CONNECT_TIMEOUT) }
        } else if (e is JsonParseException || e is JSONException || e is ParseException) {
            run { this.handleError(ExceptionReason.PARSE_ERROR) }
        } else {
            run { this.handleError(ExceptionReason.UNKNOWN_ERROR) }
        }
    }

    abstract fun onSuccess(data: T)
    abstract fun onFail(code: Int, msg: String)

    /**
     * 错误之后的处理
     * @param exceptionReason
     */
    fun handleError(exceptionReason: ExceptionReason) {}

    fun onStart() {}
}
