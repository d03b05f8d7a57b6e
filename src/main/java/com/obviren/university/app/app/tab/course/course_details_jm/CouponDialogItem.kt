/*
 * Data model pairing a string id with an integer count, both with defaults.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import com.obviren.university.app.app.BaseModel

data class CouponDialogItem(var id: String="",var num:Int=0): BaseModel
