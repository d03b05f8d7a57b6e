/*
 * Holds one page of records: list carries AccountDetailsBean entries, max_page parses as an Int,
 * and page stays a String.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.fragment.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class AccountDetailsData(
    @JSONField(name = "list") var list: MutableList<AccountDetailsBean> = mutableListOf(),
    @JSONField(name = "max_page") var maxPage: Int = 0,
    @JSONField(name = "page") var page: String = ""
) : BaseModel
