/*
 * Builds and fills the course detail screen as an Anko component: createInflatedView includes the
 * course details layout, looks up its views into the lateinit fields and routes taps on back,
 * share, collection and price to the callback. onBindView then copies a JM_CourseDetailsCommon
 * into those views, fills the label list, picks the bottom bar's contents and hooks the app bar's
 * scroll offset. Each offset goes to onAppBarOffsetChanged, which uses the private state field to
 * tell when the bar crosses a threshold and only then calls updateToolbarState to restyle the
 * toolbar. createInflatedView must run before onBindView, because every view field is assigned
 * only there.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.support.design.widget.AppBarLayout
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
import com.zd.university.library.AppLogger
import com.zd.university.library.HttpClient
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.view.RecyclerAdapter
import com.obviren.university.app.AppConfig
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.adapter.label.LabelAdapter
import com.obviren.university.app.app.tab.my.setting.dialog.ConfirmDialog
import com.obviren.university.app.app.tab.my.setting.dialog.ConfirmDialogListener
import com.obviren.university.app.rxdownload.db.DbDownUtil
import com.obviren.university.app.util.AnswerEvalStore
import com.obviren.university.app.util.spannableWithColor
import com.obviren.university.app.view.MyImageView
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent
import com.obviren.university.app.view.tab.MyDetailsViewPagerIndicator

import org.jetbrains.anko.find
import org.jetbrains.anko.include
import org.jetbrains.anko.v
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.z

class JM_CourseDetailsUI<T>(var callback: JM_CourseDetailsContract.Callback) : BaseAnkoPlayComponent<T>() {

    /**
     * All lateinit view fields below are set only inside createInflatedView; reading one before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var customerLayout: LinearLayout

    lateinit var headerLayout: LinearLayout

    lateinit var viewPager: ViewPager

    lateinit var vplayout: MyDetailsViewPagerIndicator

    lateinit var toolbar: Toolbar

    lateinit var details_img: MyImageView

    lateinit var details_titleTv: TextView

    lateinit var details_subTv: TextView

    lateinit var details_tnameTv: TextView

    lateinit var details_t_teacher: TextView

    lateinit var details_tzwTv: TextView

    lateinit var details_joinTv: TextView

    lateinit var details_updateTv: TextView

    lateinit var appBarLayout: AppBarLayout

    lateinit var titleTv: TextView

    lateinit var details_label_layout: LinearLayout

    lateinit var lableRecyclerView: RecyclerView

    lateinit var bottom_price: TextView

    lateinit var bottom_st_layout: LinearLayout

    lateinit var bottom_stImg: ImageView

    lateinit var bottom_stTv: TextView

    lateinit var bottom_relyout: RelativeLayout

    lateinit var gone_layout_layout: LinearLayout

    lateinit var gone_layout: View

    lateinit var gone_line: View

    lateinit var img_back: ImageView

    lateinit var img_share: ImageView

    lateinit var img_collection: ImageView

    lateinit var goneLayout: LinearLayout

    lateinit var goneImg: LinearLayout

    lateinit var goneBackImg: ImageView

    /**
     * Holds the position passed to the most recent onBindView call.
     */
    var position: Int = 0
    /**
     * Last toolbar state applied, starting at IDLE, so onAppBarOffsetChanged restyles only when
     * the state actually changes.
     */
    private var state = State.IDLE

    /**
     * Returns an empty vertical layout with no children and no listeners.
     */
    override fun createEmptyView(context: Context): LinearLayout {
        return context.verticalLayout {
        }
    }

    override fun createInflatedView(context: Context): LinearLayout {
        return context.verticalLayout {
            // The included layout becomes a child of this vertical layout, so the find calls below
            // search it through the receiver.
            include<View>(R.layout.activity_course_details)


            customerLayout = find<LinearLayout>(R.id.course_details_phone_layout)

            headerLayout = find<LinearLayout>(R.id.details_header_layout)
            viewPager = find<ViewPager>(R.id.viewpager_test)
            vplayout = find<MyDetailsViewPagerIndicator>(R.id.tabLayout_test)
            toolbar = find<Toolbar>(R.id.toolbar_test)
            details_img = find<MyImageView>(R.id.details_img)
            details_titleTv = find<TextView>(R.id.details_title)
            details_subTv = find<TextView>(R.id.details_sub)
            details_tnameTv = find<TextView>(R.id.details_tname)
            details_t_teacher = find<TextView>(R.id.details_t_teacher_tv)
            details_tzwTv = find<TextView>(R.id.details_tzw)
            details_joinTv = find<TextView>(R.id.details_join)
            details_updateTv = find<TextView>(R.id.details_update)
            appBarLayout = find<AppBarLayout>(R.id.appbar_test)
            titleTv = find<TextView>(R.id.title_test)
            details_label_layout = find<LinearLayout>(R.id.details_label_layout)
            lableRecyclerView = find<RecyclerView>(R.id.gallery_label_recy)

            bottom_price = find<TextView>(R.id.course_details_price)
            // Taps on the price text go to onBuyCourse, so this label is also the buy button.
            bottom_price.setOnClickListener {
                callback.onBuyCourse()
            }
            bottom_st_layout = find<LinearLayout>(R.id.course_details_s_layout)
            bottom_stImg = find<ImageView>(R.id.course_details_s_img)
            bottom_stTv = find<TextView>(R.id.course_details_s_tv)
            bottom_relyout = find<RelativeLayout>(R.id.course_details_relayout)

            gone_layout_layout = find<LinearLayout>(R.id.gone_layout_layout)
            gone_layout = find<View>(R.id.gone_layout)
            gone_line = find<View>(R.id.gone_line)

            img_back = find<ImageView>(R.id.details_back)
            img_back.setOnClickListener {
                callback.onFinshBack()
            }
            img_share = find<ImageView>(R.id.details_share_img)
            img_share.setOnClickListener {
                callback.onShareDialog()
            }
            img_collection = find<ImageView>(R.id.details_collection_img)
            img_collection.setOnClickListener {
                callback.onCollection()
            }

            goneLayout = find<LinearLayout>(R.id.gone_course_nowifi)
            goneImg = find<LinearLayout>(R.id.gone_course_img)
            goneBackImg = find<ImageView>(R.id.gone_course_back_img)
            // The back icon on the no-network layout calls onFinshBack, the same callback used by
            // the toolbar's back icon.
            goneBackImg.setOnClickListener {
                callback.onFinshBack()
            }
        }
    }
    fun onBindView(result:JM_CourseDetailsCommon,context:Context,activity: Activity, position: Int, from: Int) {
        this.position = position
        details_img.setImageURI(result.masterImgUrl)
        this.details_titleTv.text = result.title
        this.details_subTv.text = result.subhead

        // The teacher row is shown only when both name and title are non-empty; the two texts are
        // still set when it is hidden.
        if (result.teacherInfo != null) {
            val teacherInfo = result.teacherInfo!!
            if (teacherInfo.name.isNotEmpty() && teacherInfo.title.isNotEmpty()) {
                details_t_teacher.visibility = View.VISIBLE
            } else {
                details_t_teacher.visibility = View.GONE
            }
            this.details_tnameTv.text = teacherInfo.name
            this.details_tzwTv.text = teacherInfo.title
        } else {
            details_t_teacher.visibility = View.GONE
        }

        // Text is cleared before appending so a repeated bind does not stack counts onto the old
        // text; the count is colored by spannableWithColor and followed by a fixed suffix.
        this.details_joinTv.text = ""
        val joinString = context.spannableWithColor(result.studyTotal.toString(), R.color.app_theme_color, 0, 0)
        details_joinTv.append(joinString)
        details_joinTv.append("人加入学习")

        this.details_updateTv.text = ""
        val updateString = context.spannableWithColor(result.updateTotal.toString(), R.color.app_theme_color, 0, 0)
        val chapterString = context.spannableWithColor(result.chapterTotal.toString(), R.color.app_theme_color, 0, 0)
        // Equal counts give the form "共12节"; otherwise both show, so updateTotal 5 with
        // chapterTotal 12 gives "已更新5节/共12节".
        if (result.updateTotal == result.chapterTotal) {
            details_updateTv.append("共")
            details_updateTv.append(chapterString)
            details_updateTv.append("节")
        } else {
            details_updateTv.append("已更新")
            details_updateTv.append(updateString)
            details_updateTv.append("节/共")
            details_updateTv.append(chapterString)
            details_updateTv.append("节")
        }

        // Every offset change goes through onAppBarOffsetChanged with this call's activity and
        // context.
        appBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (appBarLayout != null) {
                onAppBarOffsetChanged(appBarLayout, verticalOffset, activity, context)
            }
        }
        this.titleTv.text = result.title

        // Children are removed from the label container before labels are rebuilt; nothing is
        // bound when userTags is empty.
        details_label_layout.removeAllViews()
        if (result.userTags.isNotEmpty()) {
            var labelAdapter = RecyclerAdapter<String>(context, { _ ->
                LabelAdapter<RecyclerAdapter<String>>()
            }, { holder, data, position ->
                (holder as LabelAdapter<RecyclerAdapter<String>>).bindLabel(data)
            })
            // A horizontal LinearLayoutManager lays the labels out in one row.
            var mLinearLayoutManager = LinearLayoutManager(context)
            mLinearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            lableRecyclerView.layoutManager = mLinearLayoutManager
            lableRecyclerView.adapter = labelAdapter

            try {
                // When DbDownUtil finds a record for this position, the "已缓存" tag is appended to
                // result.userTags itself, so the passed object changes too.
                if (DbDownUtil.getInstance().findById(position) != null) {
                    // The scan keeps the tag from being added twice when the same result is bound
                    // again.
                    var isAdded = false
                    for (mLable in result.userTags) {
                        if (mLable == "已缓存") {
                            isAdded = true
                        }
                    }
                    if (!isAdded)
                        result.userTags.add("已缓存")
                }
            } catch (e: Exception) {
            }
            labelAdapter.setItems(result.userTags)
        }
        // from equal to 1 labels the trial button "试听"; every other value gives "试学".
        if (from == 1) {
            bottom_stTv.text = "试听"
        } else {
            bottom_stTv.text = "试学"
        }
        // Free courses always yield 1; for others the int stored under
        // AppConfig.UserPrefs.vipKey() decides, and only a value of 1 hides the bottom bar.
        val isHide = if (result.isFree) {
            1
        } else {
            HttpClient.from(context).getInt(AppConfig.UserPrefs.vipKey())
        }
        // Both branches call v.b on the view pager, with 0 when the bar is hidden and with
        // z.b(context, 49) when it is shown.
        if (isHide == 1) {
            bottom_relyout.visibility = View.GONE
            v.b(viewPager, 0)
        } else {
            bottom_relyout.visibility = View.VISIBLE
            v.b(viewPager, z.b(context, 49))
            AppLogger.log("测试嗜血试听》》》》》》》》"+result.isTry)
            // The trial button is shown and given the shared AuditionClickListener only when
            // result.isTry is true.
            if (result.isTry) {
                bottom_st_layout.visibility = View.VISIBLE
                bottom_st_layout.setOnClickListener(AuditionClickListener)
            } else {
                bottom_st_layout.visibility = View.GONE
            }
            // The price text is built from HttpClient.formatPrice applied to the fixed string
            // "365", then wrapped in the fixed prefix and the "/年" suffix.
            bottom_price.text = "开通VIP会员：" + HttpClient.formatPrice("365") + "/年"
        }

        customerLayout.setOnClickListener(DialPhoneClickListener(context))
    }

    /**
     * Offset 0 means expanded. An absolute offset of at least half of totalScrollRange means
     * collapsed, and anything between is IDLE. With a range of 400, an offset of -200 gives
     * COLLAPSED and -100 gives IDLE. The previous state is compared before it is overwritten, so
     * updateToolbarState runs once per change, not on every scroll event.
     */
    fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, i: Int, activity: Activity, context: Context) {
        if (i == 0) {
            if (state != State.EXPANDED) {
                updateToolbarState(State.EXPANDED, activity, i)
            }
            state = State.EXPANDED
        } else if (Math.abs(i) >= appBarLayout.totalScrollRange / 2) {
            if (state != State.COLLAPSED) {
                updateToolbarState(State.COLLAPSED, activity, i)
            }
            state = State.COLLAPSED
        } else {
            if (state != State.IDLE) {
                updateToolbarState(State.IDLE, activity, i)
            }
            //中间态
            state = State.IDLE

        }
    }

    /**
     * EXPANDED gives a transparent toolbar with the title hidden and the gray-backed icons;
     * COLLAPSED gives a white toolbar with the title shown and the plain icons. IDLE only logs the
     * offset and leaves the last look in place.
     */
    fun updateToolbarState(state: State, activity: Activity, i: Int) {
        when (state) {
            State.EXPANDED -> {
                ImmersionBar.with(activity).l(R.color.transparent).i(false).g()
                toolbar.setBackgroundResource(R.color.transparent)
                titleTv.visibility = View.GONE
                img_back.setImageResource(R.mipmap.icon_back_whilt_gray_bg)
                img_share.setImageResource(R.mipmap.icon_share_whilt_gray_bg)

            }

            State.COLLAPSED -> {
                // Collapsed mirrors the expanded branch, passing white and true to the same
                // ImmersionBar call chain instead of transparent and false.
                ImmersionBar.with(activity).l(R.color.white).i(true).g()
                toolbar.setBackgroundResource(R.color.white)
                AppLogger.log("冷冰冰课程数据TITLE---显示")
                titleTv.visibility = View.VISIBLE
                img_back.setImageResource(R.mipmap.icon_back)
                img_share.setImageResource(R.mipmap.icon_course_share)

            }

            else ->{
                AppLogger.log("冷冰冰课程数据TITLE---中间状态"+i )
            }
        }
    }

    /**
     * 中间状态 - 在此处改变透明度
     */
    private fun updateToolbarAlpha(s: String, appBarLayout: AppBarLayout?, i: Int, context: Context, activity: Activity) {
        toolbar.setBackgroundColor(context.resources.getColor(R.color.white).blendColor(Math.abs(i * 1.0f) / appBarLayout?.totalScrollRange!!))
    }

    /**
     * 混合
     */
    fun Int.blendColor(ratio: Float): Int {
        return Color.argb((Color.alpha(this) * ratio).toInt(), 255, 255, 255)
    }

    /**
     * A single object instance is shared by every UI, and each tap passes the string form of the
     * audition resource id to RxUtil.post.
     */
    private object AuditionClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RxUtil.post(R.id.course_details_audition.toString())
        }
    }

    /**
     * Holds the context given at bind time, which is used both to show the dialog and to start the
     * dial intent.
     */
    private class DialPhoneClickListener(private val context: Context) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The service number is read here for the prompt and read again on confirm, so a
            // change in between dials the newer number.
            val rxDialog = ConfirmDialog(context, "确认要拨打" + AnswerEvalStore.servicePhone() + "吗？")
            rxDialog.show()
            rxDialog.setOnDialogListener(object : ConfirmDialogListener {
                override fun onCancel() {
                    rxDialog.dismiss()
                }

                override fun onConfirm() {
                    rxDialog.dismiss()
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call is
                    // placed until the user confirms in that app.
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AnswerEvalStore.servicePhone()))
                    context.startActivity(intent)
                }
            })

        }
    }

    /**
     * These are the three toolbar looks that onAppBarOffsetChanged chooses from the scroll offset.
     */
    enum class State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
