/*
 * A banner entry read by fastjson: each property maps to its annotated JSON key and defaults to
 * zero or an empty string.
 */
package com.obviren.university.app.app.tab.home.home_fragment.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class BannerBean(
        @JSONField(name = "id")
        var id: Int = 0,
        /**封面*/
        @JSONField(name = "cover_url")
        var coverUrl: String = "",
        /**标题*/
        @JSONField(name = "title")
        var title: String = "",
        /**网页链接*/
        @JSONField(name = "url")
        var url: String = "") : BaseModel
