/*
 * Delivers an HttpResult for a request; implementations may throw JSONException.
 */
package com.zd.university.library.http

import org.json.JSONException

interface ResultCallback<R> {
    @Throws(JSONException::class)
    fun onResult(result: HttpResult<R>)
}
