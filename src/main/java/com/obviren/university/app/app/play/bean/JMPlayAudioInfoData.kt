/*
 * Holds the payload of an audio-play response as decoded by fastjson, with each property bound to
 * its snake_case JSON key through JSONField and nested objects for the audio, course,
 * recommendations, teacher and common info.
 */
package com.obviren.university.app.app.play.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor, and a key
 * missing from the JSON leaves its default: null for nested objects, 0 for the Int flags and false
 * for isBuy.
 */
data class JMPlayAudioInfoData(
        @JSONField(name = "audio") var audio: JMPlayAudioData?=null,
        @JSONField(name = "course_id") var courseId:Int=0,
        @JSONField(name = "is_buy") var isBuy:Boolean=false,
        @JSONField(name = "is_like") var isLike:Int= 0,
        @JSONField(name = "course_flag") var courseFlag:Int=0,
        @JSONField(name = "course_item") var courseItem:JMPlayAudioInfoCourseBean?= null,
        @JSONField(name = "is_collection") var isCollection:Int=0,
        @JSONField(name = "recommend_courses") var recommendCourses:RecommendCourses? = null,
        @JSONField(name = "teacher_item") var teacherItem:TeacherItem?=null,
        @JSONField(name = "common_info") var commonInfo:commonInfoBean?= null
):BaseModel
