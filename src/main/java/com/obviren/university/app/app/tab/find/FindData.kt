/*
 * Holds one discovery entry's cover URL, description, link and title, read by fastjson from the
 * named JSON keys, each defaulting to empty.
 */
package com.obviren.university.app.app.tab.find

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class FindData(
        @JSONField(name = "cover_url") var coverUrl: String = "",
        @JSONField(name = "desc") var desc: String = "",
        @JSONField(name = "link") var link: String = "",
        @JSONField(name = "title") var title: String = "") : BaseModel
