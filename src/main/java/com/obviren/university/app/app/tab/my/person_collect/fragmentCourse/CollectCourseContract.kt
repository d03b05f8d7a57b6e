/*
 * Defines the collected-course contract: the presenter loads one page of collected courses or
 * removes chapters by id, and answers through the view's showCollectList and
 * onResponseChapterDelete callbacks.
 */
package com.obviren.university.app.app.tab.my.person_collect.fragmentCourse

import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.tab.my.person_collect.PersonCollectResult
import com.obviren.university.app.request.SMResult

object CollectCourseContract
{
    interface CollectCourseView : BaseView
    {
        fun showCollectList(result: PersonCollectResult)

        fun onResponseChapterDelete(smResult: SMResult)
    }

    interface CollectCoursePresenter : Presenter<CollectCourseView>
    {
        //加载收藏的课程列表
        fun loadCollectPage(page: String, type: String)

        //收藏内容取消收藏
        fun onRequestChapterDelete(chapterIds: String)
    }
}
