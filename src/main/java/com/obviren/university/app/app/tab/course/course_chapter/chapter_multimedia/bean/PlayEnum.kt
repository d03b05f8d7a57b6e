/*
 * Lists video playback actions; each constant's play string equals its own name.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean

enum class PlayEnum(val play: String) {
    STARTVIDEO("STARTVIDEO"),
    STOPVIDEO("STOPVIDEO"),
    RESTARTVIDEO("RESTARTVIDEO"),
    PAUSEVIDEO("PAUSEVIDEO"),
    ISPLAY("ISPLAY")
}
