/*
 * Wraps the full reply, with its code and message; data stays null when the reply has no data key.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.fragment.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class AccountDetailsResult(
    @JSONField(name = "code") var code: Int = 0,
    @JSONField(name = "data") var data: AccountDetailsData? = null,
    @JSONField(name = "message") var message: String = ""//错误信息
) :
    BaseModel
