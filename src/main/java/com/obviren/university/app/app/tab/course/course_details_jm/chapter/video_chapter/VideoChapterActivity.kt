package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import android.view.View
import com.zd.university.library.common.RequestHandler
import com.zd.university.library.http.RequestCallback
import com.zd.university.library.http.RequestResult
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.bean.PlayEnum
import com.obviren.university.app.app.tab.course.course_details_jm.dialog.ShareBean
import com.obviren.university.app.util.diff.DiffCallback

class VideoChapterActivity {

    class ResultCallback : RequestCallback {
        override fun onResult(result: RequestResult) {
            // The result is never read; success or failure alike only tells RequestHandler the
            // request finished.
            RequestHandler.onFinish()
        }
    }

    object ChapterClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
        }
    }

    class VideoChapterPlayDiff : DiffCallback<VideoChapterPlay> {
        override fun areContentsTheSame(oldItem: VideoChapterPlay, newItem: VideoChapterPlay): Boolean {
            return oldItem == newItem
        }

        override fun getChangePayload(oldItem: VideoChapterPlay, newItem: VideoChapterPlay): Any? {
            // Every changed item yields the same payload 1, so a receiver cannot tell which field
            // changed.
            return 1
        }
    }

    class ShareBeanDiff : DiffCallback<ShareBean> {
        override fun areContentsTheSame(oldItem: ShareBean, newItem: ShareBean): Boolean {
            return oldItem == newItem
        }

        override fun getChangePayload(oldItem: ShareBean, newItem: ShareBean): Any? {
            // Same constant payload as above; it marks a change without describing it.
            return 1
        }
    }

    /**
     * 收到播放按钮的事件时，发送播放状态
     */
    object RxMainAction : (String) -> Unit {
        override fun invoke(it: String) {
            // Only a string equal to the play button's view id, as text, starts playback; any
            // other string is ignored.
            if (it == R.id.chapter_mutilmedia_play.toString()) {
                RxUtil.play(PlayEnum.ISPLAY)
            }
        }
    }
}
