/*
 * Holds one page of likers: the likeList entries plus the page and maxPage counters, under the
 * JSON names given in @JSONField.
 */
package com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Built with defaults, likeList starts as an empty mutable ArrayList and both counters start at
 * zero.
 */
data class OpinionDetailLikeData(
        @JSONField(name = "like_list")
        var likeList: MutableList<OpinionDetailLikeBean> = ArrayList(),
        @JSONField(name = "max_page")
        var maxPage: Int = 0,
        @JSONField(name = "page")
        var page: Int = 0
) : BaseModel {

}
