package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * vid/课程内容/视频界面
 */
data class VideoChapterResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var data: VideoChapterData? = null,
        @JSONField(name = "message")
        var message: String = ""
) : BaseModel
