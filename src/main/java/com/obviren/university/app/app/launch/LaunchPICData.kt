/*
 * Describes one launch image by id, img_url and url; list has no JSONField, so it binds by its own
 * property name.
 */
package com.obviren.university.app.app.launch

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class LaunchPICData(
    @JSONField(name = "id")
    var id: Int = 0,
    @JSONField(name = "img_url")
    var imgUrl: String = "",
    @JSONField(name = "url")
    var url: String = "",
    var list: ListData? = null
) : BaseModel
