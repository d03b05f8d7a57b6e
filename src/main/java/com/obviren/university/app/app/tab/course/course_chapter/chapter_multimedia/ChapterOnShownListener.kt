/*
 * Implements MyMediaController.OnShownListener with an empty onShown, so showing the controller
 * triggers nothing here.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia

import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.widget.MyMediaController

class ChapterOnShownListener : MyMediaController.OnShownListener {

    override fun onShown() {
    }

}
