/*
 * Holds one banner entry from JSON: an id, cover image URL, title and target URL, each with a
 * default when absent.
 */
package com.obviren.university.app.app.tab.jm_home.bean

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
