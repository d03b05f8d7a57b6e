/*
 * Sharing content for a course: a description, image URL, link and title, mapped from JSON keys
 * such as img_url, each defaulting to an empty string.
 */
package com.obviren.university.app.app.tab.course_details.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CourseShareData(@JSONField(name = "desc")    var desc     : String     = "",
                           @JSONField(name = "img_url") var imgUrl   : String     = "",
                           @JSONField(name = "link")    var link     : String     = "",
                           @JSONField(name = "title")   var title    : String     = "") : BaseModel
