/*
 * Fastjson-mapped model whose four fields read snake_case JSON keys; the defaults give it a
 * no-argument constructor.
 */
package com.obviren.university.app.app.jm_launch

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class FixedBean(
    @JSONField(name = "cover_url")
    var coverUrl: String = "",
    @JSONField(name = "id")
    var id: Int = 0,
    @JSONField(name = "img_url")
    var imgUrl: String = "",
    @JSONField(name = "url")
    var url: String = ""
) : BaseModel
