package com.obviren.university.app.app.play.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * 点赞数，评论数，收藏数
 */
data class commonInfoBean(
        @JSONField(name = "collection_num")
        var collectionNum: Int = 0,
        @JSONField(name = "comment_num")
        var commentNum: Int = 0,
        @JSONField(name = "like_num")
        var likeNum: Int = 0
) :BaseModel
