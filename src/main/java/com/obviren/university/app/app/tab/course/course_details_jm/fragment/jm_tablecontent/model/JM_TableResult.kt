/*
 * Carries a play type and course id, each defaulting to zero, as a BaseModel.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent.model

import com.obviren.university.app.app.BaseModel

data class JM_TableResult(var playType: Int = 0,
                          var course_id: Int = 0) : BaseModel
