/*
 * Describes an image entry parsed by fastjson: a type code, its width and height, and the image
 * address.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.video_chapter

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class MaunPICBean(@JSONField(name = "type") var type: Int = 0,
                       @JSONField(name = "width") var width: Int = 0,
                       @JSONField(name = "height") var height: Int = 0,
                       @JSONField(name = "img_url") var imgUrl: String = "") : BaseModel
