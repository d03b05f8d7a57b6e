/*
 * Carries a single Int position, pos, defaulting to 0, as a BaseModel.
 */
package com.obviren.university.app.app.tab.my.person_account.cash_register

import com.obviren.university.app.app.BaseModel

data class CouponSelect(var pos: Int = 0) : BaseModel
