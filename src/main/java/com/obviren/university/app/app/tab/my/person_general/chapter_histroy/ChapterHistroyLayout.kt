/*
 * Builds the history screen's three regions for the base play component with the Anko DSL. The
 * title bar has a back arrow and a hidden edit label. The bottom bar is split into equal
 * select-all and delete halves. The scrolling body holds three header-and-list pairs for today, a
 * week ago and earlier. Views that other code must reach are kept in lateinit fields, and each is
 * assigned only when its builder method runs. The back arrow is the only view here given a click
 * action; it calls the presenter's onBackFinish.
 */
package com.obviren.university.app.app.tab.my.person_general.chapter_histroy

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Keeps p as presenter for the click handlers and passes disposables straight to the base
 * component's constructor.
 */
class ChapterHistroyLayout<T>(p: ChapterHistroyView, disposables: CompositeDisposable) : BaseAnkoPlayComponent<T>(disposables) {
    var presenter: ChapterHistroyView

    /**
     * Assigned in createTopView; reading titleName or rightTv before that method has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var titleName: TextView
    lateinit var rightTv: TextView

    /**
     * Filled in by createBottomLayout; this class attaches no click listener to either half of the
     * bar, nor to selectAllImg.
     */
    lateinit var selectAllLayout: LinearLayout
    // 全选按钮
    lateinit var selectAllImg: ImageView
    // 删除按钮
    lateinit var deleteAllLauout: LinearLayout

    //今天
    lateinit var recyclerViewToday: RecyclerView
    //一周前
    lateinit var recyclerViewWeek: RecyclerView
    //更早
    lateinit var recyclerViewBefore: SlideRecyclerView

    /**
     * Section headers for the three lists, captured in createContentView through apply after
     * lparams, which hands back the TextView itself.
     */
    lateinit var textviewToday: TextView
    lateinit var textviewWeek: TextView
    lateinit var textviewBefore: TextView

    init {
        // presenter is a non-null var with no initializer, so it has to be set here before any
        // builder lambda can read it.
        this.presenter = p
    }


    // 标题布局
    override fun createTopView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            //标题
            relativeLayout {
                backgroundResource = R.color.white
                //返回按钮
                imageView() {
                    // Delegates to the presenter, which as a BackFinishListener decides how the
                    // screen closes.
                    setOnClickListener { presenter.onBackFinish() }
                    // 设置缩放效果
                    scaleType = ImageView.ScaleType.CENTER
                    setImageResource(R.mipmap.icon_back)
                }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent)
                //标题
                titleName = textView {
                    textSize = 17f
                    textColorResource = R.color.black
                    text = "历史记录"
                }.lparams(width = wrapContent, height = wrapContent) {
                    // Centering on both axes keeps the title in the middle of the bar whatever the
                    // width of the back button.
                    centerHorizontally()
                    centerVertically()
                }
                //右侧自定义文案
                rightTv = textView {
                    // Starts GONE, so the bar shows only the arrow and the title; nothing in this
                    // class makes the label visible.
                    visibility = View.GONE
                    textSize = 15f
                    textColorResource = R.color.color_theme
                    gravity = Gravity.CENTER_VERTICAL
                    text = "编辑"
                }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent) {
                    // Pinned to the right edge with the same width as the back button, so it
                    // mirrors the arrow on the other side.
                    alignParentRight()
                }
            }.lparams(width = matchParent, height = dimen(R.dimen.activity_title_size))
            //View
            view() {
                // A 1dp gray rule separating the title bar from the content below.
                backgroundColorResource = R.color.color_gray_f3
            }.lparams(width = matchParent, height = dip(1))
        }
    }

    override fun createBottomLayout(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            view() {
                backgroundColorResource = R.color.color_gray_f3
            }.lparams(width = matchParent, height = dip(1))

            // Called with the vertical layout itself as receiver, so it sets the bar's own params:
            // full width and 49dp tall, of which the top 1dp is the divider above.
            lparams(width = matchParent, height = dip(49))

            linearLayout {
                orientation = LinearLayout.HORIZONTAL

                selectAllLayout = linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER
                    //全选按钮
                    selectAllImg = imageView() {
                        // Starts with the unselected icon; keeping the view in selectAllImg lets
                        // the icon be replaced later.
                        setImageResource(R.mipmap.icon_my_baby_file_noselect)
                    }.lparams(width = wrapContent, height = wrapContent)
                    //全选文本
                    textView() {
                        text = "全选"
                        textColorResource = R.color.color_black
                        textSize = 14f
                    }.lparams(width = wrapContent, height = wrapContent) {
                        leftMargin = dip(5)
                    }
                }.lparams(width = 0, height = matchParent) {
                    // Width 0 with weight 1 on both halves splits the row evenly, so each takes
                    // half of the bar's width.
                    weight = 1f
                }

                // Only this container is stored; the delete icon and its label are not kept in
                // fields.
                deleteAllLauout = linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER
                    //删除按钮
                    imageView() {
                        setImageResource(R.mipmap.icon_my_baby_file_delete)
                    }.lparams(width = wrapContent, height = wrapContent)
                    //删除文本
                    textView() {
                        text = "删除"
                        textColorResource = R.color.color_black
                        textSize = 14f
                    }.lparams(width = wrapContent, height = wrapContent) {
                        leftMargin = dip(5)
                    }
                }.lparams(width = 0, height = matchParent) {
                    weight = 1f
                }
            }.lparams(width = matchParent, height = matchParent)

        }
    }


    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            backgroundColorResource = R.color.color_gray_f3
            // Making the container focusable, also in touch mode, lets it hold focus itself
            // instead of passing it to a child view.
            isFocusable = true
            //取消焦点
            isFocusableInTouchMode = true
            // A single ScrollView wraps all three sections, so they scroll together as one page.
            scrollView {
                verticalLayout {
                    //文字说明
                    textView {
                        text = "今天"
                        gravity = Gravity.CENTER_VERTICAL
                        backgroundColorResource = R.color.color_gray_f3
                        // 左边距
                        leftPadding = dip(30)
                    }.lparams(width = matchParent, height = dip(50))
                            .apply { textviewToday = this }

                    //今天
                    recyclerViewToday = recyclerView() {
                        // 禁止掉RecyclerView的嵌套滑动
                        isNestedScrollingEnabled = false
                        // With nested scrolling off and wrap_content height, each list lays out at
                        // its full height and the outer ScrollView does all the scrolling; the
                        // over-scroll effect is turned off as well.
                        overScrollMode = View.OVER_SCROLL_NEVER
                        backgroundColorResource = R.color.white
                    }.lparams(width = matchParent, height = wrapContent)

                    //文字说明
                    textView {
                        text = "一周前"
                        gravity = Gravity.CENTER_VERTICAL
                        backgroundColorResource = R.color.color_gray_f3
                        // 左边距
                        leftPadding = dip(30)
                    }.lparams(width = matchParent, height = dip(50))
                            .apply { textviewWeek = this }
                    //一周前
                    recyclerViewWeek = recyclerView() {
                        // 禁止掉RecyclerView的嵌套滑动
                        isNestedScrollingEnabled = false
                        overScrollMode = View.OVER_SCROLL_NEVER
                        backgroundColorResource = R.color.white
                    }.lparams(width = matchParent, height = wrapContent)

                    //文字说明
                    textView {
                        text = "更早"
                        gravity = Gravity.CENTER_VERTICAL
                        backgroundColorResource = R.color.color_gray_f3
                        // 左边距
                        leftPadding = dip(30)
                    }.lparams(width = matchParent, height = dip(50))
                            .apply { textviewBefore = this }
                    //更早
                    recyclerViewBefore = ankoView({ SlideRecyclerView(it) }, theme = 0) {
                        // 禁止掉RecyclerView的嵌套滑动
                        isNestedScrollingEnabled = false
                        // Only this earliest-history list is a SlideRecyclerView, built through
                        // ankoView with theme 0 so no themed context wraps it; its other settings
                        // match the two lists above.
                        overScrollMode = View.OVER_SCROLL_NEVER
                        backgroundColorResource = R.color.white
                    }.lparams(width = matchParent, height = wrapContent)

                }.lparams(width = matchParent, height = matchParent)
            }
        }
    }

}
