/*
 * Groups one page of account-detail records with the values that describe its paging.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * page is a String but maxPage is an Int, so comparing them needs a conversion; list starts empty
 * and mutable.
 */
data class AccountDetailsData(@JSONField(name = "list")
                              var list: MutableList<AccountDetailsBean> = mutableListOf(),
                              @JSONField(name = "max_page")
                              var maxPage: Int = 0,
                              @JSONField(name = "page")
                              var page: String = "") : BaseModel
