/*
 * Hosts the course tab: a toolbar with search, a baby avatar and a button that opens a tag popup,
 * above a pager with one page per course tag. Course data is requested through CourseModel, which
 * calls back into onCourseResult. That callback either shows a retry view or hands the data to
 * updateCourses. updateCourses builds the pager adapter on the first result and refreshes it on
 * later results. A category id that arrives on the RxUtil bus before any data is held in courseId
 * and applied once the adapter exists.
 */
package com.obviren.university.app.app.tab.course.course_fragment

import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.RotateAnimation
import com.zd.university.library.LogUtil
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDFragment
import com.obviren.university.app.app.search.jm_search.JMSearchActivity
import com.obviren.university.app.app.tab.course.course_fragment.bean.CourseID
import com.obviren.university.app.app.tab.course.course_fragment.bean.CourseResult
import com.obviren.university.app.app.tab.course.course_fragment.bean.CourseTag
import com.obviren.university.app.app.tab.course.course_fragment.popu.CourseTypeCallback
import com.obviren.university.app.app.tab.course.course_fragment.popu.CourseTypePopu
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2Result
import com.obviren.university.app.app.tab.my.person_baby.PersonBabyListActivity
import com.obviren.university.app.app.tab.my.person_offline.PersonOfflineActivity
import me.jessyan.autosize.internal.CancelAdapt
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.startActivity

class CourseFragment : ZDFragment(), CourseView,CancelAdapt {
    var pagerAdapter: CourseTagPagerAdapter? = null
    lateinit var ui: CourseHeaderUi<CourseFragment>
    lateinit var model: CourseModel
    /**
     * Last result whose code was 1 and whose data was non-null; while it is null, the popup button
     * does nothing and showing the tab triggers a request.
     */
    var courseResult: CourseResult? = null
    /**
     * Category id received before any data arrived, applied by selectCategory when the adapter is
     * first built; 0 until an event sets it.
     */
    var courseId = 0

    lateinit var anim: RotateAnimation

    /**
     * Success needs both code 1 and non-null data; anything else shows the default view, and
     * tapping its icon shows loading and requests again with the interface default of 1.
     */
    override fun onCourseResult(result: CourseResult) {
        if (result.code == 1 && result.data != null) {
            ui.showContent()
            courseResult = result
            updateCourses(result)
        } else {
            ui.showDefaultView(
                R.mipmap.icon_default_none_course,
                "获取课程失败，请检查网络哦~"
            )
            ui.iconView?.setOnClickListener {
                ui.showLoading()
                model.onRequestCourse()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        com.gyf.immersionbar.ImmersionBar.setTitleBar(activity, ui.toolbar)

        // ui is already set here because onCreateView runs before onActivityCreated, and model
        // must exist before onResume or onHiddenChanged call onRequestCourse.
        model = CourseModel(request, this)
        updateBabyAvatar()
        ui.babyImg.setOnClickListener {
            // A non-empty stored token opens the baby list; an empty token goes through
            // registerLoginListener instead.
            if (createDialogBuilder(context).getString(StorageKeys.token)
                    .isNotEmpty()
            ) {
                startActivity<PersonBabyListActivity>()
            } else {
                registerLoginListener()
            }
        }
        ui.rightIcon.setOnClickListener {
            requireActivity().startActivity<PersonOfflineActivity>()
        }
        //动画
        initAnimation()
        onPopuWindow()
        ui.toolbar.setOnClickListener {
            //搜索页
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivity(
                    Intent(context, JMSearchActivity::class.java),
                    ActivityOptions.makeSceneTransitionAnimation(
                        activity,
                        ui.toolbar,
                        "search"
                    )
                        .toBundle()
                )

            } else {
                requireActivity().startActivity<JMSearchActivity>()
            }
        }


        // The search hint text is replaced only when cached home data exists and its data is
        // non-null.
        val homeDataResult = createDialogBuilder(requireContext()).getObject(StorageKeys.homeData, HomeV2Result::class.java)
        homeDataResult?.let {homeData->
            if(homeData.data!=null){
                ui.searchHintTv.text = "搜索课程"
            }
        }

    }
    /**
     * Full turn about the view's centre in 600 ms, speeding up as it goes; fillAfter keeps the
     * last frame once the animation ends.
     */
    fun initAnimation(){
        anim = RotateAnimation(
            0.0f, 360.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        anim.fillAfter = true
        anim.duration = 600
        anim.interpolator = AccelerateInterpolator()
    }

    /**
     * The popup is built anew on each tap; the overlay fades in with push_in, the arrow turns 180
     * degrees, and picking a tag scrolls the pager to that position.
     */
    fun onPopuWindow(){
        ui.popuTypeLayout.setOnClickListener {
            if (courseResult?.data == null) return@setOnClickListener
            val popu = CourseTypePopu(context)
            var animation = AnimationUtils.loadAnimation(context, R.anim.push_in)
            animation.duration = 100
            ui.popuView.visibility = View.VISIBLE
            ui.popuView.startAnimation(animation);
            ui.upImg.animate().setDuration(500).rotation(180f).start()
            ui.upImg.setImageResource(R.mipmap.icon_course_expand)
            courseResult?.let {
                it.data?.apply {
                    popu.initData(courseTagList, ui.vp.currentItem){
                        position->
                        ui.vp.setCurrentItem(position, true)
                    }
                    popu.show(ui.popuTypeLayout)
                }
            }
            // On dismiss the steps are undone: the arrow returns to 0 degrees and the overlay is
            // hidden with push_out.
            popu.callBack = object :CourseTypeCallback{
                override fun onDismiss() {
                    ui.upImg.animate().setDuration(500).rotation(0f).start()
                    val animation = AnimationUtils.loadAnimation(context, R.anim.push_out)
                    animation.duration = 100
                    ui.popuView.visibility = View.GONE
                    ui.popuView.startAnimation(animation)
                }

            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = CourseHeaderUi()
        // context!! throws if the fragment is not attached when the view is created.
        return ui.createView(AnkoContext.create(context!!, this))
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the tab is shown again, the avatar is refreshed, and the course list is requested
        // only if no good result has been kept yet.
        if (!hidden) {
            updateBabyAvatar()
            if (courseResult == null) {
                LogUtil.logChunked("**************课程请求")
                ui.showLoading()
                model.onRequestCourse(1)
            }
        }
    }

    var loaded = false
    override fun onResume() {
        super.onResume()
        // loaded is never reset in this class, so the request here runs on the first resume; later
        // loads come from onHiddenChanged or the retry icon.
        if (!loaded) {
            loaded = true
            ui.showLoading()
            model.onRequestCourse(1)
        }
    }

    override fun onStart() {
        super.onStart()
        activityName = "CourseFragment"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Runs while the fragment is constructed, so category events can arrive before any view or
     * data exists, which is why the id may be parked in courseId.
     */
    init {
        RxUtil.subscribe(CourseID::class.java, disposables) {
            val categoryId = it.course_id.toInt()
            if (courseResult != null) {
                selectCategory(categoryId)
            } else {
                courseId = categoryId
            }
        }
    }

    var tagNames = mutableListOf<String>()
    var tags = mutableListOf<CourseTag>()
    /**
     * 更新课程列表
     */
    fun updateCourses(result: CourseResult) {
        if (result.data != null) {
            LogUtil.logChunked("测试登录后更新课程测试返回")
            // tags is replaced on every call, while tagNames keeps collecting names on each call.
            tags = result.data!!.courseTagList
            for (item in result.data!!.courseTagList) {
                tagNames.add(item.name)
            }
            // First result: the adapter is built and wired to the pager and a tab strip showing 5
            // tabs. offscreenPageLimit 6 keeps up to six pages each side alive.
            if (pagerAdapter == null) {
                pagerAdapter = CourseTagPagerAdapter(childFragmentManager, result.data!!)
                pagerAdapter?.apply {
                    ui.vp.adapter = this

                    ui.vp.offscreenPageLimit = 6
                    ui.vplayout.setViewPager(ui.vp)
                    ui.vplayout.setItemTextSize(16, 16)
                    ui.vplayout.setItemTextColor(
                        resources.getColor(R.color.color_black),
                        resources.getColor(R.color.color_theme)
                    )
                    ui.vplayout.setItemCount(5)
                    ui.vplayout.setTabItemTitles(tagNames)
                    ui.vplayout.setVisibleTabCount(5)
                    LogUtil.logChunked("小林课程加载为什么走了这里呢阿斯达十大——$courseId")
                }

                selectCategory(courseId)
            }else{
                LogUtil.logChunked("更新适配器")
                pagerAdapter?.refreshCourseData(result.data!!)
                ui.vplayout.setCurrentItem(0)
            }
        }
    }

    /**
     * 选择分类
     */
    fun selectCategory(categoryId: Int) {
        LogUtil.logChunked("Morgan>>>分类传递>>>>:$categoryId")
        LogUtil.logChunked("Morgan>>>分类传递数据>>>>:$tags")
        // Tag ids are strings, so the int is compared as text; for tags "3" and "7" and categoryId
        // 7, item 1 is selected. With no match, such as the starting courseId 0 when no tag is
        // "0", the selection stays as it is.
        for (i in 0 until tags.size) {
            if (categoryId.toString() == tags[i].tagId) {
                ui.vplayout.setCurrentItem(i)
            }
        }
    }

    fun updateBabyAvatar() {
        val babyHead = createDialogBuilder(requireContext()).getString(StorageKeys.babyHeadThumb)
        // Stored values "-1" and "-2" pick the built-in boy and girl images, any other non-empty
        // value is loaded as an image URI, and an empty value shows the add-baby icon.
        if (babyHead.isNotEmpty()) {
            if (babyHead == "-1") {
                ui.babyImg.setImageResource(R.mipmap.icon_my_baby_file_boy)
            } else if (babyHead == "-2") {
                ui.babyImg.setImageResource(R.mipmap.icon_my_baby_file_girl)
            } else {
                ui.babyImg.setImageURI(babyHead, true, false, R.mipmap.icon_default_photo_place)
            }
        } else {
            ui.babyImg.setImageResource(R.mipmap.icon_course_add_baby)
        }
    }
}
