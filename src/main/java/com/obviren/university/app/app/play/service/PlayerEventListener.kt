/*
 * Listener for player events. Only onPrepare must be implemented; every other callback has an
 * empty default body, so implementers override just the events they need.
 */
package com.obviren.university.app.app.play.service

import com.pili.pldroid.player.PLMediaPlayer
import com.obviren.university.app.app.play.bean.PlayParams

/**
 * 播放器事件监听
 */
interface PlayerEventListener {

    /**
     * 准备播放
     */
    fun onPrepare(song: PlayParams, player: PLMediaPlayer)

    fun onSourceChanged(mediaPlayer: PLMediaPlayer, song: PlayParams, index: Int) {

    }

    fun onVideoSizeChanged(mediaPlayer: PLMediaPlayer, width: Int, height: Int) {

    }

    fun onBufferingChanged(mediaPlayer: PLMediaPlayer, percent: Boolean) {

    }

    fun onInfo(mediaPlayer: PLMediaPlayer, what: Int, extra: Int) {

    }

    /**
     * The default does nothing, so errors pass silently unless an implementer overrides this.
     */
    fun onError(mediaPlayer: PLMediaPlayer, errorCode: Int) {

    }

    fun onCompletion(mediaPlayer: PLMediaPlayer) {

    }
}
