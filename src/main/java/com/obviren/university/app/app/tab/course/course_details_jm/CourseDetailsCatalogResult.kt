/*
 * Wraps a single CourseDetailsCatalogBean in a BaseModel, exposed as data.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import com.obviren.university.app.app.BaseModel

data class CourseDetailsCatalogResult(var data: CourseDetailsCatalogBean) :BaseModel
