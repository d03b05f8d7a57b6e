/*
 * Implements CastScreenCallback with an empty onDismissed, so dismissing triggers nothing.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.adapter

import com.obviren.university.app.app.cast_screen.CastScreenCallback

class CastScreenListener:CastScreenCallback {
    override fun onDismissed() {
    }
}
