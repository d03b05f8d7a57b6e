/*
 * Pairs a presenter that fetches one page of a chapter's video data with a view that receives the
 * parsed result, keeping the network call out of the fragment.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video.chapter_fragment

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterResult

object ChapterTabContract {

    interface ChapterTabPresenter:Presenter<ChapterTabView>{
        fun loadVideoChapter(chapterId: String, page: String)

    }
    interface ChapterTabView: BaseView{
        fun onResponseVideoChapter(result: VideoChapterResult)
    }
}
