/*
 * Defines the MVP contract for the chapter video player. PlayChapterPresenter starts requests for
 * like, unlike, adding and removing a collection, chapter video data, share data and behavior
 * reporting. PlayChapterView has one matching callback for each of these seven requests, which the
 * presenter calls with the parsed result.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video.play_activity

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterResult
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.topicParams

object PlayChapterContract {


    /**
     * Implemented by PlayVideoChapterActivity. The presenter reaches it only through its view
     * reference from inside network callbacks.
     */
    interface PlayChapterView : BaseView {
        /**
         * 展示点赞
         */
        fun onResponseChapterLike(mSmResult: SMResult)


        /**
         * 展示课程收藏
         */
        fun onResponseAddChapterCollection(mSmResult: SMResult)


        /**
         * 展示取消点赞
         */
        fun onResposneChapterUnLike(mSmResult: SMResult)


        /**
         * 取消课程收藏
         */
        fun onResponseCloseChapterCollection(mSmResult: SMResult)


        /**
         * 请求分享数据
         */
        fun onResponseShare(result: CourseShareResult)

        /**
         * 视频播放结果返回
         */
        fun onResponseVideoChapter(result: VideoChapterResult)

        /**
         * 视频埋点上报数据
         */
        fun onPointCourseResult(result: SMResult)

    }

    /**
     * requestShare takes an Int id while the other requests take Strings. The implementation
     * converts it with toString() before building the request.
     */
    interface PlayChapterPresenter : Presenter<PlayChapterView> {


        /**
         * 点赞课程
         */
        fun onRequestChapterLike(likeId: String)


        /**
         * 收藏课程
         */
        fun onRequestAddChapterCollection(likeId: String)


        /**
         * 取消点赞
         */
        fun onRequestChapterUnLike(likeId: String)


        /**
         * 取消课程收藏
         */
        fun onRequestCloseChapterCollection(likeId: String)


        /**
         * 获取课程详情
         */
        fun requestVideoChapter(chapter_id: String)

        /**
         * 课程分享
         */
        fun requestShare(chapter_id: Int)

        /**
         * 上报埋点数据
         */
        fun onPointCourse(data: topicParams)
    }
}
