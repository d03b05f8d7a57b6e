/*
 * Outcome tag on each HttpResult, and HttpPost sets only Success or Error.
 */
package com.zd.university.library.http

enum class ResponseState {
    Success, Error, None
}
