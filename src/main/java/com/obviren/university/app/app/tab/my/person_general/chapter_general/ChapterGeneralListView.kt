/*
 * Declares the request and response callbacks that the activity and the model share, all with
 * empty default bodies so each implementer overrides only the side it uses; it also extends
 * BackFinishListener, whose onBackFinish the activity overrides.
 */
package com.obviren.university.app.app.tab.my.person_general.chapter_general

import com.obviren.university.app.app.base.old_base.BackFinishListener
import com.obviren.university.app.app.tab.my.person_general.chapter_general.bean.ChapterGeneralListResult
import com.obviren.university.app.request.SMResult

interface ChapterGeneralListView: BackFinishListener {
    //根据课程id请求全部章节
    fun onRequestChapterCollectionList(course_id: String) {}
    //请求删除
    fun onRequestChapterDelete(course_ids: String) {}

    /*****接口响应******
     * //根据课程id请求全部章节
     */
    fun onResponseChapterCollectionList(result: ChapterGeneralListResult) {}
    /*****接口响应******
     * //请求删除
     */
    fun onResponseChapterDelete(smResult: SMResult) {}
}
