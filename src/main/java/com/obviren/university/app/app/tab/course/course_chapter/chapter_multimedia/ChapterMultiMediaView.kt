/*
 * Declares the callbacks between a chapter multimedia screen and the code that serves its
 * requests. They come in request and response pairs for loading chapter content, liking and
 * unliking, sharing a chapter or a course, adding or closing a chapter collection, and course
 * point reporting. Responses arrive as HttpResult, SMResult or CourseShareResult. Most members
 * have empty default bodies, so an implementer overrides only what it uses, but the six bodiless
 * ones must be implemented.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia

import com.zd.university.library.http.HttpResult
import com.obviren.university.app.app.base.old_base.BackFinishListener
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ChapterMultiMediaResult
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.topicParams

interface ChapterMultiMediaView : BackFinishListener {
    fun onRequestChapterMultiMedia(chapter_id: String, from: String) {

    }

    fun onResponseChapterMultiMedia(response: HttpResult<ChapterMultiMediaResult>) {

    }

    fun onRequestChapterUnLike(chapter_id: String) {

    }

    fun onResponseChapterUnLike(result: SMResult) {

    }

    fun onRequestChapterLike(chapter_id: String) {

    }

    fun onResponseChapterLike(result: SMResult) {

    }

    /**
     * Unlike the other request methods, this one has no default body, so every implementer must
     * supply it.
     */
    fun onRequestShareChapter(chapter_id: String)

    fun onResponseShareChapter(result: CourseShareResult) {

    }

    fun onRequestShareCourse(course_id: String) {

    }

    fun onResponseShareCourse(result: CourseShareResult) {

    }

    fun onRequestAddChapterCollection(chapter_ids: String) {

    }

    fun onResponseAddChapterCollection(result: SMResult)

    fun onRequestCloseChapterCollection(chapter_id: String)

    fun onResponseCloseChapterCollection(result: SMResult)

    //课程打点
    fun onPointCourse(params: topicParams)

    fun onResponsePointCourse(result: SMResult)

    fun onShare() {

    }
}
