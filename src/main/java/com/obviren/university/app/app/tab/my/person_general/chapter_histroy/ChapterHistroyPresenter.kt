/*
 * Sends the chapter-history load and delete requests through RequestManager and passes each
 * successful parsed result on to the wrapped view p. Each callback first dismisses the shared
 * loading dialog whatever the outcome, and forwards nothing on failure, so p hears only about
 * successes. The class implements ChapterHistroyView itself, and its onResponse methods simply
 * relay to p.
 */
package com.obviren.university.app.app.tab.my.person_general.chapter_histroy

import app.api.AppApi
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.ResultCallback
import com.zd.university.library.LoadingDialogUtil
import com.obviren.university.app.app.tab.my.person_general.chapter_histroy.bean.ChapterGeneralHistroyResult
import com.obviren.university.app.request.SMResult

class ChapterHistroyPresenter(var request: RequestManager, var p: ChapterHistroyView) : ChapterHistroyView {
    /**
     * Builds the query from course_id via AppApi, sends it as a GET and parses the body into
     * ChapterGeneralHistroyResult.
     */
    override fun onRequestChapterHistroy(course_id: String) {
        val data = AppApi().getCourseChapters(course_id)
        request.send(HttpType.GET, data, ChapterGeneralHistroyResult::class.java, object : ResultCallback<ChapterGeneralHistroyResult> {
            override fun onResult(response: HttpResult<ChapterGeneralHistroyResult>) {
                // Dismissed before the success check so that a failed request does not leave the
                // dialog on screen.
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    // data's type matches the result class passed to send above; change both
                    // together.
                    onResponseChapterHistroy(response.data)
                }
            }
        })
    }

    /**
     * Sends ids as a POST and parses the reply as SMResult.
     */
    override fun onRequestChapterHistroyDelete(ids: String) {
        val data = AppApi().getIdsInfo(ids)
        request.send(HttpType.POST, data, SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    onResponseChapterHistroyDelete(response.data)
                }
            }
        })
    }

    override fun onResponseChapterHistroy(result: ChapterGeneralHistroyResult) {
        p.onResponseChapterHistroy(result)
    }

    override fun onResponseChapterHistroyDelete(smResult: SMResult) {
        p.onResponseChapterHistroyDelete(smResult)
    }

}
