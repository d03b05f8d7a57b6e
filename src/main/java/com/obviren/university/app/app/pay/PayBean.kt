/*
 * Holds a payment order's fields as strings, each defaulting to empty, as a BaseModel.
 */
package com.obviren.university.app.app.pay

import com.obviren.university.app.app.BaseModel

data class PayBean(var order_id: String = "", var type: String = "", var price: String = "", var channel: String = "", var is_balance: String = "", var liveId: String = "") : BaseModel
