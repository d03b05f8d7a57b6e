package com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent.model

import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsCatalogBean

import java.util.ArrayList

/**
 * 录播课程的响应
 */
data class PlayBackResult(var data:ArrayList<CourseDetailsCatalogBean> = arrayListOf()):BaseModel
