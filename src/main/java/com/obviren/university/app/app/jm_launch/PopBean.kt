/*
 * Fastjson fills these fields from the snake_case keys cover_url, id, img_url and url, and any key
 * that is absent keeps its empty-string or zero default.
 */
package com.obviren.university.app.app.jm_launch

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class PopBean(
        @JSONField(name = "cover_url") var coverUrl: String = "",
        @JSONField(name = "id") var id: Int = 0,// 活动id
        @JSONField(name = "img_url") var imgUrl: String = "",
        @JSONField(name = "url") var url: String = ""// 执行链接
) : BaseModel
