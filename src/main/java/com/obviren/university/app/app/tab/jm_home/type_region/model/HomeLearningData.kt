/*
 * Maps a learning payload's lists and paginate keys onto properties read by fastjson.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.jm_home.HomeV2ZzxBean

/**
 * Defaults give an empty list and a fresh Paginate when those keys are absent.
 */
data class HomeLearningData(
    @JSONField(name = "lists")
    var lists: MutableList<HomeV2ZzxBean> = mutableListOf(),
    @JSONField(name = "paginate")
    var paginate: Paginate = Paginate()
): BaseModel
