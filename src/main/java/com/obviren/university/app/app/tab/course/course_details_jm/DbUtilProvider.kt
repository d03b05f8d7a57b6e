/*
 * Exposes DownloadDbUtil.getInstance() as a function value of type () -> DownloadDbUtil.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import com.obviren.university.app.rxdownload.utils.DownloadDbUtil

object DbUtilProvider : () -> DownloadDbUtil {
    override fun invoke(): DownloadDbUtil =DownloadDbUtil.getInstance()
}
