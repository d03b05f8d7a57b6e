/*
 * Wraps the feedback page under the feed_back key, and feedBack stays null when that key is
 * absent.
 */
package com.obviren.university.app.app.tab.my.person_notification

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JMFeedBackData (
        @JSONField(name = "feed_back") var feedBack: JMFeedBack? = null
): BaseModel
