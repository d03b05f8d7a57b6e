package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.widget

/**
 * 播放器回调事件
 *
 */
interface ChapterMediaListener {
    /**
     * 播放
     */
    fun onPlay()

    /**
     * 暂停
     */
    fun onPause()

    /**
     * 停止
     */
    fun onStop() {}

    /**
     * 播放结束
     */
    fun onFinish() {}


    /**
     * 下一集
     */
    fun onNext() {}
    /**
     * 上一集
     */

    fun onPrevious() {}
    /**
     * 全屏
     */
    fun setFullScreen(full: Boolean) {}

    /**
     * 收藏
     */
    fun onCollection() {}
    /**
     * 下载
     */
    fun onDownload() {}
    /**
     * 分享
     */
    fun onShare() {}


}
