/*
 * Before, After and All set the policy for a busy manager, and GET selects a query request.
 */
package com.zd.university.library.http

enum class HttpType {
    Before,
    After,
    All,
    POST,
    GET,
    Upload
}
