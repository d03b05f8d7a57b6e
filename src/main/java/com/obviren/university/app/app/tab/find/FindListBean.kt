/*
 * One row of the discovery list, read from JSON; FindFragment matches rows by id and passes url,
 * collection flag and id on tap.
 */
package com.obviren.university.app.app.tab.find

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class FindListBean(
        @JSONField(name = "cover_url") var coverUrl: String = "",
        @JSONField(name = "id") var id: Int = 0,
        @JSONField(name = "is_collection") var isCollection: Boolean = false,
        @JSONField(name = "title") var title: String = "",
        @JSONField(name = "url") var url: String = "") : BaseModel
