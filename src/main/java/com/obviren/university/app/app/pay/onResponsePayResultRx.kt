/*
 * Pairs a payment status code with result text; equality and copy come from data class.
 */
package com.obviren.university.app.app.pay

import com.obviren.university.app.app.BaseModel

data class onResponsePayResultRx(var status: Int, var result: String) : BaseModel
