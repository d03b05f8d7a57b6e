/*
 * Shows a chapter as an image with a title in a multitype list and, on tap, opens a screen chosen
 * by the chapter's courseType. onCreateViewHolder inflates the item layout, and onBindViewHolder
 * passes each FamilyChapterData to the holder's bind. bind sets the image and title and installs a
 * click listener. onItemClick then builds the extras for the chosen activity and starts it through
 * ActivityLauncher, using the Context the holder captured when it was created.
 */
package com.obviren.university.app.app.tab.family.recommend.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.play.JMPlay.JMPlayAudioActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.ChapterMultiMediaActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.family.FamilyChapterData
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView

import kotlinx.android.synthetic.main.item_framily_chapter_adapter.view.*

import me.drakeet.multitype.ItemViewBinder

class FamilyChapterAdapter : ItemViewBinder<FamilyChapterData, FamilyChapterAdapter.FamilyChapterViewHolder>() {
    override fun onBindViewHolder(holder: FamilyChapterViewHolder, item: FamilyChapterData) {
        // The layout position is passed along, but bind does not read it.
        holder.bind(item, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FamilyChapterViewHolder {
        val view = inflater.inflate(R.layout.item_framily_chapter_adapter, parent, false)
        return FamilyChapterViewHolder(view)
    }

    class FamilyChapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Taken once when the holder is built from the inflated view, and used as the Context for
         * every launch from this holder.
         */
        var context = itemView.context
        fun bind(bean: FamilyChapterData, i: Int) {
            itemView.item_framily_chapter_adapter_img.setImageUrlConrners(bean.masterImgUrl)
            itemView.item_framily_chapter_adapter_tv.text = bean.title
            // The holder passes itself so onItemClick can reach its context; the bean is captured
            // on each bind, so a recycled row launches the chapter it was last bound to.
            itemView.setOnClickListener { onItemClick(bean, this, it) }
        }

        // 1: audio, 2: multimedia, 3: video, otherwise the course details page
        private fun onItemClick(bean: FamilyChapterData, holder: FamilyChapterViewHolder, v: View) {
            // A value outside 1 to 3, for example 0 or 4, falls to the else branch and opens the
            // course by courseId.
            when (bean.courseType) {
                1 -> {
                    // Audio needs the chapterId as a string under key3, plus the fixed extras 0, 0
                    // and true under key4, key5 and key6; the courseId is not sent.
                    ActivityLauncher.startActivity(
                        holder.context,
                        JMPlayAudioActivity::class.java,
                        arrayOf(
                            Pair(ZDActivity.key3, bean.chapterId.toString()),
                            Pair(ZDActivity.key4, 0),
                            Pair(ZDActivity.key5, 0),
                            Pair(ZDActivity.key6, true)
                        )
                    )
                }
                2 -> {
                    // Both ids are turned into strings here: chapterId under key1 and courseId
                    // under key3.
                    ActivityLauncher.startActivity(
                        holder.context,
                        ChapterMultiMediaActivity::class.java,
                        arrayOf(
                            Pair(ZDActivity.key1, bean.chapterId.toString()),
                            Pair(ZDActivity.key3, bean.courseId.toString())
                        )
                    )

                }
                3 -> {
                    // This uses the same keys as the multimedia branch, but the ids are passed
                    // without being turned into strings.
                    ActivityLauncher.startActivity(
                        holder.context,
                        VideoChapterActivity::class.java,
                        arrayOf(
                            Pair(ZDActivity.key1, bean.chapterId),
                            Pair(ZDActivity.key3, bean.courseId)
                        )
                    )
                }
                else -> {
                    ActivityLauncher.startActivity(
                        holder.context,
                        CourseDetailsActivity::class.java,
                        arrayOf(Pair(ZDActivity.key1, bean.courseId))
                    )
                }
            }
        }
    }
}
