/*
 * Wraps a single CourseDetailsCatalogBean in a BaseModel, exposed as bean.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import com.obviren.university.app.app.BaseModel

data class CourseDetailsCatalogBeanResult(var bean: CourseDetailsCatalogBean) :BaseModel
