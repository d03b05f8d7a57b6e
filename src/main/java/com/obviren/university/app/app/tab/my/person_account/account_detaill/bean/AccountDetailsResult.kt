/*
 * Outer response object that holds a numeric code, a message and the nested page data.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * data defaults to null, so a response without a data key leaves it null and callers must check it
 * before reading list.
 */
data class AccountDetailsResult(@JSONField(name = "code")
                                var code: Int = 0,
                                @JSONField(name = "data")
                                var data: AccountDetailsData? = null,
                                @JSONField(name = "message")
                                var message: String = "") : BaseModel
