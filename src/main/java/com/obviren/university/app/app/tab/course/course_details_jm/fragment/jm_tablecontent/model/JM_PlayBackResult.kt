/*
 * Holds a list of catalog beans as a BaseModel, starting empty when no data is given.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent.model

import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.course.course_details_jm.JM_CourseDetailsCatalogBean

data class JM_PlayBackResult(var data: ArrayList<JM_CourseDetailsCatalogBean> = ArrayList()) : BaseModel
