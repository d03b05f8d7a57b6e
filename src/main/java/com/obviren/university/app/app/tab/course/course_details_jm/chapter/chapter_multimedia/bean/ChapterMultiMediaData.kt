package com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

// 获取数据
data class ChapterMultiMediaData(@JSONField(name = "is_collection") var isCollection: Int = 0,
                                 @JSONField(name = "course_type") var courseType: Int = 0,
                                 @JSONField(name = "is_free") var isFree: Int = 0,
                                 @JSONField(name = "course_id") var courseId: Int = 0,
                                 @JSONField(name = "is_choice") var isChoice: Int = 0,
                                 @JSONField(name = "is_buy_choice") var isBuyChoice: Int = 0,
                                 @JSONField(name = "course_title") var courseTitle: String = "",
                                 @JSONField(name = "course_cover") var courseCover: String = "",
                                 @JSONField(name = "audio") var audio: ChapterMultiAudioBean? = null,
                                 @JSONField(name = "media") var media: ChapterMultiMediaBean? = null
                                ) : BaseModel
