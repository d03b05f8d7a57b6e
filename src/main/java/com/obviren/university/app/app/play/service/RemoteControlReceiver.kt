/*
 * Broadcast receiver for headset button intents. It acts only on ACTION_MEDIA_BUTTON, taking the
 * KeyEvent from EXTRA_KEY_EVENT; any other action passes through the when with nothing done.
 */
package com.obviren.university.app.app.play.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.KeyEvent

/**
 * 耳机按键监听
 */
class RemoteControlReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_MEDIA_BUTTON -> {
                val keyEvent = intent
                        .getParcelableExtra<Parcelable>(Intent.EXTRA_KEY_EVENT) as KeyEvent
                when (keyEvent.keyCode) {
                }
            }
        }
    }
}
