/*
 * Builds one row of a course list with Anko and fills it from a PersonGeneralBuy. createView has
 * to run first, because it assigns the lateinit view fields that both bind and the event handler
 * write to. bind copies the title, chapter count, subtitle, tag, teacher line and cover into those
 * views. It also sets a click that opens one of three screens, chosen by pos. Select mode reaches
 * a row in two ways: a PersonHotBean event from RxUtil toggles the check icon and padding on a
 * live row, and bind re-reads the activity's editZT flag so a row bound later shows the same mode.
 */
package com.obviren.university.app.app.tab.my.person_general.adapter

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.my.person_general.PersonGeneralActivity
import com.obviren.university.app.app.tab.my.person_general.bean.PersonGeneralBuy
import com.obviren.university.app.app.tab.my.person_general.bean.PersonHotBean
import com.obviren.university.app.app.tab.my.person_general.bean.TeacherInfo
import com.obviren.university.app.app.tab.my.person_general.chapter_general.ChapterGeneralListActivity
import com.obviren.university.app.app.tab.my.person_general.chapter_histroy.ChapterGeneralHistroyActivity
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.view.MyImageView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.alignParentTop
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * T is only passed through to AnkoComponent and AnkoContext; nothing else in the class uses it.
 */
class AdapterPersonGeneralItemUI<T> : AnkoComponent<T> {
    /**
     * Assigned on every bind call and read by the PersonHotBean handler to turn 30dp into pixels,
     * so that handler needs bind to have run at least once on this instance.
     */
    lateinit var ctx: Context
    /**
     * Copied from the bean in bind; when the bean has none, bind stores an empty TeacherInfo here
     * so the click branches for pos 1 and 2 always find a value to read name from.
     */
    var teacherInfo: TeacherInfo? = null
    lateinit var tPhotoImg: MyImageView //课程封面图
    lateinit var titleTv: TextView//主标题
    lateinit var titleRightTv: TextView//右边标题
    lateinit var subTitleTv: TextView//子标题
    lateinit var tnameTv: TextView//老师名字
    lateinit var tZwTv: TextView//老师职务
    /**
     * Holds the small round dot between teacher name and job title; bind shows it only when both
     * strings are non-empty.
     */
    lateinit var tLayout: LinearLayout
    lateinit var tagTv: TextView//右上角标签
    /**
     * Column to the right of the check icon that holds the whole course row; it is the click
     * target, and its horizontal padding switches between 30dp and 0 with select mode.
     */
    lateinit var onLayout: LinearLayout
    /**
     * Check icon at the left edge; its visibility follows select mode and its image follows
     * bean.isSelect.
     */
    lateinit var selectImg: ImageView

    /**
     * Registered once per instance at construction, before createView, yet the handler writes
     * selectImg and onLayout, which exist only after createView has assigned them.
     */
    init {
        // 选择模式切换：显示勾选图标时去掉条目左右内边距
        RxUtil.subscribe(PersonHotBean::class.java, RxUtil.getDisposables()) {
            // Same two branches as the editZT check at the end of bind, so an event and a later
            // rebind leave the row in the same state.
            if (it.isSelectVisiGone) {
                selectImg.visibility = View.VISIBLE
                onLayout.setPadding(0, 0, 0, 0)
            } else {
                selectImg.visibility = View.GONE
                onLayout.setPadding(ctx.dip(30), 0, ctx.dip(30), 0)
            }
        }
    }

    /**
     * Nesting is: outer vertical column, then a horizontal row of [check icon | onLayout], where
     * onLayout holds the 100dp content row and a 1dp divider.
     */
    override fun createView(ui: AnkoContext<T>): LinearLayout {
        return ui.verticalLayout {
            // 101dp is the 100dp content row plus the 1dp divider at the bottom of onLayout.
            layoutParams = LinearLayout.LayoutParams(matchParent, dip(101))
            linearLayout {
                orientation = LinearLayout.HORIZONTAL
                val selectCheckImg = imageView {
                    // Starts hidden, so a new row is out of select mode until bind or a
                    // PersonHotBean event says otherwise.
                    visibility = View.GONE
                    // 控制 显示隐藏
                    setImageResource(R.mipmap.icon_my_baby_file_noselect)
                }.lparams(width = dip(16), height = dip(75)) {
                    // imageView 的 父布局属性
                    gravity = Gravity.CENTER_VERTICAL
                    // With a 16dp width and 15dp margins on each side, the icon takes 46dp of
                    // width when shown; that space is why select mode drops onLayout's 30dp side
                    // padding.
                    leftMargin = dip(15)
                    rightMargin = dip(15)
                }
                selectImg = selectCheckImg
                onLayout = verticalLayout {
                    // 30dp here matches the non-select branch in both bind and the event handler.
                    horizontalPadding = dip(30)
                    linearLayout {
                        //上下图标 和 标题
                        orientation = LinearLayout.HORIZONTAL
                        verticalLayout {
                            linearLayout {
                                // 图标容器
                                orientation = LinearLayout.HORIZONTAL
                                gravity = Gravity.CENTER_VERTICAL
                                relativeLayout {
                                    tPhotoImg = ankoView({ MyImageView(it) }, theme = 0) {
                                        // CENTER_CROP fills the 100x75 frame for a cover of any
                                        // ratio and cuts off the overflow instead of letterboxing.
                                        scaleType = ImageView.ScaleType.CENTER_CROP
                                    }.lparams(dip(100), dip(75)) {
                                        gravity = Gravity.CENTER_VERTICAL
                                    }
                                    // bind always overwrites this text with tagName or hides the
                                    // view, so the default text shows only before the first bind.
                                    tagTv = textView {
                                        backgroundResource = R.drawable.bg_home_course_biao
                                        textSize = 11f
                                        gravity = Gravity.CENTER
                                        text = "付费"
                                        textColorResource = R.color.color_white
                                    }.lparams(width = dip(28), height = dip(16)) {
                                        // The parent is the 100x75 cover container, so the tag
                                        // sits at the cover's top-right corner, 10dp in from its
                                        // right edge.
                                        alignParentRight()
                                        rightMargin = dip(10)
                                        // 控制 显示隐藏
                                    }
                                }.lparams(width = dip(100), height = dip(75)) {
                                    gravity = Gravity.CENTER_VERTICAL
                                }

                                relativeLayout {
                                    //标题容器，文字
                                    verticalLayout {
                                        //课程信息 标题
                                        linearLayout {
                                            orientation = LinearLayout.HORIZONTAL
                                            //标题
                                            titleTv = textView {
                                                // Bold is drawn through the paint flag rather than a
                                                // bold typeface.
                                                paint.isFakeBoldText = true
                                                textSize = 15f
                                                textColorResource = R.color.color_black
                                                maxLines = 1
                                                singleLine = true
                                                ellipsize = TextUtils.TruncateAt.END
                                            }.lparams(width = 0, height = wrapContent) {
                                                // Width 0 with weight 1 gives the title only the
                                                // space left after the chapter-count badge, so a
                                                // long title ends in an ellipsis instead of pushing
                                                // the badge off the row.
                                                weight = 1f
                                            }
                                            //右侧信息
                                            relativeLayout {
                                                // Filled by bind from chapterTotal; for example, 12
                                                // becomes "12节".
                                                titleRightTv = textView {
                                                    textSize = 10f
                                                    textColorResource = R.color.color_gray_8d
                                                    backgroundResource = R.drawable.bg_chose_whilt_soild
                                                    setPadding(dip(5), 0, dip(5), 0)
                                                }.lparams(width = wrapContent, height = wrapContent) {
                                                    leftMargin = dip(5)
                                                }
                                            }.lparams(width = wrapContent, height = wrapContent)
                                        }.lparams(width = matchParent, height = wrapContent)
                                        // Kept to one line with an end ellipsis, like the title,
                                        // so the row height stays fixed at 100dp.
                                        subTitleTv = textView {
                                            textSize = 12f
                                            textColorResource = R.color.black
                                            maxLines = 1
                                            singleLine = true
                                            ellipsize = TextUtils.TruncateAt.END
                                        }.lparams(width = matchParent, height = wrapContent) {
                                            topMargin = dip(2)
                                        }
                                        //老师信息
                                        linearLayout {
                                            orientation = LinearLayout.HORIZONTAL
                                            tnameTv = textView {
                                                textSize = 11f
                                                textColorResource = R.color.color_gray_8d
                                            }
                                            // A 5dp-wide column that centers a 2dp dot, which
                                            // works as the separator between name and job title.
                                            tLayout = verticalLayout {
                                                // 控制 显示隐藏
                                                view {
                                                    backgroundResource = R.drawable.bg_gray_teacher_round
                                                }.lparams(width = dip(2), height = dip(2))
                                                gravity = Gravity.CENTER
                                            }.lparams(width = dip(5), height = matchParent)
                                            tZwTv = textView {
                                                textSize = 11f
                                                textColorResource = R.color.color_gray_8d
                                            }
                                        }.lparams(width = matchParent, height = wrapContent) {
                                            topMargin = dip(5)
                                        }
                                    }.lparams(width = matchParent, height = matchParent) {
                                        //课程信息容器
                                        alignParentTop()
                                    }
                                }.lparams(width = matchParent, height = dip(75)) {
                                    leftMargin = dip(15)
                                }
                            }.lparams(width = matchParent, height = dip(75))
                        }.lparams(width = matchParent, height = dip(75)) {
                            gravity = Gravity.CENTER_VERTICAL
                        }
                    }.lparams(width = matchParent, height = dip(100)) {
                        rightMargin = dip(15)
                    }
                    // 1dp divider at the bottom of each row.
                    view {
                        backgroundColorResource = R.color.color_gray_f3
                    }.lparams(width = matchParent, height = dip(1))
                }.lparams(width = matchParent, height = matchParent)
            }.lparams(width = matchParent, height = matchParent)
        }
    }

    /**
     * Rewrites every text, tag and icon state for the new bean, so a reused row keeps nothing from
     * an earlier bean except the cover image when demos is true. pos is captured for the click
     * handler.
     */
    fun bind(bean: PersonGeneralBuy, ctx: Context, demos: Boolean, pos: Int) {
        this.ctx = ctx
        teacherInfo = bean.teacherInfo
        titleTv.text = bean.title
        titleRightTv.text = "${bean.chapterTotal}节"
        subTitleTv.text = bean.subhead
        // An empty tagName hides the tag. Exactly "VIP" (case-sensitive) gets brown text on the
        // VIP background. Any other value, such as "付费", gets white text on the default
        // background. Both branches set color and background because a reused row may still hold
        // the other style.
        if (bean.tagName.length > 0) {
            if (bean.tagName == "VIP") {
                with(ViewExtensions) { tagTv.setTextColorRes(R.color.color_brown_76) }
                tagTv.setBackgroundResource(R.drawable.bg_home_course_vip_biao)
            } else {
                with(ViewExtensions) { tagTv.setTextColorRes(R.color.color_white) }
                tagTv.setBackgroundResource(R.drawable.bg_home_course_biao)
            }
            tagTv.text = bean.tagName
            tagTv.visibility = View.VISIBLE
        } else {
            tagTv.visibility = View.GONE
        }

        if (teacherInfo != null) {
            tnameTv.text = teacherInfo!!.name
            tZwTv.text = teacherInfo!!.title
            // The dot needs both strings to be non-empty; with a name and an empty title, the name
            // shows alone and the dot is hidden.
            if (teacherInfo!!.name.length > 0 && teacherInfo!!.title.length > 0) {
                tLayout.visibility = View.VISIBLE
            } else {
                tLayout.visibility = View.GONE
            }
        } else {
            // Replacing null with an empty TeacherInfo means pos 1 and 2 pass an empty string as
            // key2 instead of failing on the non-null reads.
            teacherInfo = TeacherInfo("", "")
            tnameTv.text = ""
            tZwTv.text = ""
            tLayout.visibility = View.GONE
        }

        // When demos is true, no cover is loaded, and the image view keeps whatever it showed
        // before.
        if (!demos) {
            tPhotoImg.setImageURI(bean.masterImgUrl, false, true, R.mipmap.icon_default_detail_teach_place)
        }
        // Each bind replaces the previous listener, so the click always uses the latest bean, pos
        // and ctx; a pos other than 0, 1 or 2 makes the click do nothing.
        onLayout.setOnClickListener {
            when (pos) {
                0 -> {
                    // Only the course details screen gets a fixed true as the second key. The other two
                    // screens get the teacher name in key2 and the cover in key5.
                    ctx.startActivity<CourseDetailsActivity>(ZDActivity.key1 to bean.courseId, ZDActivity.key2 to true)
                }
                1 -> {
                    // teacherInfo is read when the click happens, from the field that the latest
                    // bind set.
                    ctx.startActivity<ChapterGeneralListActivity>(ZDActivity.key1 to bean.courseId, ZDActivity.key2 to teacherInfo!!.name, ZDActivity.key5 to bean.masterImgUrl)
                }
                2 -> {
                    ctx.startActivity<ChapterGeneralHistroyActivity>(ZDActivity.key1 to bean.courseId, ZDActivity.key2 to teacherInfo!!.name, ZDActivity.key5 to bean.masterImgUrl)
                }
            }
        }

        // Whether the icon is visible follows the screen's edit mode, so views created after the
        // PersonHotBean event still match it.
        if ((ctx as? PersonGeneralActivity)?.editZT == true) {
            // Zero padding here lets the 46dp check icon take over the space of the 30dp side
            // padding.
            selectImg.visibility = View.VISIBLE
            onLayout.setPadding(0, 0, 0, 0)
        } else {
            // When ctx is not a PersonGeneralActivity, the safe cast gives null, null == true is
            // false, and the row lands in this non-select branch.
            selectImg.visibility = View.GONE
            onLayout.setPadding(ctx.dip(30), 0, ctx.dip(30), 0)
        }
        // This picks the checked or unchecked icon.
        if (bean.isSelect) {
            // Only the image changes here; visibility was already set above, so an unselected row
            // in select mode shows the unchecked icon and a row outside select mode keeps its icon
            // hidden.
            selectImg.setImageResource(R.mipmap.icon_my_baby_file_select)
        } else {
            selectImg.setImageResource(R.mipmap.icon_my_baby_file_noselect)
        }
    }
}
