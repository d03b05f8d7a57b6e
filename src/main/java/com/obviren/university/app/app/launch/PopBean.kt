/*
 * Holds a popup item that fastjson fills from the JSON keys named in each JSONField. Missing keys
 * keep the empty-string or zero defaults.
 */
package com.obviren.university.app.app.launch

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class PopBean(
		@JSONField(name = "cover_url")
		var coverUrl: String = "",
		@JSONField(name = "id")
		var id: Int = 0,
		@JSONField(name = "img_url")
		var imgUrl: String = "",
		@JSONField(name = "url")
		var url: String = ""
) : BaseModel
