/*
 * Callback that receives a payment outcome as a status code, result text and order id.
 */
package com.obviren.university.app.app.pay

interface PayResultListener {
    fun onResponsePayResult(status: Int, result: String, orderId: String)
}
