/*
 * Holds one home banner entry parsed by fastjson from keys such as cover_url, with every field
 * defaulting to zero or empty when a key is missing.
 */
package com.obviren.university.app.app.tab.home.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class BannerBean(
        @JSONField(name = "id")
        var id: Int = 0,
        @JSONField(name = "cover_url")
        var coverUrl: String = "",
        @JSONField(name = "title")
        var title: String = "",
        @JSONField(name = "url")
        var url: String = "") : BaseModel
