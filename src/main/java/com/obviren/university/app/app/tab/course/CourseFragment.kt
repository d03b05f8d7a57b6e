/*
 * Shows course categories as pages in a view pager with a tab indicator, a category popup, a baby
 * avatar shortcut and a search entry. CourseModel loads the data and hands it back through
 * onCourseDataReceived, which stores it in courseResult and builds or refreshes the adapter in
 * updateCourseData. courseResult, courseTags and tabIndex are shared between the load callback,
 * the popup and the CourseID event handler. The view must exist before the model is created:
 * onCreateView builds ui, onActivityCreated creates model, and only then do onResume and
 * onHiddenChanged start a load.
 */
package com.obviren.university.app.app.tab.course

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

import com.gyf.barlibrary.e_2
import com.zd.university.library.AppLogger
import com.zd.university.library.httpHelper
import com.zd.university.library.userHttpHelper
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.UserPrefs
import com.obviren.university.app.app.login.select.LoginSelectActivity
import com.obviren.university.app.app.search.jm_search.JMSearchActivity
import com.obviren.university.app.app.tab.course.bean.CourseID
import com.obviren.university.app.app.tab.course.bean.CourseResult
import com.obviren.university.app.app.tab.course.bean.CourseTag
import com.obviren.university.app.app.tab.jm_home.HomeV2Result
import com.obviren.university.app.app.tab.my.person_baby.PersonBabyListActivity
import com.obviren.university.app.app.tab.my.person_offline.PersonOfflineActivity
import com.obviren.university.app.app.tab.course.popu.CourseTypePopu
import com.obviren.university.app.app.tab.course.PopuDismissListener
import com.obviren.university.app.view.ZDFragment

import me.jessyan.autosize.internal.CancelAdapt

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.startActivity

/**
 * As a CourseContract, the fragment receives results from CourseModel through
 * onCourseDataReceived.
 */
class CourseFragment : ZDFragment(), CourseContract, CancelAdapt {
    lateinit var ui: CourseUIImpl<CourseFragment>
    var adapter: CourseAdapter? = null
    lateinit var model: CourseModel
    /**
     * Non-null only after a response with code 1 and data; the popup and the CourseID handler both
     * check it.
     */
    var courseResult: CourseResult? = null
    /**
     * Despite the name, this holds a tag id, not a position; updateCourseData turns it into a
     * position when the adapter is first built.
     */
    var tabIndex = 0

    init {
        // Registered before any view exists. Events that arrive before data are kept in tabIndex
        // and applied later, and events that arrive after data select the tab at once.
        RxUtil.register(CourseID::class.java, disposables) {
            if (courseResult != null) {
                selectTagById(it.course_id.toInt())
            }else{
                tabIndex = it.course_id.toInt()
            }
        }
    }

    // 旋转动画
    lateinit var anim: RotateAnimation
    // 旋转动画初始化
    fun initArrowAnimation(){
        // Spins a full turn about the view's centre in 600 ms with acceleration; fillAfter keeps
        // the last frame.
        anim = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        anim.fillAfter = true
        anim.duration = 600
        anim.interpolator = AccelerateInterpolator()
    }

    /**
     * Makes sure onResume starts the first load only once for this instance.
     */
    var resumed = false

    fun onPopuWindow(){
        ui.typeButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Taps do nothing until course data has loaded.
                if (courseResult?.data == null) return
                val popu = CourseTypePopu(context)
                var animIn = AnimationUtils.loadAnimation(context, R.anim.push_in)
                animIn.duration = 100
                ui.maskView.visibility = View.VISIBLE
                ui.maskView.startAnimation(animIn)
                // The arrow turns to 180 degrees while the popup is open, and the dismiss callback
                // turns it back to 0.
                ui.typeArrow.animate().setDuration(500).rotation(180f).start()
                ui.typeArrow.setImageResource(R.mipmap.icon_course_expand)
                if (courseResult?.data != null) {
                    // The popup receives the current page so it can mark it, and a chosen entry
                    // moves the pager with a smooth scroll.
                    popu.initData(courseResult?.data!!.courseTagList, ui.viewPager.currentItem){it -> ui.viewPager.setCurrentItem(it, true)}
                    popu.show(ui.typeButton)
                }
                popu.setCallBack(object : PopuDismissListener{
                    override fun onDismiss() {
                        ui.typeArrow.animate().setDuration(500).rotation(0f).start()
                        var animOut = AnimationUtils.loadAnimation(context, R.anim.push_out)
                        animOut.duration = 100
                        ui.maskView.visibility = View.GONE
                        ui.maskView.startAnimation(animOut)
                    }
                })
            }
        })
    }

    fun updateBabyAvatar(){
        // An empty value shows the add-baby icon, "-1" and "-2" show the built-in boy and girl
        // icons, and any other value is loaded as an image URI with a placeholder.
        var userAvatar = httpHelper(this).getString(UserPrefs.babyAvatarKey)
        if(userAvatar.isNotEmpty()){
            if(userAvatar == "-1"){
                ui.babyAvatar.setImageResource(R.mipmap.icon_my_baby_file_boy)
            }else if(userAvatar=="-2"){
                ui.babyAvatar.setImageResource(R.mipmap.icon_my_baby_file_girl)
            }else{
                ui.babyAvatar.setImageURI(userAvatar,true,false,R.mipmap.icon_default_photo_place)
            }
        }else{
            ui.babyAvatar.setImageResource(R.mipmap.icon_course_add_baby)
        }
    }
    var tagNames: MutableList<String> = mutableListOf()
    var courseTags: List<CourseTag> = mutableListOf()

    /**
     * Scans every tag and moves the indicator to each match, so with duplicate ids the last one
     * wins, and no match leaves the tab unchanged. For example, id 12 with tags [5, 12] selects
     * item 1.
     */
    fun selectTagById(id:Int) {
        AppLogger.log("Alden>>>分类传递>>>>:"+id)
        AppLogger.log("Alden>>>分类传递数据>>>>:"+courseTags.toString())
        for (i in 0 until courseTags.size) {
            if (id.toString() == courseTags[i].tagId) {
                ui.indicator.currentItem = i
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            e_2.b(activity,ui.searchLayout)
        }

        // Has to be created here, because onResume and onHiddenChanged call model and this method
        // runs before them.
        model = CourseModel(httpManager, this)
        // 设置头像
        updateBabyAvatar()
        ui.babyAvatar.setOnClickListener {
            // 登录后跳转 宝宝档案
            if (userHttpHelper(context).getString(UserPrefs.loginKey).isNotEmpty()) {
                context.startActivity<PersonBabyListActivity>()
            } else {
                context.startActivity<LoginSelectActivity>()
            }
        }
        // 跳转离线界面
        ui.offlineButton.setOnClickListener { startActivity<PersonOfflineActivity>() }
        // 旋转动画
        initArrowAnimation()
        // 设置点击事件
        onPopuWindow()
        // 搜索界面
        ui.searchLayout.setOnClickListener {
            val searchIntent = Intent(context, JMSearchActivity::class.java)
            // On API 21 and later the search bar is shared with the search screen under the
            // transition name "search"; older versions start it without a transition.
            if (Build.VERSION.SDK_INT >= 21) {
                val options = ActivityOptions.makeSceneTransitionAnimation(activity, ui.searchLayout, "search")
                startActivity(searchIntent,options.toBundle())
            } else {
                startActivity<JMSearchActivity>()
            }
        }

        // Cached home data supplies the course total for the search hint. If nothing is cached,
        // the layout's own text stays.
        httpHelper(this).getObject(UserPrefs.homeDataKey, HomeV2Result::class.java)?.let {
            if (it.data != null) {
                ui.searchText.text = "搜索课程，共${it.data!!.courseTotal}门课"
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = CourseUIImpl()
        // ui must be set here because onActivityCreated and every later callback read its views.
        return ui.createView(AnkoContext.create(context, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        e_2.a(this)
                .a()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // 更新头像
            updateBabyAvatar()
            // Reloads on becoming visible only if no successful result has been stored yet.
            if (courseResult == null) {
                AppLogger.log("**************课程请求")
                ui.showLoading()
                model.onTabSelected(1)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume loads; after that, reloads come from onHiddenChanged.
        if (!resumed) {
            resumed = true
            ui.showLoading()
            model.onTabSelected(1)
        }
    }

    override fun onStart() {
        super.onStart()
        setFragmentName("CourseFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCourseDataReceived(courseResult: CourseResult) {
        if (courseResult.code == 1 && courseResult.data != null) {
            ui.hideLoading()
            this.courseResult = courseResult
            updateCourseData(courseResult)
        } else {
            // On failure the empty view's image works as a retry button.
            ui.showNoneView(R.mipmap.icon_default_none_course, "获取课程失败，请检查网络哦~")
            ui.noneImage?.setOnClickListener {
                ui.showLoading()
                // The retry calls onTabSelected with its default argument, not with the 1 passed
                // by the other callers.
                model.onTabSelected()
            }
        }
    }

    /**
     * The first successful result creates the adapter and sets up the indicator, and later results
     * reuse the adapter.
     */
    fun updateCourseData(it: CourseResult) {
        if (it.data != null) {
            AppLogger.log("测试登录后更新课程测试返回")
            this.courseTags = it.data!!.courseTagList
            for (tag in it.data!!.courseTagList) {
                tagNames.add(tag.name)
            }
            if (adapter == null) {
                adapter = CourseAdapter(childFragmentManager, it.data!!)
                ui.viewPager.setAdapter(adapter)
                // Keeps up to six pages on each side of the current one alive.
                ui.viewPager.setOffscreenPageLimit(6)
                ui.indicator.setViewPager(ui.viewPager)
                ui.indicator.setItemTextSize(16, 16)
                ui.indicator.setItemTextColor(resources.getColor(R.color.black_333), resources.getColor(R.color.green_32d9))
                ui.indicator.setItemCount(5)
                // indexOfFirst gives -1 when no tag id matches tabIndex, and coerceAtLeast turns
                // that into 0. For example, with tabIndex 0 and no tag "0", the first tab is
                // shown.
                ui.indicator.currentItem = courseTags.indexOfFirst { tag -> tag.tagId == tabIndex.toString() }.coerceAtLeast(0)
                ui.indicator.setTabItemTitles(tagNames)
                ui.indicator.setVisibleTabCount(5)
            } else {
                AppLogger.log("更新适配器")
                adapter?.updateData(it.data!!)
                // Refreshing always goes back to the first tab and ignores tabIndex.
                ui.indicator.currentItem = 0
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
