/*
 * Declares the contract for the chapter audio player screen as a presenter and view pair.
 * PlayPresenter methods start network requests for one chapter, and most of them have a matching
 * PlayView callback that receives the parsed result, for example requestCloseCollection answered
 * by onResponseCloseCollection. The other PlayView methods are UI actions such as play, previous,
 * next and back, while PlayerControlListener carries playback state changes.
 */
package com.obviren.university.app.app.play.JMPlay

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.play.bean.JMPlayAudioInfoResult
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.topicParams

object JMPlayContract {
    interface PlayPresenter : Presenter<PlayView> {
        fun requestChapter(chapter_id:String)
        fun requestCloseCollection(chapter_id:String)//取消收藏
        fun requestPlayInfo(chapter_id:String,page:String)//章节信息
        fun requestAddCollection(chapter_id:String)//收藏
        fun onPointCourse(topicParams: topicParams)//点课
        fun onRequestChapterLike(chapter_id: String)
        fun onRequestChapterUnLike(chapter_id: String)
        fun onRequestShareChapter(chapter_id: String)
    }

    interface PlayView : BaseView {
        fun onResposneChapterUnLike(result:SMResult)
        fun onResponsePlayInfo(result: JMPlayAudioInfoResult)//播放信息
        fun onResponseRecordPlay(result: SMResult)//记录播放
        fun onResponseChapterLike(result: SMResult)
        fun onResponseAddCollection(result: SMResult)//收藏
        fun onShare()
        fun onResponseShareChapter(result: CourseShareResult)
        fun onResponseCloseCollection(result: SMResult)
        fun onOnClickCollection()
        fun onStartChapter()//开始播放
        fun onPlayPrevious()//播放上一首
        fun onPlayNextSong()//播放下一首
        fun onBackFinish()
    }

    /**
     * Reports only start, pause and stop, with no position or error, so a listener must track any
     * other player state itself.
     */
    interface PlayerControlListener{
        fun onPlayStart()
        fun onPlayPause()
        fun onPlayStop()
    }
}
