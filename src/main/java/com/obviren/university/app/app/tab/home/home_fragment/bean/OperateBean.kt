/*
 * One operate entry parsed from JSON by fastjson: display texts, a cover image, an icon, an id and
 * a target url. Every field defaults to an empty string or zero, so missing keys still leave
 * usable values.
 */
package com.obviren.university.app.app.tab.home.home_fragment.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class OperateBean(@JSONField(name = "button_text") var buttonText: String = "",
                       @JSONField(name = "content") var content: String = "",
                       @JSONField(name = "cover_url") var coverUrl: String = "",
                       @JSONField(name = "icon") var icon: String = "",
                       @JSONField(name = "id") var id: Int = 0,
                       @JSONField(name = "master_title") var masterTitle: String = "",
                       @JSONField(name = "subhead") var subhead: String = "",
                       @JSONField(name = "title") var title: String = "",
                       @JSONField(name = "url") var url: String = "") : BaseModel
