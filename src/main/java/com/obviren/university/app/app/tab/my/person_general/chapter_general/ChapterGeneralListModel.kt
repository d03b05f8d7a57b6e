/*
 * Sends the two chapter requests through RequestManager and passes successful results back to the
 * presenter given in the constructor. It implements the same view interface, so each request
 * callback calls this class's own response method, which only forwards to presenter.
 */
package com.obviren.university.app.app.tab.my.person_general.chapter_general

import app.api.AppApi
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.tab.my.person_general.chapter_general.bean.ChapterGeneralListResult
import com.obviren.university.app.request.SMResult

/*
**课程的Modle层
 */
class ChapterGeneralListModel (var request: RequestManager, var presenter: ChapterGeneralListView): ChapterGeneralListView {
    //根据课程id请求全部章节
    override fun onRequestChapterCollectionList(course_id: String) {
        // A GET keyed by the course id; the loading dialog is dismissed on every result, but a
        // failed result never reaches the presenter.
        val post = AppApi().getCourseComments(course_id)
        request.send(HttpType.GET, post, ChapterGeneralListResult::class.java, object : ResultCallback<ChapterGeneralListResult> {
            override fun onResult(result: HttpResult<ChapterGeneralListResult>) {
                LoadingDialogUtil.dismissLoading()
                if (result.isSuccess) {
                    onResponseChapterCollectionList(result.data)
                }
            }

        })
    }
    //请求删除
    override fun onRequestChapterDelete(course_ids: String) {
        // A POST carrying the comma-separated chapter ids; it follows the same rule as the list
        // request, dismissing on every result and forwarding only on success.
        val post = AppApi().deleteCollectByChapters(course_ids)
        request.send(HttpType.POST, post, SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(result: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                if (result.isSuccess) {
                    onResponseChapterDelete(result.data)
                }
            }

        })
    }
    //全部章节的响应
    override fun onResponseChapterCollectionList(result: ChapterGeneralListResult) { presenter.onResponseChapterCollectionList(result) }

    override fun onResponseChapterDelete(smResult: SMResult) { presenter.onResponseChapterDelete(smResult) }
}
