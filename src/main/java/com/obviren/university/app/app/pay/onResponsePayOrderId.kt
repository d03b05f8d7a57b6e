/*
 * Carries one order id; being a data class, instances compare equal by that id.
 */
package com.obviren.university.app.app.pay

import com.obviren.university.app.app.BaseModel

data class onResponsePayOrderId(var orderId: String) : BaseModel
