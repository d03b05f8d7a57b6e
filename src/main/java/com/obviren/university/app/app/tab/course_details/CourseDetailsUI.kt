/*
 * Builds and drives the course detail screen: createView inflates the layout and caches its views
 * in lateinit fields, and onBindView then fills them from a CommonBean. onBindView also registers
 * an AppBarLayout offset listener that feeds changeStateByOffset, which tracks the header as
 * EXPANDED, COLLAPSED or IDLE in currentState. applyStateStyle restyles the status bar, toolbar
 * and title only when that state changes. In the IDLE range, withAlpha fades the toolbar to white
 * in step with the scroll. createView must run before any other method, because every view field
 * is lateinit.
 */
package com.obviren.university.app.app.tab.course_details

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat.startActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.gyf.barlibrary.ImmersionBar
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course_details.bean.CommonBean
import com.obviren.university.app.app.tab.home.adapter.public_.LabelItemUI
import com.obviren.university.app.data.db.DbDownUtil
import com.obviren.university.app.util.SharedKeys
import com.obviren.university.app.util.formatColored
import com.obviren.university.app.view.MyImageView
import com.obviren.university.app.view.tab.MyDetailsViewPagerIndicator
import lib.common.app.core.log.Logger
import lib.common.app.core.preferences
import lib.common.app.core.price
import lib.common.app.core.ui.AnkoRecyclerAdapter
import lib.common.app.core.ui.BaseUI
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * p is kept as a constructor property, but none of the methods here read it.
 */
class CourseDetailsUI<T>(var p: CourseDetailsPresenter) : BaseUI<T>() {
    /**
     * Inflates R.layout.activity_course_details into a LinearLayout and looks up each view by id;
     * any lateinit field read before this runs throws.
     */
    override fun createView(ctx: Context): LinearLayout {
        return ctx.linearLayout {
            ankoView({ c -> c.layoutInflater.inflate(R.layout.activity_course_details, this, false) }, 0) {}
            customerLayout = find(R.id.course_details_phone_layout)
            headerLayout = find(R.id.details_header_layout)
            viewPager = find(R.id.viewpager_test)
            vplayout = find(R.id.tabLayout_test)
            toolbar = find(R.id.toolbar_test)
            details_img = find(R.id.details_img)
            details_titleTv = find(R.id.details_title)
            details_subTv = find(R.id.details_sub)
            details_tnameTv = find(R.id.details_tname)
            details_tzwTv = find(R.id.details_tzw)
            details_joinTv = find(R.id.details_join)
            details_updateTv = find(R.id.details_update)
            appBarLayout = find(R.id.appbar_test)
            titleTv = find(R.id.title_test)
            details_label_layout = find(R.id.details_label_layout)
            lableRecyclerView = find(R.id.gallery_label_recy)
            bottom_price = find(R.id.course_details_price)
            bottom_st_layout = find(R.id.course_details_s_layout)
            bottom_stImg = find(R.id.course_details_s_img)
            bottom_stTv = find(R.id.course_details_s_tv)
            bottom_relyout = find(R.id.course_details_relayout)
            gone_layout_layout = find(R.id.gone_layout_layout)
            gone_layout = find(R.id.gone_layout)
            gone_line = find(R.id.gone_line)
            gone_wifi = find(R.id.gone_nowifi)
            img_back = find(R.id.details_back)
            img_back.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The back icon closes act by calling finish.
                    act.finish()
                }

            })
            img_share = find(R.id.details_share_img)
            img_share.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                }

            })

        }
    }

    /**
     * Set on every onBindView call; it is the key passed to DbDownUtil.queryByType when labels are
     * built.
     */
    var courseType = 0
    //定义初始状态
    private var currentState: State = State.IDLE

    //刷新当前状态
    fun applyStateStyle(state: State, act: Activity) {
        // Only EXPANDED and COLLAPSED restyle anything. IDLE just logs, so in the middle range the
        // title keeps the visibility set by the last full state.
        when (state) {
            State.EXPANDED -> {//完全展开
                ImmersionBar.with(act).statusBarColor(R.color.transparent).statusBarDarkFont(false).init()
                toolbar.setBackgroundResource(R.color.transparent)
                titleTv.visibility = View.GONE
            }
            State.COLLAPSED -> {//完全隐藏
                ImmersionBar.with(act).statusBarColor(R.color.white).statusBarDarkFont(true).init()
                toolbar.setBackgroundResource(R.color.white)
                Logger.log("张三课程数据TITLE---显示")
                titleTv.visibility = View.VISIBLE
            }
            else -> {
                Logger.log("张三课程数据TITLE---中间状态")
            }
        }
    }

    private fun updateToolbarAlpha(tag: String?, layout: AppBarLayout?, offset: Int, context: Context, activity: Activity) {
        var baseColor = context.resources.getColor(R.color.white)
        var totalScrollRange = Math.abs(offset * (1F)) / layout?.totalScrollRange!!
        toolbar.setBackgroundColor(withAlpha(baseColor, totalScrollRange))
    }

    //根据头部的滑动距离切换状态
    fun changeStateByOffset(appBarLayout: AppBarLayout, verticalOffset: Int, act: Activity, ctx: Context) {
        // For example, with totalScrollRange 300, offset 0 is EXPANDED, -300 or beyond is
        // COLLAPSED, and -150 is IDLE with the toolbar at half white.
        when (verticalOffset) {
        //verticalOffset在逐渐减小，absVerticalOffset却在逐渐增大
            0 -> {//展开状态
                // Restyling only on a state change keeps ImmersionBar.init from running on every
                // scroll event.
                if (currentState != State.EXPANDED) {//修改状态标记为展开
                    applyStateStyle(State.EXPANDED, act)
                }
                currentState = State.EXPANDED
            }
            else -> {
                if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) {//折叠状态
                    Logger.log("张三课程数据TITLEmCurrentState")
                    if (currentState != State.COLLAPSED) {
                        Logger.log("张三课程数据TITLEtotalScrollRange")
                        applyStateStyle(State.COLLAPSED, act)
                    }
                    currentState = State.COLLAPSED
                } else {//中间状态
                    if (currentState != State.IDLE) {
                        applyStateStyle(State.IDLE, act)
                    }
                    currentState = State.IDLE
                    // The fade fraction is |offset| / totalScrollRange, which stays below 1 in
                    // this branch because the collapsed check ran first.
                    toolbar.setBackgroundColor(withAlpha(ctx.resources.getColor(R.color.white),
                            Math.abs(verticalOffset * (1F)) / appBarLayout.totalScrollRange))
                }
            }
        }
    }

    enum class State {
        EXPANDED,  //完全展开
        COLLAPSED,  //完全隐藏
        IDLE    //中间状态
    }

    lateinit var appBarLayout: AppBarLayout//控制头部的滑动事件
    lateinit var headerLayout: LinearLayout
    lateinit var viewPager: ViewPager//ViewPaper控件
    lateinit var vplayout: MyDetailsViewPagerIndicator//tab控件
    lateinit var toolbar: Toolbar//用来设置反滑后颜色变化的控件
    lateinit var details_img: MyImageView
    lateinit var details_titleTv: TextView//课程标题控件
    lateinit var details_subTv: TextView//课程副标题
    lateinit var details_tnameTv: TextView//老师姓名
    lateinit var details_tzwTv: TextView//老师职位
    lateinit var details_label_layout: LinearLayout//标签部分
    lateinit var lableRecyclerView: RecyclerView//标签列表
    lateinit var details_joinTv: TextView//参与人数
    lateinit var details_updateTv: TextView//更新数量
    lateinit var titleTv: TextView//滑动后顶部显示的标题
    lateinit var customerLayout: LinearLayout

    lateinit var bottom_price: TextView//价格显示控件
    lateinit var bottom_st_layout: LinearLayout//试听试学控件父布局
    lateinit var bottom_stImg: ImageView
    lateinit var bottom_stTv: TextView
    lateinit var bottom_relyout: RelativeLayout//底部订单父布局
    lateinit var gone_layout_layout: LinearLayout//占位的父布局
    lateinit var gone_layout: View//占位的高度
    lateinit var gone_line: View//占位的线
    lateinit var gone_wifi: ImageView//对应的wifi图标
    lateinit var img_back: ImageView
    lateinit var img_share: ImageView


    /**
     * Text is cleared before each append sequence, so binding again replaces the old text instead
     * of adding to it. Each call also adds another offset listener to appBarLayout.
     */
    @SuppressLint("SetTextI18n")
    fun onBindView(result: CommonBean, ctx: Context, act: Activity, courseType: Int, mode: Int) {
        this.courseType = courseType
        //设置标题信息
        ctx.preferences().put(SharedKeys.courseImg, result.masterImgUrl)
        details_img.setImageURI(result.masterImgUrl)
        details_titleTv.text = result.title
        details_subTv.text = result.subhead
        details_tnameTv.text = result.teacherInfo.name
        details_tzwTv.text = result.teacherInfo.title
        //设置参与度
        details_joinTv.text = ""
        // With studyTotal 120, this line reads "120人加入学习", and the count is the piece passed
        // through formatColored.
        val spannableStringParticipants = formatColored(ctx, result.studyTotal.toString(), R.color.app_theme_color, 0, 0)
        details_joinTv.append(spannableStringParticipants)
        details_joinTv.append("人加入学习")
        //设置课程更新情况
        details_updateTv.text = ""
        // With updateTotal 5 and chapterTotal 20, this line reads "已更新5节/共20节". The two
        // formatColored pieces are built separately and joined with plain text.
        val spannableStringChapter = formatColored(ctx, "已更新${result.updateTotal}", R.color.app_theme_color, 0, 0)
        val spannableStringsChapter = formatColored(ctx, result.chapterTotal.toString(), R.color.app_theme_color, 0, 0)
        details_updateTv.append(spannableStringChapter)
        details_updateTv.append("节/共")
        details_updateTv.append(spannableStringsChapter)
        details_updateTv.append("节")

        //设置标题显示
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
                changeStateByOffset(layout, verticalOffset, act, ctx)
            }

        })
        titleTv.text = result.title

    /*标签初始化*/
        details_label_layout.removeAllViews()
        // Labels are set up only when userTags has entries. An empty list leaves the recycler
        // without a new adapter.
        if (!result.userTags.isEmpty()) {
            val adapter = AnkoRecyclerAdapter<String>(ctx,
                    { LabelItemUI<AnkoRecyclerAdapter<String>>() },
                    { ui, data, _ -> (ui as LabelItemUI<*>).bind(data) })
            val linearLayoutManager = LinearLayoutManager(ctx)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            lableRecyclerView.layoutManager = linearLayoutManager
            lableRecyclerView.setAdapter(adapter)
            // If the download table has a record for courseType, "已下载" is appended to
            // result.userTags in place. The any check stops it being added twice when the same
            // bean is bound again.
            if (DbDownUtil.getInstance().queryByType(courseType) != null) {
                if (!(result.userTags.any { it == "已下载" }))
                    result.userTags.add("已下载")

            }
            adapter.setData(result.userTags)
        }
        // mode 1 labels the trial button "试听"; any other value uses "试学".
        if (mode == 1) {
            bottom_stTv.text = "试听"
        } else {
            bottom_stTv.text = "试学"
        }
        // Bought courses hide the bottom order bar and drop the pager padding. Otherwise the bar
        // shows, and 49dp of bottom padding keeps the pager content clear of it.
        if (result.buy) {
            bottom_relyout.visibility = View.GONE
            viewPager.bottomPadding = 0

        } else {
            bottom_relyout.visibility = View.VISIBLE
            viewPager.bottomPadding = ctx.dip(49)
            // The trial entry is shown only when tryX is true; its click handler is empty.
            if (result.tryX) {
                bottom_st_layout.visibility = View.VISIBLE
                bottom_st_layout.setOnClickListener { }
            } else {
                bottom_st_layout.visibility = View.GONE
            }
            bottom_price.text = "购买：${(result.price).price()}"
        }

        customerLayout.setOnClickListener {
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
            var intent = Intent(Intent.ACTION_DIAL)
            var data = Uri.parse("tel:" + "000-00000000")
            intent.data = data
            startActivity(ctx, intent, null)
        }
    }

    //这里是让指定的view实现颜色渐变功能
    fun withAlpha(baseColor: Int, alpha: Float): Int {
        var alpha: Int = (Color.alpha(baseColor) * alpha).toInt()
        return Color.argb(alpha, 255, 255, 255)
    }

    /**
     * Builds a single small white label in a LinearLayout with a 4dp right margin. An empty string
     * gets neither the red background nor any text, but it keeps the padding.
     */
    fun createLabel(ctx: Context, bean: String): View {
        return ctx.linearLayout {
            textView {
                if (bean.length > 0) {
                    backgroundResource = R.drawable.bg_lable_red
                    text = bean
                }
                textSize = 9f
                textColorResource = R.color.white
                setPadding(dip(5), 0, dip(5), 0)
            }.lparams(wrapContent, wrapContent) {
                setMargins(0, 0, dip(4), 0)//4个参数按顺序分别是左上右下
            }
        }
    }


}
