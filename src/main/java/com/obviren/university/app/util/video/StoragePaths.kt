/*
 * Builds the app's storage directory paths once, when the object is first accessed, and for audio,
 * video and downloads picks which directory to use by API level. The public paths sit under the
 * shared DCIM and Downloads folders, and the rest are app-specific.
 */
package com.obviren.university.app.util.video

import android.content.Context
import android.os.Build
import android.os.Environment
import com.obviren.university.app.App

/**
 * 各存储路径
 */
object StoragePaths{
    val publicDcimDir: String = "${Environment.DIRECTORY_DCIM}/ailuo"
    val publicDownloadDir: String = "${Environment.DIRECTORY_DOWNLOADS}/ailuo"


    val externalDcimDir: String = "${Environment.getExternalStorageDirectory().path}/$publicDcimDir"
    val externalDownloadDir: String = "${Environment.getExternalStorageDirectory().path}/$publicDownloadDir"

    /**
     * getExternalFilesDir can return null, for example when external storage is unavailable. In
     * that case ?.path.toString() yields the text "null" rather than a path.
     */
    val appDownloadsDir: String = App.getInstance().applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.path.toString()
    val privateMusicDir: String = App.getInstance().applicationContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC)?.path.toString()
    val privateMoviesDir: String = App.getInstance().applicationContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.path.toString()

    /**
     * getDir returns a directory in the app's internal storage and creates it if it does not yet
     * exist.
     */
    val privateAudioDir = App.getInstance().applicationContext.getDir("audio",Context.MODE_PRIVATE).path
    val privateVideoDir = App.getInstance().applicationContext.getDir("video",Context.MODE_PRIVATE).path
    val cacheDownloadDir = App.getInstance().applicationContext.getDir("download",Context.MODE_PRIVATE).path

    /**
     * On Android Q (API 29) and above, uses the app-specific external directory. Below Q, it uses
     * the internal getDir directory. The same rule applies to video and downloads.
     */
    val audioDir: String get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) privateMusicDir else privateAudioDir //音频
    val videoDir: String get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) privateMoviesDir else privateVideoDir //视频
    val downloadDir: String get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) appDownloadsDir else cacheDownloadDir //下载
}
