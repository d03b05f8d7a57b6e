/*
 * Holds the carefully_chosens section of the home data: a title and its course list, both empty by
 * default.
 */
package com.obviren.university.app.app.tab.home.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CarefullyChosens(
        @JSONField(name = "list")
        var list: MutableList<HomeCourseBean> = arrayListOf(),
        @JSONField(name = "title")
        var title: String = ""
): BaseModel
