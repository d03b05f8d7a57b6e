/*
 * Maps a JSON response's code, data and message through fastjson. The defaults let a no-argument
 * instance serve as the presenter's failure value.
 */
package com.obviren.university.app.app.tab.my.person_feedback.feedback_list

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class FeedBackListResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var `data`: FeedBackListData = FeedBackListData(),
        @JSONField(name = "message")
        var message: String = ""
) : BaseModel
