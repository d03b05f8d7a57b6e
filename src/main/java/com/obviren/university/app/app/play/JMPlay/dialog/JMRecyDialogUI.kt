/*
 * Builds the playlist dialog's views and decides what a tap on a chapter row does. createView
 * inflates dialog_recy_list_ui and keeps references to its list, close button and sort controls.
 * bindView must run afterwards to attach an ItemListAdapter of CatalogItemUI rows and the sort
 * toggle. A tap looks the chapter up by id in PlayNotification.playParams.playRecy. If the chapter
 * may be played, the tap writes its title, duration, course name and picture into playParams and
 * then notifies the SpeedShareListener; otherwise it shows a purchase prompt.
 */
package com.obviren.university.app.app.play.JMPlay.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.LogUtil
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.view.ItemListAdapter
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsCatalogBean
import com.obviren.university.app.app.tab.my.person_account.cash_register.CashRigisterActivity
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessCallback
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.kotlin.launchActivity
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.view

class JMRecyDialogUI: AnkoComponent<JMRecyDialogActivity> {
    lateinit var recyclerView: RecyclerView
    lateinit var closeTv: TextView
    lateinit var sortLayout: LinearLayout
    lateinit var sortImg: ImageView

    lateinit var layoutManager: LinearLayoutManager

    /**
     * True while the list is shown bottom-to-top. Only the sort click handler in bindView changes
     * it.
     */
    var reverse: Boolean = false

    /**
     * Stays null until the first bindView. Later calls reuse this adapter and only replace its
     * items.
     */
    var adapter: ItemListAdapter<CourseDetailsCatalogBean>? = null

    /**
     * Needs createView to have run first, because it uses the lateinit recyclerView, sortLayout
     * and sortImg. The adapter, the layout manager and the row click logic are built once, on the
     * first call. Every call replaces the items, redraws the list and registers the sort listener
     * again.
     */
    fun bindView(ctx: Context, resultBean: ArrayList<CourseDetailsCatalogBean>, persenter: SpeedShareListener) {
        if (adapter == null) {
            adapter = ItemListAdapter(ctx, { CatalogItemUI(persenter) }, { ui, d, position ->
                val catalogUi = ui as CatalogItemUI<*>
                catalogUi.bindItem(d, position)
                catalogUi.layout.setOnClickListener {
                    // The tapped bean d is matched against playRecy by comparing ids as strings.
                    // If nothing matches, the tap does nothing; if several entries match, the
                    // logic below runs once for each match.
                    val size = PlayNotification.playParams.playRecy.size
                    for (i in 0 until size) {
                        if (d.id.toString() == PlayNotification.playParams.playRecy.get(i).id.toString()) {
                            // The permission checks use this playRecy entry, but the metadata and
                            // the id passed on are taken from the adapter's bean d.
                            val itemData = PlayNotification.playParams.playRecy.get(i)
                            // Bought or trial chapters play directly; otherwise the course flag decides
                            if (itemData.details.course_isBuy || itemData.isTry == 1) {
                                LogUtil.logChunked("示例应用PLAY——Dilaog:" + d.title)
                                PlayNotification.playParams.title = d.title
                                PlayNotification.playParams.time = d.audioTime
                                // The course name and picture are only overwritten when d has
                                // details, so otherwise the previous values in playParams stay.
                                if (d.details != null) {
                                    PlayNotification.playParams.course_name = d.details.course_title
                                    PlayNotification.playParams.pic = d.details.course_masterImgUrl
                                }
                                persenter.onShareType(d.id)
                            } else {
                                // A course_flag of 0 plays like a bought chapter, 1 depends on the
                                // stored VIP value, and 2 always prompts for purchase. Any other
                                // value leaves the tap without effect.
                                when (itemData.details.course_flag) {
                                    0 -> {
                                        LogUtil.logChunked("示例应用PLAY——Dilaog:" + d.title)
                                        PlayNotification.playParams.title = d.title
                                        PlayNotification.playParams.time = d.audioTime
                                        if (d.details != null) {
                                            PlayNotification.playParams.course_name = d.details.course_title
                                            PlayNotification.playParams.pic = d.details.course_masterImgUrl
                                        }
                                        persenter.onShareType(d.id)
                                    }
                                    1 -> {
                                        // IS_VIP is read from local storage through
                                        // createDialogBuilder. A value of -1, 0 or 2 shows the
                                        // purchase prompt, 1 plays the chapter, and any other
                                        // value does nothing.
                                        val isVip = ctx.createDialogBuilder().getInt(StorageKeys.IS_VIP)
                                        if (isVip == -1 || isVip == 0 || isVip == 2) {
                                            val dialog = TopUpSuccessDialog(ctx,R.mipmap.icon_course_no_buy,
                                                    "未购买该课程",
                                                    "购买后学习全部内容",
                                                    "立即购买")
                                            dialog.show()
                                            // The callback is set after show(); both buttons
                                            // dismiss the dialog before doing anything else.
                                            dialog.callback = object: TopUpSuccessCallback{
                                                override fun onClose() {
                                                    dialog.dismiss()
                                                }

                                                override fun onConfirm() {
                                                    dialog.dismiss()
                                                    val token = ctx.createDialogBuilder().getString(StorageKeys.TOKEN)
                                                    // With a non-empty stored token, this posts an
                                                    // RxUtil event and opens CashRigisterActivity with
                                                    // the course id under key1. With an empty token, it
                                                    // only posts a different RxUtil event and opens no
                                                    // screen.
                                                    if (token.isNotEmpty()) {
                                                        RxUtil.post("2131362611")
                                                        launchActivity(ctx, CashRigisterActivity::class.java, arrayOf(ZDActivity.key1 to  itemData.details.course_id.toString()))
                                                    } else {
                                                        RxUtil.post("2131363662")
                                                    }
                                                }

                                            }
                                        } else if (isVip == 1) {
                                            LogUtil.logChunked("示例应用PLAY——Dilaog:" + d.title)
                                            PlayNotification.playParams.title = d.title
                                            PlayNotification.playParams.time = d.audioTime
                                            if (d.details != null) {
                                                PlayNotification.playParams.course_name = d.details.course_title
                                                PlayNotification.playParams.pic = d.details.course_masterImgUrl
                                            }
                                            persenter.onShareType(d.id)
                                        }
                                    }
                                    // Shows the same prompt and confirm handling as the non-VIP
                                    // case of flag 1, but here the VIP value is not checked at
                                    // all.
                                    2 -> {
                                        val dialog = TopUpSuccessDialog(ctx,R.mipmap.icon_course_no_buy,
                                                "未购买该课程",
                                                "购买后学习全部内容",
                                                "立即购买")
                                        dialog.show()
                                        dialog.callback = object: TopUpSuccessCallback{
                                            override fun onClose() {
                                                dialog.dismiss()
                                            }

                                            override fun onConfirm() {
                                                dialog.dismiss()
                                                val token = ctx.createDialogBuilder().getString(StorageKeys.TOKEN)
                                                if (token.isNotEmpty()) {
                                                    RxUtil.post("2131362611")
                                                    launchActivity(ctx, CashRigisterActivity::class.java, arrayOf(ZDActivity.key1 to  itemData.details.course_id.toString()))
                                                } else {
                                                    RxUtil.post("2131363662")
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            })
            // Kept in a field so that the sort handler can flip the same manager's direction
            // later.
            layoutManager = LinearLayoutManager(ctx)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
        }
        // Passing a new list to bindView replaces the rows, and notifyDataSetChanged redraws all
        // of them rather than only the changed ones.
        adapter?.setItems(resultBean)
        adapter?.notifyDataSetChanged()

        // setOnClickListener replaces any earlier listener, so repeated bindView calls still leave
        // only one toggle active.
        sortLayout.setOnClickListener {
            // Reversing only changes the display order; the adapter's item order and positions
            // stay the same. For example, with sorts 1, 2 and 3 the list shows 3 at the top while
            // reverse is true.
            if (reverse) {
                layoutManager.setReverseLayout(false)
                reverse = false
                sortImg.setImageResource(R.mipmap.icon_course_details_positive)
            } else {
                layoutManager.setReverseLayout(true)
                reverse = true
                sortImg.setImageResource(R.mipmap.icon_course_details_reverse)
            }
            recyclerView.layoutManager = layoutManager
        }
    }

    /**
     * The inflated layout is created with attachToRoot false and then added once with addView, so
     * it keeps its own layout params inside the outer LinearLayout.
     */
    override fun createView(ui: AnkoContext<JMRecyDialogActivity>) = with(ui) {
        linearLayout {
            val root = context.layoutInflater.inflate(R.layout.dialog_recy_list_ui, this, false)
            recyclerView = root.findViewById(R.id.dialog_recy_recyclerview)
            closeTv = root.findViewById(R.id.dialog_recy_close_tv)
            sortLayout = root.findViewById(R.id.dialog_recy_sort_layout)
            sortImg = root.findViewById(R.id.dialog_recy_sort_img)
            addView(root)
        }

    }

    /**
     * A single row: a bold, single-line title truncated at the end, sitting above a 1dp divider
     * inset on both sides.
     */
    class CatalogItemUI<T>(var presenter:SpeedShareListener): AnkoComponent<T> {
        lateinit var textView: TextView
        lateinit var layout: LinearLayout

        override fun createView(ui: AnkoContext<T>) = with(ui) {
            linearLayout {
                // Keeps the row's root view so that bindView can attach the tap handler to the
                // whole row.
                layout = this
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.dimen(R.dimen.dp_44))
                textView = textView {
                    textSize = 16f
                    textColorResource = R.color.color_black
                    paint.isFakeBoldText = true
                    singleLine = true
                    maxLines = 1
                    this.ellipsize = TextUtils.TruncateAt.END
                    gravity = Gravity.CENTER_VERTICAL
                }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, context.dimen(R.dimen.dp_43)) {
                    leftMargin = context.dimen(R.dimen.dp_21)
                }
                view {
                    backgroundResource = R.color.color_gray_f3
                }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, context.dip(1)) {
                    leftMargin = context.dimen(R.dimen.dp_18)
                    rightMargin = context.dimen(R.dimen.dp_18)
                }
            }
        }



        /**
         * Shows the text "sort | title"; for example, a sort of 3 and a title of Intro give "3 |
         * Intro". Rows whose id matches playParams.chapterId are drawn in the theme colour.
         */
        fun bindItem(bean: CourseDetailsCatalogBean, position: Int) {
            // Clearing the text first is needed because the appends below would otherwise add to
            // the text left from an earlier bind of the same row.
            textView.text = ""
            textView.append(bean.sort.toString())
            textView.append(" | ")
            textView.append(bean.title)
            val params = PlayNotification.playParams
            LogUtil.logChunked("测试员PLAYparanm:" + params.chapterId + "==" + bean.id)
            // chapterId is compared as a String, so the Int id is converted first. The colour is
            // set in both branches so that a row bound again never keeps an old highlight.
            if (params.chapterId == bean.id.toString()) {
                textView.textColorResource = R.color.color_theme
            } else {
                textView.textColorResource = R.color.color_black
            }
        }

    }

}
