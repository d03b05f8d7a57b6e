/*
 * Decides whether a chapter picked in the dialog may play, and if so switches the activity to it:
 * it posts STOPVIDEO when an audio URL is set, resets the UI, stores the new chapter id and
 * requests that chapter's media with the activity's from value. For an elective course, playback
 * needs a purchase or a chapter with preListenStatus 1. For other courses, it needs login state 1,
 * a free course or preListenStatus 1. Any other pick opens a choice or VIP dialog instead.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia

import com.zd.university.library.PreferenceStore
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.AppSettings
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.bean.PlayEnum
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.dialog.ChapterDialogListener

class ChapterSelectListener(private val clickListener: ChapterDialogClickListener) : ChapterDialogListener {
    override fun onChapterSelected(sid: String, preListenStatus: Int) {
        val activity = clickListener.activity
        val result = clickListener.result

        if (result.data?.isChoice == 1) {//选修课，看是否买了
            if (result.data?.isBuyChoice == 1) {
                // Each allowed branch repeats the same four steps, so a change to the switch must
                // be made in all five copies.
                if (activity.audioUrl!=null){
                    RxUtil.post(PlayEnum.STOPVIDEO)
                }
                activity.ui.resetView()
                activity.chapter_id = sid
                activity.onRequestChapterMultiMedia(sid, activity.from!!)
            } else if (preListenStatus == 1) {
                if (activity.audioUrl!=null){
                    RxUtil.post(PlayEnum.STOPVIDEO)
                }
                activity.ui.resetView()
                activity.chapter_id = sid
                activity.onRequestChapterMultiMedia(sid, activity.from!!)
            } else {
                // When the course is neither bought nor open to preview, the chapter stays
                // unchanged and the activity's choice dialog is opened with the course id.
                activity.onChoiceDialog(result.data?.courseId.toString())
            }
        } else {
            // Login state 1 lets any chapter of a non-elective course play, before the free and
            // preview checks are reached.
            if (PreferenceStore.getInstance(activity).getInt(AppSettings.LoginState.V) == 1) {
                if (activity.audioUrl!=null){
                    RxUtil.post(PlayEnum.STOPVIDEO)
                }
                activity.ui.resetView()
                activity.chapter_id = sid
                activity.onRequestChapterMultiMedia(sid, activity.from!!)
            } else {
                if (result.data!!.isFree == 1) {
                    if (activity.audioUrl!=null){
                        RxUtil.post(PlayEnum.STOPVIDEO)
                    }
                    activity.ui.resetView()
                    activity.chapter_id = sid
                    activity.onRequestChapterMultiMedia(sid, activity.from!!)
                } else {
                    if (preListenStatus == 1) {
                        if (activity.audioUrl!=null){
                            RxUtil.post(PlayEnum.STOPVIDEO)
                        }
                        activity.ui.resetView()
                        activity.chapter_id = sid
                        activity.onRequestChapterMultiMedia(sid, activity.from!!)
                    } else {
                        activity.onVipDialog()
                    }

                }

            }
        }
    }
}
