/*
 * Holds the payload that fastjson maps from the JSON keys list, title and media_type, defaulting
 * to an empty mutable list, empty title and zero.
 */
package com.obviren.university.app.app.tab.my.person_general.chapter_general.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class ChapterGeneralListData(
        @JSONField( name = "list")
        var list: MutableList<ChapterGeneralListDataBean> = mutableListOf(),
        @JSONField( name = "title")
        var title: String = "",
        @JSONField( name = "media_type")
        var mediaType: Int = 0
) : BaseModel
