/*
 * Binds home learning items into horizontal cards: an entry whose courseId is 0 becomes a "see
 * all" card that opens HomeLearningActivity, and any other entry becomes a course card with a tag,
 * title, progress text and cover. Tapping a course card checks courseFlag, the purchase and trial
 * fields and, for flag 1, the stored membership value. It then either calls openCourse, which
 * picks a screen by courseType, or calls showBuyDialog, whose confirm button opens the cash
 * register screen when a token is stored. Each holder creates its DownloadDbUtil reference lazily,
 * on first use in openCourse.
 */
package com.obviren.university.app.app.tab.home.home_fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zd.university.library.ScreenUtil
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.play.JMPlay.JMPlayAudioActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.ChapterMultiMediaActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2ZzxBean
import com.obviren.university.app.app.tab.home.type_region.child.learning.HomeLearningActivity
import com.obviren.university.app.app.tab.my.person_account.cash_register.CashRigisterActivity
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessCallback
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.kotlin.launchActivity
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView
import org.jetbrains.anko.startActivity

/**
 * Every item gets a TeamVIPCard; the item argument is not used to pick a holder type.
 */
class HomeLearningVH : DiffItemDelegate() {
    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup?, item: Any): DiffViewHolder<out Any> {
        return TeamVIPCard(inflater, group)
    }

    /**
     * The child views are looked up once when the holder is built and reused each time a recycled
     * holder is bound again.
     */
    inner class TeamVIPCard(inflater: LayoutInflater, group: ViewGroup?) : DiffViewHolder<HomeV2ZzxBean>(inflater, group, R.layout.item_home_learning_rc_item_adapter) {
        var titleTv: TextView = itemView.findViewById(R.id.item_home_learning_rc_item_adapter_title)
        var coverImg: MyConrnersNiceImageView = itemView.findViewById(R.id.item_home_learning_rc_item_adapter_img)
        var subtitleTv: TextView = itemView.findViewById(R.id.item_home_learning_rc_item_adapter_subtitle)
        var itemLayout: LinearLayout = itemView.findViewById(R.id.item_home_learning_rc_item_adapter_layout)
        var dataLayout:LinearLayout = itemView.findViewById(R.id.item_home_learning_rc_item_adapter_datalayout)
        var allLayout:LinearLayout = itemView.findViewById(R.id.item_home_learning_rc_item_adapter_alllayout)
        var tagTv:TextView = itemView.findViewById(R.id.item_home_learning_rc_item_adapter_tag)
        /**
         * This is only read in openCourse, so the instance is first fetched on the first tap that
         * opens a course.
         */
        val dbUtil by lazy { DownloadDbUtil.getInstance() }
        override fun bind(item: HomeV2ZzxBean, flag: Boolean, context: Context, payload: Any?, position: Int) {
            dataLayout.visibility = View.VISIBLE
            allLayout.visibility = View.GONE
            // An empty tagName hides the badge; "VIP" gets brown text on the VIP badge, and any
            // other non-empty tag gets white text on the regular badge.
            if(item.tagName.isNotEmpty()){
                if(item.tagName == "VIP"){
                    with(ViewExtensions) { tagTv.setTextColorRes(R.color.color_brown_76) }
                    tagTv.setBackgroundResource(R.drawable.bg_home_course_vip_biao)
                }else{
                    with(ViewExtensions) { tagTv.setTextColorRes(R.color.color_white) }
                    tagTv.setBackgroundResource(R.drawable.bg_home_course_biao)
                }
                tagTv.visibility = View.VISIBLE
                tagTv.text = item.tagName
            }else{
                tagTv.visibility = View.GONE
            }
            // A courseId of 0 marks the "see all" entry: only the tag is set, and the course
            // fields and cover are left unbound.
            if(item.courseId == 0){
                dataLayout.visibility = View.GONE
                allLayout.visibility = View.VISIBLE
                itemView.setOnClickListener {
                    context.startActivity<HomeLearningActivity>()
                }
            }else{
                dataLayout.visibility = View.VISIBLE
                allLayout.visibility = View.GONE
                titleTv.text = item.courseTitle
                // The progress line is built from lastSort, so a lastSort of 3 puts 3 into the
                // text.
                subtitleTv.text = "学习至第${item.lastSort}节"
                coverImg.setImageUrlConrners(item.coverUrl, R.mipmap.icon_default_hor_item_place)
                // The listener is replaced on every bind and captures this item, so a recycled
                // card opens the course it now shows.
                itemView.setOnClickListener {
                    // Flag 0 always opens; flag 1 opens if bought or on trial, otherwise it goes
                    // by membership; flag 2 opens only if bought or on trial; any other flag makes
                    // the tap do nothing.
                    when (item.courseFlag) {
                        0 -> {
                            openCourse(context, item)
                        }
                        1 -> {
                            if(item.isBuy == 1 || item.isTry == 1){
                                openCourse(context, item)
                            }else{
                                // the stored membership state decides whether the course may be opened
                                val isVip = context.createDialogBuilder().getInt(StorageKeys.isVip)
                                when (isVip) {
                                    -1 -> showBuyDialog(context, item)
                                    // Only a stored value of 1 opens the course; -1, 0 and 2 show
                                    // the buy prompt, and any other value does nothing.
                                    0 -> showBuyDialog(context, item)
                                    1 -> openCourse(context, item)
                                    2 -> showBuyDialog(context, item)
                                }
                            }
                        }
                        2 -> {
                            if(item.isBuy == 1 || item.isTry == 1){
                                openCourse(context, item)
                            }else{
                                showBuyDialog(context, item)
                            }
                        }
                    }
                }
            }

            // New params are made on every bind, so a recycled card never keeps an old left
            // margin: position 0 gets 15dp on the left and 10dp on the right, and every other
            // position gets 0dp on the left and 10dp on the right.
            val itemLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)

            itemLayoutParams.rightMargin = ScreenUtil.dpToPx(10f)
            if(position == 0){
                itemLayoutParams.leftMargin = ScreenUtil.dpToPx(15f)
            }
            itemLayout.layoutParams = itemLayoutParams
        }

        /**
         * Looks up the download record for the course, then starts a screen by courseType: 1 the
         * audio player, 2 the multimedia chapter, 3 the video chapter, and anything else the
         * course details.
         */
        private fun openCourse(context: Context, bean: HomeV2ZzxBean) {
            val record = dbUtil.findByCourseId(bean.courseId)
            when (bean.courseType) {
                1 -> {
                    record?.let {
                        context.startActivity<JMPlayAudioActivity>(
                                ZDActivity.key3 to bean.chapterId.toString(),
                                ZDActivity.key4 to 0,
                                ZDActivity.key5 to 0,
                                ZDActivity.key6 to true
                        )

                    } ?: context.startActivity<JMPlayAudioActivity>(
                            ZDActivity.key3 to bean.chapterId.toString(),
                            ZDActivity.key4 to 0,
                            ZDActivity.key5 to 0,
                            ZDActivity.key6 to true
                    )
                }
                // The chapter and course ids are sent as strings here, while the video branch
                // sends them unconverted, so each receiving screen must read the matching type.
                2 -> {
                    context.startActivity<ChapterMultiMediaActivity>(
                            ZDActivity.key1 to bean.chapterId.toString(),
                            ZDActivity.key3 to bean.courseId.toString()
                    )
                }
                // With a download record, key2 is also sent as 0L; without one, only the chapter
                // and course ids are sent.
                3 -> {
                    record?.let {
                        context
                                .startActivity<VideoChapterActivity>(
                                        ZDActivity.key1 to bean.chapterId,
                                        ZDActivity.key2 to 0L,
                                        ZDActivity.key3 to bean.courseId
                                )
                    }
                            ?: context
                                    .startActivity<VideoChapterActivity>(
                                            ZDActivity.key1 to bean.chapterId,
                                            ZDActivity.key3 to bean.courseId
                                    )

                }
                else -> {
                    // This also covers unknown courseType values, which fall back to the details
                    // screen with only the course id.
                    context
                            .startActivity<CourseDetailsActivity>(
                                    ZDActivity.key1 to bean.courseId
                            )
                }
            }
        }

        /**
         * Builds the purchase prompt, shows it, then assigns the callback that handles its close
         * and confirm buttons.
         */
        private fun showBuyDialog(context:Context, bean: HomeV2ZzxBean) {
            val dialog = TopUpSuccessDialog(context,R.mipmap.icon_course_no_buy,"未购买该课程","购买后学习全部内容","立即购买")
            dialog.show()
            dialog.callback = object : TopUpSuccessCallback {
                override fun onClose() {
                    dialog.dismiss()
                }

                // The dialog is dismissed first; a non-empty stored token posts one event and
                // opens CashRigisterActivity with the course id as a string, and an empty token
                // posts a different event.
                override fun onConfirm() {
                    dialog.dismiss()
                    if(context.createDialogBuilder().getString(StorageKeys.token).isNotEmpty()){
                        RxUtil.post("2131362611")
                        launchActivity(context, CashRigisterActivity::class.java,
                                arrayOf<Pair<String, Any?>>(ZDActivity.key1 to bean.courseId.toString()))
                    }else{
                        RxUtil.post("2131363662")
                    }
                }
            }
        }
    }
}
