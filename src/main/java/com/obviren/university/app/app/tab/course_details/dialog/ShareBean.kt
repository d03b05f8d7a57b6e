/*
 * Pairs an integer img with a name as a BaseModel, defaulting to 0 and empty.
 */
package com.obviren.university.app.app.tab.course_details.dialog

import com.obviren.university.app.app.BaseModel

data class ShareBean(var img: Int = 0,var name: String = "") : BaseModel {

}
