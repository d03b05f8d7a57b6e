/*
 * Maps an image entry's JSON fields through fastjson, reading the address from img_url into
 * imgUrl; width and height stay 0 when absent.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class MaunPICBean(@JSONField(name = "type") var type: Int = 0,
                       @JSONField(name = "width") var width: Int = 0,
                       @JSONField(name = "height") var height: Int = 0,
                       @JSONField(name = "img_url") var imgUrl: String = "") : BaseModel {
}
