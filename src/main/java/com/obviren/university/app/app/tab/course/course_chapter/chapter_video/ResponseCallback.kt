/*
 * Implements ResultCallback so that any HTTP result, whatever its contents, just closes the shared
 * loading dialog.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.ResultCallback
import com.zd.university.library.LoadingDialogUtil

class ResponseCallback:ResultCallback<Any> {
    /**
     * 接口返回之后回调的方法
     */
    override fun onResult(response: HttpResult<Any>) {
        LoadingDialogUtil.dismissLoading()
    }
}
