/*
 * Builds and refreshes a foreground playback notification that has a compact and an expanded
 * custom layout. `showNotification` has to run first. It creates the manager, both `RemoteViews`,
 * the tap and button `PendingIntent`s and the `Notification`, then calls `startForeground` on the
 * service. After that, `updateNotification` rewrites the title and play icon on the same shared
 * views and posts them again under `NOTIFICATION_ID`. Glide loads the cover in the background, and
 * `NoticeImageListener` posts once more after it sets either the bitmap or a placeholder.
 * `cancelNotification` removes the notification and clears the shared fields.
 */
package com.obviren.university.app.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zd.university.library.LogUtil
import com.obviren.university.app.App
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.play.JMPlay.JMPlayAudioActivity
import com.obviren.university.app.app.play.bean.PlayParams
import com.obviren.university.app.app.play.service.PlayAudioService

object PlayNotification {

    fun updateNotification(playParams: PlayParams, isPlay: Boolean = false) {
        // Any update before `showNotification`, or after `cancelNotification` has cleared
        // `notificationView`, is logged and dropped until `showNotification` runs again.
        if (notificationManager == null || notificationView == null || bigNotificationView == null || notification == null) {
            LogUtil.logChunked("通知还未初始化")
            return
        }

        // The cover loads in the background. The title and icon posted below can therefore appear
        // before the cover, which arrives in a second post from the listener.
        App.instance().applicationContext.run {
            Glide.with(this)
                    .asBitmap()
                    .load(playParams.pic)
                    .listener(NoticeImageListener())
                    .submit()
        }

        notificationView?.setTextViewText(R.id.service_notice_title, playParams.title)
        bigNotificationView?.setTextViewText(R.id.service_big_notice_title, playParams.title)
        // The default `false` puts the second icon in the play slot of both layouts, and `true`
        // puts the first.
        if (isPlay) {
            notificationView?.setImageViewResource(R.id.service_notice_play, R.mipmap.icon_course_details_play_paus_old)
            bigNotificationView?.setImageViewResource(R.id.service_big_notice_play, R.mipmap.icon_course_details_play_paus_old)
        } else {
            notificationView?.setImageViewResource(R.id.service_notice_play, R.mipmap.icon_course_details_play_old)
            bigNotificationView?.setImageViewResource(R.id.service_big_notice_play, R.mipmap.icon_course_details_play_old)

        }
        // Posting under the same ID replaces the foreground notification in place, using the
        // `Notification` that holds the `RemoteViews` just changed.
        notificationManager?.notify(NOTIFICATION_ID, notification)
    }

    /**
     * Both callbacks return `true`, which tells Glide the result is handled here and is not passed
     * on to the target.
     */
    class NoticeImageListener : RequestListener<Bitmap> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
            // A failed load puts the placeholder into both image slots, because the shared views
            // would otherwise keep whatever cover an earlier track set.
            notificationView?.setImageViewResource(R.id.service_notice_img, R.mipmap.icon_default_big_place)
            bigNotificationView?.setImageViewResource(R.id.service_big_notice_img, R.mipmap.icon_default_big_place)
            notificationManager?.notify(NOTIFICATION_ID, notification)
            return true
        }

        override fun onResourceReady(
                resource: Bitmap?,
                model: Any?,
                target: Target<Bitmap>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
        ): Boolean {
            notificationView?.setImageViewBitmap(R.id.service_notice_img, resource)
            bigNotificationView?.setImageViewBitmap(R.id.service_big_notice_img, resource)
            notificationManager?.notify(NOTIFICATION_ID, notification)
            return true
        }

    }

    /**
     * The cancel happens only if a manager exists. Clearing `notificationView` makes the guard in
     * `updateNotification` refuse later updates.
     */
    fun cancelNotification() {
        notificationManager?.let {
            it.cancel(NOTIFICATION_ID)
            notificationManager = null
        }
        notificationView = null
        notification = null
    }


    /**
     * These are the broadcast actions carried by the button intents, so a receiver must match
     * these exact strings.
     */
    const val PLAY_ACTION = "ACTION_PLAY"
    const val NEXT_ACTION = "ACTION_NEXT"
    const val PREV_ACTION = "ACTION_PRV"
    const val CLEAR_ACTION = "ACTION_CLEAR"

    /**
     * `startForeground`, every `notify` and `cancel` all use this one ID, so they all address the
     * same notification.
     */
    const val NOTIFICATION_ID = 100
    private var notification: Notification? = null
    private var notificationManager: NotificationManager? = null
    private var notificationView: RemoteViews? = null
    private var bigNotificationView: RemoteViews? = null
    /**
     * `showNotification` reads the chapter id from here for the tap intent, so this has to be set
     * before `showNotification` is called.
     */
    var playParams: PlayParams = PlayParams()


    /**
     * This is an extension on `Context`, so it is called from inside a context such as the service
     * that is passed in and put into the foreground.
     */
    fun Context.showNotification(service: PlayAudioService) {
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // 拿到通知布局并设置相关监听
        notificationView = RemoteViews(packageName, R.layout.service_notice)
        bigNotificationView = RemoteViews(packageName, R.layout.service_big_notice)
        val clickIntent = Intent(
                applicationContext,
                JMPlayAudioActivity::class.java
        )
        // The chapter id is taken at show time. With request code 5 and `FLAG_UPDATE_CURRENT`, a
        // later show replaces the extras of the existing `PendingIntent` instead of keeping the
        // old chapter.
        clickIntent.putExtra(ZDActivity.key3, playParams.chapterId)
        val contentPendingIntent =
                PendingIntent.getActivity(
                        this,
                        5,
                        clickIntent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )

        notificationView?.setOnClickPendingIntent(R.id.service_notice, contentPendingIntent)
        bigNotificationView?.setOnClickPendingIntent(
                R.id.service_big_notice,
                contentPendingIntent
        )

        // One `Intent` is reused for all four buttons. Each `getBroadcast` hands the intent to the
        // system at the time of that call, so changing the action afterwards leaves earlier
        // `PendingIntent`s unchanged.
        val preIntent = Intent()
        // Android 14 refuses a mutable PendingIntent on an implicit intent, so the broadcasts name
        // this app.
        preIntent.setPackage(packageName)
        preIntent.action = CLEAR_ACTION
        val preClickIntent = PendingIntent.getBroadcast(
                this,
                0,
                preIntent,
                PendingIntent.FLAG_MUTABLE
        )
        notificationView?.setOnClickPendingIntent(R.id.service_notice_close, preClickIntent)
        bigNotificationView?.setOnClickPendingIntent(
                R.id.service_big_notice_close,
                preClickIntent
        )

        // Each action gets its own request code from 0 to 3, and the action differs too, so the
        // system keeps four separate `PendingIntent`s instead of reusing one.
        preIntent.action = PREV_ACTION
        val prePlayClick = PendingIntent.getBroadcast(
                this,
                1,
                preIntent,
                PendingIntent.FLAG_MUTABLE
        )
        notificationView?.setOnClickPendingIntent(R.id.service_notice_prev, prePlayClick)
        bigNotificationView?.setOnClickPendingIntent(R.id.service_big_notice_prev, prePlayClick)

        preIntent.action = PLAY_ACTION
        val playPauseClick = PendingIntent.getBroadcast(
                this,
                2,
                preIntent,
                PendingIntent.FLAG_MUTABLE
        )
        notificationView?.setOnClickPendingIntent(R.id.service_notice_play, playPauseClick)
        bigNotificationView?.setOnClickPendingIntent(R.id.service_big_notice_play, playPauseClick)

        preIntent.action = NEXT_ACTION
        val nextPlayClick = PendingIntent.getBroadcast(
                this,
                3,
                preIntent,
                PendingIntent.FLAG_MUTABLE
        )
        notificationView?.setOnClickPendingIntent(R.id.service_notice_next, nextPlayClick)
        bigNotificationView?.setOnClickPendingIntent(R.id.service_big_notice_next, nextPlayClick)

        val builder: NotificationCompat.Builder
        // Channels exist only from Android 8 onward. Below that, the builder is created without a
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the channel object with the ID CHANNEL_ID
            builder = NotificationCompat.Builder(this, CHANNEL_ID)
            // `IMPORTANCE_LOW` lets the notification show without a sound.
            val channel = NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW
            )
            if (notificationManager != null) {
                // Configure the notification channel.
                channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
                channel.enableVibration(false)
                channel.audioAttributes
                channel.vibrationPattern = longArrayOf(0)
                notificationManager!!.createNotificationChannel(channel)
            }
        } else {
            builder = NotificationCompat.Builder(this)
        }
        // 设置相关参数
        builder.setVibrate(null)
        // Priority only matters below Android 8, where there is no channel importance to apply.
        builder.setPriority(NotificationCompat.PRIORITY_LOW)
        builder.setTicker("星河学堂")
        // The same `RemoteViews` objects become the content here and are later changed by
        // `updateNotification` and the image listener.
        builder.setCustomContentView(notificationView)
        builder.setCustomBigContentView(bigNotificationView)
        builder.setSmallIcon(R.mipmap.ic_launcher)
        builder.setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
        // The built notification is stored so that later `notify` calls post this same object.
        notification = builder.build()
        builder.setPublicVersion(notification)
        notification?.flags = Notification.FLAG_FOREGROUND_SERVICE
        // The service is put into the foreground with this notification under `NOTIFICATION_ID`.
        service.startForeground(NOTIFICATION_ID, notification)
    }

    /**
     * The same id is used for the channel and for the builder, so the notification goes to this
     * channel. The name is the label shown in system settings.
     */
    const val CHANNEL_ID = "zd_notService"
    const val CHANNEL_NAME = "星河播放器"
}
