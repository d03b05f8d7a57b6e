package com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent.model

import com.obviren.university.app.app.BaseModel

/**
 * 传入参数
 */
data class TableResult (var playType: Int = 0,var course_id:Int = 0):BaseModel
