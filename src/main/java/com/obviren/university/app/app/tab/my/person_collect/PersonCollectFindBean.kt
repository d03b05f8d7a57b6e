/*
 * Describes one list entry parsed by fastjson, where each @JSONField name binds a snake_case JSON
 * key to a camelCase field.
 */
package com.obviren.university.app.app.tab.my.person_collect

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class PersonCollectFindBean(
        @JSONField(name = "cover_url")
        var coverUrl: String = "",
        @JSONField(name = "fanxian_desc")
        var fanxianDesc: String = "",
        @JSONField(name = "fanxian_url")
        var fanxianUrl: String = "",
        @JSONField(name = "faxian_id")
        var faxianId: Int = 0,
        @JSONField(name = "faxian_title")
        var faxianTitle: String = "",
        var isSelect:Boolean = false,
        var isBJ:Boolean=false
) : BaseModel
