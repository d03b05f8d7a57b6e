package com.obviren.university.app.app.cast_screen

/**
 * The ScreenState codes that CastManager posts: the PlayerListener codes for browsing and
 * playback, plus the two connection codes in the search range (1 to 9).
 */
object CastStatus {
    val browseSuccess = PlayerListener.searchSuccess
    val connected = 4
    val disconnected = 5
    val started = PlayerListener.start
    val stopped = PlayerListener.stop
    val completed = PlayerListener.completion
    val error = PlayerListener.error
}
