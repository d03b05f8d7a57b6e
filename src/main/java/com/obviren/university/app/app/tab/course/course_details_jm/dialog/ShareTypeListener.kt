/*
 * Receives the position of the tapped share option as its type.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.dialog

interface ShareTypeListener{
    fun onShareType(type : Int)
}
