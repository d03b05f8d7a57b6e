/*
 * Renders a course's chapter rows in a MultiType list and decides, per row, what a tap does: open
 * the chapter player or show a buy prompt. bind formats the title and learner count. It then
 * branches on course_flag, purchase state, the locally stored VIP status and the chapter's trial
 * flag to set the trial label's visibility and the row's click listener. showBuyDialog routes a
 * confirmed purchase to checkout only when a stored token is present. openChapter hands chapter
 * and course fields to the player as string extras.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.ChapterMultiMediaActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsCatalogBeanResult
import com.obviren.university.app.app.tab.my.person_account.cash_register.CashRigisterActivity
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessCallback
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog
import com.obviren.university.app.util.kotlin.ActivityLauncher
import me.drakeet.multitype.ItemViewBinder

class CourseDetailsCatalogAdapter : ItemViewBinder<CourseDetailsCatalogBeanResult, CourseDetailsCatalogAdapter.CourseDetailsVideoViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CourseDetailsVideoViewHolder {
        return CourseDetailsVideoViewHolder(inflater.inflate(R.layout.item_course_detail_table_content_vh_video, parent, false))
    }

    override fun onBindViewHolder(holder: CourseDetailsVideoViewHolder, item: CourseDetailsCatalogBeanResult) = holder.bind(item)

    class CourseDetailsVideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView = itemView.findViewById<TextView>(R.id.item_course_detail_table_content_video_title)
        var peopleView = itemView.findViewById<TextView>(R.id.item_course_detail_table_content_video_people)
        // Label shown only on trial chapters of courses the user has not bought.
        var tvView = itemView.findViewById<TextView>(R.id.item_course_detail_table_content_video_tv)
        val context = itemView.context
        fun bind(item: CourseDetailsCatalogBeanResult) {
            // Sort number and title joined by a bar, e.g. sort 3 and title "Intro" gives "3 |
            // Intro".
            titleView.text = item.bean.sort.toString() + " | " + item.bean.title
            // Count is followed by a fixed suffix, e.g. 120 gives "120人加入学习".
            peopleView.text = item.bean.studyTotal.toString() + "人加入学习"
            // A course_flag outside 0, 1 and 2 matches no branch, so the recycled holder keeps the
            // visibility and listener from its previous binding.
            when (item.bean.details.course_flag) {
                0 -> {//免费
                    tvView.visibility = View.GONE
                    itemView.setOnClickListener {
                        openChapter(item)
                    }
                }
                1 -> {//仅vip
                    // A purchased VIP-only course opens every chapter regardless of the user's VIP
                    // status.
                    if (item.bean.details.course_isBuy) {//已购买课程
                        tvView.visibility = View.GONE
                        itemView.setOnClickListener {
                            openChapter(item)
                        }
                    } else {//未购买课程
                        // VIP status comes from local storage, not from the item. The values -1, 0
                        // and 2 count as non-VIP and 1 as VIP; any other value sets nothing.
                        when (context.createDialogBuilder().getInt(StorageKeys.isVip)) {
                            -1, 0, 2 -> {//非vip用户
                                // Non-VIP users may still open trial chapters (isTry == 1), which
                                // also show the trial label.
                                if (item.bean.isTry == 1) {//试看课程
                                    tvView.visibility = View.VISIBLE
                                    itemView.setOnClickListener {
                                        openChapter(item)
                                    }
                                } else {//不是试看课程
                                    tvView.visibility = View.GONE
                                    itemView.setOnClickListener {
                                        showBuyDialog(item)
                                    }
                                }
                            }
                            1 -> {//vip用户
                                tvView.visibility = View.GONE
                                itemView.setOnClickListener {
                                    openChapter(item)
                                }
                            }
                        }
                    }
                }
                // Paid courses ignore VIP status entirely; only a purchase or a trial chapter
                // unlocks playback.
                2 -> {//付费
                    if (item.bean.details.course_isBuy) {//已购买课程
                        tvView.visibility = View.GONE
                        itemView.setOnClickListener {
                            openChapter(item)
                        }
                    } else {//未购买课程
                        if (item.bean.isTry == 1) {//试看课程
                            tvView.visibility = View.VISIBLE
                            itemView.setOnClickListener {
                                openChapter(item)
                            }
                        } else {//不是试看课程
                            tvView.visibility = View.GONE
                            itemView.setOnClickListener {
                                showBuyDialog(item)
                            }
                        }
                    }
                }
            }

        }

        private fun showBuyDialog(item: CourseDetailsCatalogBeanResult) {
            // Icon, title, message and button text for the not-purchased prompt.
            val dialog = TopUpSuccessDialog(context, R.mipmap.icon_course_no_buy, "未购买该课程", "购买后学习全部内容", "立即购买")
            dialog.show()
            // The callback is assigned after show(); both close and confirm dismiss the dialog
            // first.
            dialog.callback = object : TopUpSuccessCallback {
                override fun onClose() {
                    dialog.dismiss()
                }

                override fun onConfirm() {
                    dialog.dismiss()
                    // With a non-empty stored token the user is sent to checkout; otherwise a
                    // different event is posted instead.
                    if (context.createDialogBuilder().getString(StorageKeys.token).isNotEmpty()) {
                        RxUtil.post("2131362611")
                        // Checkout receives the course id and buy price under key1 and key2.
                        ActivityLauncher.startActivity(context, CashRigisterActivity::class.java, arrayOf(
                                ZDActivity.key1 to item.bean.details.course_id.toString(),
                                ZDActivity.key2 to item.bean.details.course_buyPrice))
                    } else {
                        RxUtil.post("2131362384")
                    }

                }

            }
        }

        private fun openChapter(item: CourseDetailsCatalogBeanResult) {
            // Passes chapter id, chapter title, course id, course title and cover image URL under
            // key1 to key5, so the player must read them by those keys.
            ActivityLauncher.startActivity(context, ChapterMultiMediaActivity::class.java, arrayOf(
                    ZDActivity.key1 to item.bean.id.toString(),
                    ZDActivity.key2 to item.bean.title,
                    ZDActivity.key3 to item.bean.details.course_id.toString(),
                    ZDActivity.key4 to item.bean.details.course_tTitle,
                    ZDActivity.key5 to item.bean.details.course_masterImgUrl))
        }
    }
}
