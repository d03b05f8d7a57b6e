/*
 * Data holder for one launch image entry, mapping the JSON keys cover_url, id, img_url and url
 * onto mutable properties that default to empty strings and zero.
 */
package com.obviren.university.app.app.launch

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class FixedBean(@JSONField(name = "cover_url")
                     var coverUrl: String = "",
                     @JSONField(name = "id")
                     var id: Int = 0,
                     @JSONField(name = "img_url")
                     var imgUrl: String = "",
                     @JSONField(name = "url")
                     var url: String = "") : BaseModel
