/*
 * Holds one entry of the find list as fastjson maps it from the server's snake_case fields; the
 * fragment matches rows by id and flips isCollection after the detail screen returns.
 */
package com.obviren.university.app.app.tab.home.type_region.find

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class FindListBean(
        @JSONField(name = "cover_url")  //圖片地址
        var coverUrl: String = "",

        @JSONField(name = "id")
        var id: Int = 0,

        @JSONField(name = "is_collection")
        var isCollection: Boolean = false,

        @JSONField(name = "title")
        var title: String = "",

        @JSONField(name = "url") //帖子url
        var url: String = ""
): BaseModel
