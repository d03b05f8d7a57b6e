/*
 * Carries a search section header's type, total and word, plus an isNumber flag that defaults to
 * false.
 */
package com.obviren.university.app.app.search.jm_search.bean

import com.obviren.university.app.app.BaseModel

data class JMSearchTitleBean(
    var type: Int,
    var total: String,
    var word: String,
    var isNumber: Boolean = false
) : BaseModel
