/*
 * Implements the media controller's shown callback with an empty body, so showing the controller
 * triggers nothing here.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia

import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.widget.MyMediaController

class MediaControllerShownListener : MyMediaController.OnShownListener {
    override fun onShown() {
    }

}
