/*
 * Declares the presenter and view contract for the chapter video page. Presenter methods take a
 * chapter id or request parameters. Results come back through the matching View callbacks, such as
 * onResponseAddChapterCollection for onRequestAddChapterCollection. The Presenter is typed on this
 * View through the base Presenter generic.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.topicParams

object VideoChapterContract {
    interface View : BaseView {
        /**
         * 视频相关
         */
        // 下载
        fun onDownload()
        //退出页面
        fun onFinshBack()
        // 播放结果信息
        fun onResponseVideoChapter(result: VideoChapterResult)
        //添加收藏结果
        fun onResponseAddChapterCollection(result:SMResult)
        //取消收藏结果
        fun onResponseCloseChapterCollection(result: SMResult)
        //点赞
        fun onResponseChapterLike(result: SMResult)
        /**
         * Receives the result of the unlike request.
         */
        fun onResposneChapterUnLike(result: SMResult)
        //cas接口调整
        fun onCaseTv()
        //展示分享窗口
        fun onShareDialog()
        //展示分享提示框结果
        fun onResponseShare(result: CourseShareResult)
        //登录成功回调
        fun onAutoLoginConfig()
        /**
         * Receives the SMResult produced for onPointCourse.
         */
        fun onPointCourseResult(result: SMResult)
        //录播课程详情添加合集
        fun onCollectionAC()
    }

    interface Presenter : com.obviren.university.app.app.base.Presenter<View> {
        /**
         * Takes the chapter id as an Int, while the collection and like requests take it as a
         * String.
         */
        fun requestChapterPlay(chapterId: Int)
        /**
         * The detail request is passed as a single String.
         */
        fun requestChapterDetail(chapterDetailRequest: String)
        fun onPointCourse(params: topicParams)
        fun onRequestAddChapterCollection(chapterId: String)
        fun onRequestCloseChapterCollection(chapterId: String)
        fun onRequestChapterLike(chapterId: String)
        fun onRequestChapterUnLike(chapterId: String)
    }
}
