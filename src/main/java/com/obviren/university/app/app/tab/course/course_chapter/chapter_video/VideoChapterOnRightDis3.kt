/*
 * Click handler for the right-hand chapter list, run with the clicked view, item and position. It
 * scrolls the list so the clicked row is centred and tells the activity through onItemRefresh. It
 * marks the clicked entry as playing only when playback is allowed. Finally it pushes the list
 * back to adapterML. Both ObjectRef holders are read at click time, so they use whatever layout
 * manager and list they hold then.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.createDialogBuilder
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.chapter_fragment.CenterLayoutManager
import kotlin.jvm.internal.Ref

class VideoChapterOnRightDis3(
    private val centerLayoutManager: Ref.ObjectRef<CenterLayoutManager>,
    private val activity: VideoChapterActivity,
    private val videoPalyBean: Ref.ObjectRef<List<VideoChapterPlay>>
) :
    Function3<View, VideoChapterPlay, Int, Unit> {
    override fun invoke(view: View, item: VideoChapterPlay, position: Int, ) {
        val thisPosition = position
        // A fresh RecyclerView.State is built for each call rather than one taken from the
        // RecyclerView.
        centerLayoutManager.element.smoothScrollToPosition(
            activity.ui.mRightRecyclerView,
            RecyclerView.State(),
            thisPosition
        )
        // onItemRefresh runs before the access check, so the activity is notified even when isPlay
        // is left unchanged.
        val videoChapterIdML = VideoChapterId(item.chapterId, false, item, thisPosition)
        activity.onItemRefresh(videoChapterIdML)
        if (item.isBuy == 1 || item.isTry == 1) {
            // Afterwards only the clicked index has isPlay true; a null list is skipped.
            videoPalyBean.element?.forEachIndexed { index, videoRightBean ->
                videoRightBean.isPlay = index == thisPosition
            }
        } else {
            // Reached when the item is neither bought nor trial. Flag 0 always switches, and flag
            // 1 needs the stored IS_VIP to be 1. With any other flag, or flag 1 and IS_VIP 0,
            // every isPlay stays as it was.
            when (item.courseFlag) {
                1 -> {
                    // 仅在会员状态下切换播放项
                    if (activity.createDialogBuilder().getInt(StorageKeys.IS_VIP) == 1) {
                        videoPalyBean.element?.forEachIndexed { index, videoRightBean ->
                            videoRightBean.isPlay = index == thisPosition
                        }
                    }
                }
                0 -> {
                    videoPalyBean.element?.forEachIndexed { index, videoRightBean ->
                        videoRightBean.isPlay = index == thisPosition
                    }
                }
            }
        }
        // This runs on every path, even when no isPlay changed.
        activity.adapterML?.updateData(videoPalyBean.element)
        activity.adapterML?.notifyDataSetChanged()
    }
}
