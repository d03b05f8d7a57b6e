/*
 * Maps the home index object onto four sections by their fastjson key names. Each field has a
 * non-null default, so an absent key still leaves HomeAdapter.updateData something to read.
 */
package com.obviren.university.app.app.tab.home.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class Index(
        @JSONField(name = "carefully_chosens")
        var carefullyChosens: CarefullyChosens = CarefullyChosens(),
        @JSONField(name = "group_list")
        var groupList: MutableList<Group> = mutableListOf(),
        @JSONField(name = "newest_list")
        var newestList: NewestList = NewestList(),
        @JSONField(name = "recommended_list")
        var recommendedList: RecommendedList = RecommendedList()
): BaseModel
