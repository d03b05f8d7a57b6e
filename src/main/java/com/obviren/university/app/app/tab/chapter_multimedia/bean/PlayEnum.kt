/*
 * Names video playback commands and a play-state query, each carrying its own name as its play
 * string.
 */
package com.obviren.university.app.app.tab.chapter_multimedia.bean

enum class PlayEnum(val play : String){
    STARTVIDEO("STARTVIDEO"),
    STOPVIDEO("STOPVIDEO"),
    RESTARTVIDEO("RESTARTVIDEO"),
    PAUSEVIDEO("PAUSEVIDEO"),
    ISPLAY("ISPLAY")
}
