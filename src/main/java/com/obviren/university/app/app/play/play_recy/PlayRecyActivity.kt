/*
 * Shows a list of catalog entries handed in through the launching intent, lets the user flip its
 * order, and returns the entry picked by its play button as the activity result. onCreate reads
 * the list, chooses between the content and the empty placeholder, and wires an ItemListAdapter
 * whose factory makes ItemHolder rows and whose binder calls ItemHolder.bind and attaches the play
 * click. PlayNotification.playParams is shared state: the click writes title, time, course name
 * and picture into it, and bind reads its chapterId and isPlay to decide which row is highlighted.
 * onSort only toggles the layout manager's direction, so the same items are shown in reverse
 * without being copied.
 */
package com.obviren.university.app.app.play.play_recy

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.zd.university.library.LogUtil
import com.zd.university.library.view.ItemListAdapter
import com.zd.university.library.view.showDefault
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsCatalogBean
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.formatTime

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.lines
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class PlayRecyActivity :ZDActivity(), PlayRecyView {
    override fun onBackFinish() {
        onBack()
    }

    /**
     * False means normal order and true means reversed; only onSort changes it, always together
     * with reverseLayout and the sort icon.
     */
    var sortFlag = false
    /**
     * Set to the tapped entry's id as a string just before the result is returned.
     */
    var chapterId: String = ""
    /**
     * Each call flips the state: starting from false, the first call sets reverseLayout true,
     * sortFlag true and the reverse icon, and the second call restores all three.
     */
    override fun onSort() {
        if (sortFlag) {
            layoutManager.reverseLayout = false
            sortFlag = false
            ui.sortImg.setImageResource(R.mipmap.icon_course_details_positive)
        } else {
            layoutManager.reverseLayout = true
            sortFlag = true
            ui.sortImg.setImageResource(R.mipmap.icon_course_details_reverse)
        }
        ui.recyclerView.layoutManager = layoutManager
    }

    /**
     * Assigned in onCreate from the intent before the adapter receives it as its items.
     */
    lateinit var resultBean: ArrayList<CourseDetailsCatalogBean>

    /**
     * Runs on every start, so the name is set again each time the activity comes back to the
     * foreground.
     */
    override fun onStart() {
        super.onStart()
        this.setActivityName("PlayRecyActivity")
    }

    lateinit var ui: PlayRecyPanel<PlayRecyActivity>
    /**
     * Both lateinit fields are set only in onCreate; onSort reads layoutManager and ui, so it must
     * not run before onCreate finishes.
     */
    lateinit var layoutManager: LinearLayoutManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The panel must be built and set as content before ui.recyclerView or the placeholder
        // helpers are touched.
        ui = PlayRecyPanel(this)
        ui.setContentView(this)
        // The !! throws if the caller left out the key1 extra, so the launching code must always
        // put a list there, even an empty one.
        resultBean = intent.getParcelableArrayListExtra<CourseDetailsCatalogBean>(ZDActivity.key1)!!
        LogUtil.logChunked("示例应用：播放列表数据：$resultBean")
        // An empty list shows the default image and message instead of the content; the adapter is
        // still wired below with zero items.
        if (resultBean.isNotEmpty()) {
            ui.showContent()
        } else {
            ui.showDefault(R.mipmap.icon_default_nowifi, "暂无数据")
        }
        // The first lambda makes a fresh ItemHolder for each row view; the second casts the row
        // back to ItemHolder, binds the entry, and replaces the play click listener so it always
        // refers to the bean now bound to that row.
        val adapter = ItemListAdapter<CourseDetailsCatalogBean>(this, {
            ItemHolder<ItemListAdapter<CourseDetailsCatalogBean>>()
        }, { ankoUi, bean, _ ->
            val holder = ankoUi as ItemHolder<*>
            holder.bind(bean)
            holder.playImg.setOnClickListener {
                // Title and audio time are always copied into the shared play parameters before
                // the result is set.
                PlayNotification.playParams.title = bean.title
                PlayNotification.playParams.time = bean.audioTime
                // When details is null, course_name and pic keep whatever values an earlier play
                // left in the shared parameters.
                if (bean.details != null) {
                    PlayNotification.playParams.course_name = bean.details!!.course_title
                    PlayNotification.playParams.pic = bean.details!!.course_masterImgUrl
                }
                chapterId = bean.id.toString()
                var intent = Intent()
                // The caller reads the chosen entry's id from the "PLAY_RECY" extra as a string.
                intent.putExtra("PLAY_RECY", bean.id.toString())
                // Result code 1 is used, not Activity.RESULT_OK (-1), so the caller must compare
                // against 1.
                setResult(1, intent)
                onBack()
            }
        })
        // A new LinearLayoutManager lays out vertically and not reversed, which matches the
        // initial sortFlag of false.
        layoutManager = LinearLayoutManager(this)
        ui.recyclerView.layoutManager = layoutManager
        ui.recyclerView.adapter = adapter
        adapter.items = resultBean
    }

    /**
     * Builds one row with Anko and keeps references to its views so bind can fill and restyle them
     * when the row is reused.
     */
    class ItemHolder<T> : AnkoComponent<T> {
        val builder = StringBuilder()
        lateinit var timeTv: TextView
        lateinit var titleTv: TextView
        lateinit var playImg: ImageView
        lateinit var timeImg: ImageView
        lateinit var subName: TextView
        lateinit var subTitle: TextView
        lateinit var tTeacherView: View

        /**
         * The row is 67dp tall and split 4:1 by weight between the text column and the play
         * button; the text column gives equal weight to the title and to the teacher/duration
         * line, and a 1dp divider indented 30dp follows.
         */
        override fun createView(ui: AnkoContext<T>): LinearLayout {
            return with(ui) {
                verticalLayout {
                    layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        linearLayout {
                            orientation = LinearLayout.VERTICAL
                            //课程名称
                            this@ItemHolder.titleTv = textView {
                                textSize = 15f
                                textColorResource = R.color.black
                                gravity = Gravity.CENTER_VERTICAL
                                minLines = 1
                                maxLines = 1
                                lines = 1
                                paint.isFakeBoldText = true
                                topPadding = dip(5)
                                bottomPadding = dip(7)
                            }.lparams(wrapContent, 0) {
                                weight = 1f
                                leftMargin = dip(30)
                            }
                            linearLayout {
                                orientation = LinearLayout.HORIZONTAL
                                linearLayout {
                                    orientation = LinearLayout.HORIZONTAL
                                    //老师、职位
                                    this@ItemHolder.subName = textView {
                                        textSize = 13f
                                        textColorResource = R.color.color_gray_8d
                                    }.lparams(wrapContent, wrapContent) {
                                        gravity = Gravity.BOTTOM
                                    }
                                    verticalLayout {
                                        // A 2dp dot that separates the teacher name from the
                                        // subtitle; bind hides it when the subtitle is empty and
                                        // recolors it for the highlighted row.
                                        tTeacherView = view {
                                            backgroundResource = R.drawable.bg_gray_d8_teacher_round
                                        }.lparams(dip(2), dip(2)) {
                                            gravity = Gravity.CENTER_VERTICAL
                                            leftMargin = dip(5)
                                            bottomMargin = dip(8)
                                        }
                                        gravity = Gravity.CENTER_VERTICAL
                                    }.lparams(dip(10), wrapContent) {
                                        gravity = Gravity.BOTTOM
                                    }
                                    this@ItemHolder.subTitle = textView {
                                        textSize = 13f
                                        lines = 1
                                        maxLines = 1
                                        textColorResource = R.color.color_gray_8d
                                    }.lparams(wrapContent, wrapContent) {
                                        gravity = Gravity.BOTTOM
                                    }
                                    // horizontalPadding sets left and right padding of this inner
                                    // layout together.
                                    horizontalPadding = dip(5)
                                }.lparams(wrapContent, matchParent)
                                //时间
                                linearLayout {
                                    orientation = LinearLayout.HORIZONTAL
                                    this@ItemHolder.timeImg = imageView {
                                        setImageResource(R.mipmap.icon_course_details_time)
                                    }.lparams(dip(13), dip(13)) {
                                        topMargin = dip(1)
                                        gravity = Gravity.BOTTOM
                                        leftMargin = dip(2)
                                        bottomMargin = dip(2)
                                    }
                                    this@ItemHolder.timeTv = textView {
                                        textSize = 13f
                                        textColorResource = R.color.color_gray_8d
                                    }.lparams(wrapContent, wrapContent) {
                                        leftMargin = dip(3)
                                        gravity = Gravity.BOTTOM
                                    }
                                    horizontalPadding = dip(5)
                                }.lparams(wrapContent, matchParent)
                                gravity = Gravity.CENTER_VERTICAL
                                horizontalPadding = dip(5)
                            }.lparams(matchParent, 0) {
                                weight = 1f
                                leftMargin = dip(30)
                            }
                        }.lparams(0, matchParent) {
                            weight = 4f

                        }

                        linearLayout {
                            // Right gravity keeps the play icon at the end of its 1-weight slot,
                            // 23dp from the edge.
                            gravity = Gravity.RIGHT
                            orientation = LinearLayout.HORIZONTAL
                            this@ItemHolder.playImg = imageView {
                                setImageResource(R.mipmap.icon_course_details_play)
                            }.lparams(wrapContent, matchParent) { rightMargin = dip(23) }
                        }.lparams(0, matchParent) {
                            weight = 1f
                        }
                    }.lparams(matchParent, dip(67))
                    view {
                        backgroundColorResource = R.color.color_gray_f3
                    }.lparams(matchParent, dip(1)) {
                        leftMargin = dip(30)
                    }

                }
            }
        }

        /**
         * The title reads "sort | title", so sort 3 and title "Intro" give "3 | Intro"; the
         * duration text comes from formatTime(true) on the audio time.
         */
        fun bind(bean: CourseDetailsCatalogBean) {
            // Cleared first because append adds to the current text, and a reused row would
            // otherwise keep the previous entry's title.
            titleTv.text = ""
            titleTv.append(bean.sort.toString())
            titleTv.append(" | ")
            titleTv.append(bean.title)
            timeTv.text = bean.audioTime.formatTime(true)
            // The teacher name, subtitle and dot visibility are updated only when details is
            // present.
            if (bean.details != null) {
                if (bean.details!!.course_tTitle.isNotEmpty()) {
                    tTeacherView.visibility = View.VISIBLE
                } else {
                    tTeacherView.visibility = View.GONE
                }
                subTitle?.text = bean.details!!.course_tTitle.toString()
                subName?.text = bean.details!!.course_tName.toString()
            }

            val playParams = PlayNotification.playParams
            LogUtil.logChunked("测试员PLAYparanm:" + playParams.chapterId + "==" + bean.id)
            // The row whose id string equals the shared chapterId gets theme colors and the
            // highlighted time icon; every other row is reset, so a reused view loses an earlier
            // highlight.
            if (playParams.chapterId == bean.id.toString()) {
                // isPlay values 1 and 0 both show the plain play icon; any other value shows the
                // paused variant.
                if (playParams.isPlay == 1) {
                    playImg.setImageResource(R.mipmap.icon_course_details_play)
                } else if (playParams.isPlay == 0) {
                    playImg.setImageResource(R.mipmap.icon_course_details_play)
                } else {
                    playImg.setImageResource(R.mipmap.icon_course_details_play_paus)
                }
                titleTv.textColorResource = R.color.color_theme
                timeTv.textColorResource = R.color.color_theme
                timeImg.setImageResource(R.mipmap.icon_course_details_time_life)
                subName.textColorResource = R.color.color_theme
                subTitle.textColorResource = R.color.color_theme
                tTeacherView.backgroundResource = R.drawable.bg_green_8a_teacher_round
            } else {
                timeImg.setImageResource(R.mipmap.icon_course_details_time)
                tTeacherView.backgroundResource = R.drawable.bg_gray_d8_teacher_round
                titleTv.textColorResource = R.color.black
                timeTv.textColorResource = R.color.color_gray_8d
                playImg.setImageResource(R.mipmap.icon_course_details_play)
                subName.textColorResource = R.color.color_gray_8d
                subTitle.textColorResource = R.color.color_gray_8d
            }

        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
