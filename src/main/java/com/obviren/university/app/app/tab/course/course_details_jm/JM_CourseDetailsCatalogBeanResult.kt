/*
 * Wraps one JM_CourseDetailsCatalogBean as a BaseModel result.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import com.obviren.university.app.app.BaseModel

data class JM_CourseDetailsCatalogBeanResult(var bean: JM_CourseDetailsCatalogBean) : BaseModel
