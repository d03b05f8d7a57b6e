/*
 * Shows collected items on two ViewPager pages, course ("课程") and knowledge ("知识"), with an edit
 * mode, a select-all toggle and batch delete. The activity never touches page contents itself. It
 * posts PersonCollectCourseRx/FindRx codes and CourseBJ/FindBJ flags over RxUtil to the page at
 * pos. Code 1 is sent when selection is cleared or edit mode ends, 2 on select all and 3 on
 * delete. It listens for string ids posted back by the pages to sync the select-all icon and hide
 * the edit button. pos, editZT and bottomSelectAll are reset on every page switch.
 */
package com.obviren.university.app.app.tab.my.person_collect

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.zd.university.library.LogUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.view.tab_layout.VPIndicatorBean
import org.jetbrains.anko.setContentView

class PersonCollectActivity : BaseJMActivity<PersonCollectContract.PersonCollectContractView, PersonCollectContract.PersonCollectContractPresenter>(), PersonCollectContract.PersonCollectContractView {
    /**
     * True while edit mode is on; rightTv then reads "取消" and the bottom margin is 0 instead of 8.
     */
    var editZT = false
    /**
     * Mirrors the select-all icon; changed both by the select-all tap and by replies posted from
     * the pages.
     */
    var bottomSelectAll = false

    lateinit var ui: PersonCollectPageUi<PersonCollectActivity>
    /**
     * Index of the current page (0 course, anything else knowledge); decides which Rx event family
     * each tap posts.
     */
    var pos = 0
    /**
     * Set once the knowledge page posts personCollectFindRx4 and never reset here, so from then on
     * the edit button stays hidden on that page.
     */
    var isFind = false
    /**
     * Set once the course page posts personCollectCourseRx4; like isFind it is never cleared in
     * this class.
     */
    var isCourse = false


    override var mPresenter: PersonCollectContract.PersonCollectContractPresenter = PersonCollectPresenterImpl(request)

    var page = 1
    var type = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = PersonCollectPageUi(disposables)
        ui.setContentView(this)
        // Must run after ui is created and attached, because onPlayView reads the lateinit ui.
        onPlayView()
        var titles = mutableListOf<VPIndicatorBean>()
        titles.add(VPIndicatorBean("课程", ""))
        titles.add(VPIndicatorBean("知识", ""))
        var adapter = PersonCollectPagerAdapter(supportFragmentManager, titles)
        ui.viewpage.adapter = adapter
        // With only two pages, a limit of 2 keeps both fragments retained while the other one is
        // shown.
        ui.viewpage.offscreenPageLimit = 2

        ui.vplayout.setViewPager(ui.viewpage)
        //设置tab标题字体大小
        ui.vplayout.setItemTextSize(16, 16)
        //设置tab标题字体颜色
        ui.vplayout.setItemTextColor(resources.getColor(R.color.color_black), resources.getColor(R.color.color_theme))


        // The tab count comes from titles, so the indicator matches the adapter's page count.
        ui.vplayout.setItemCount(titles.size)
        ui.vplayout.setTabItemTitles(titles)
        ui.vplayout.setCurrentItem(0)
        ui.vplayout.setVisibleTabCount(2)
        ui.viewpage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // Hides the edit button if the newly selected page has reported itself via its Rx4 id.
            // It then sends clear-selection (1) and edit-off (false) to that newly selected page.
            // Finally it resets local state, so switching pages always leaves edit mode.
            override fun onPageSelected(p0: Int) {
                pos = p0
                if (pos == 0) {
                    if(isCourse){
                        ui.rightTv.visibility = View.GONE
                    }else{
                        ui.rightTv.visibility = View.VISIBLE
                    }
                } else {
                    if(isFind){
                        ui.rightTv.visibility = View.GONE
                    }else{
                        ui.rightTv.visibility = View.VISIBLE
                    }
                }

                LogUtil.logChunked("示例应用：PageSelect----" + pos)
                if (pos == 0) {
                    RxUtil.post(PersonCollectCourseRx(1))
                    RxUtil.post(PersonCollectCourseBJ(false))
                } else {
                    RxUtil.post(PersonCollectFindRx(1))
                    RxUtil.post(PersonCollectFindBJ(false))
                }
                ui.selectAllImg.setImageResource(R.mipmap.icon_noselect_green)
                bottomSelectAll = false
                editZT = false
                ui.rightTv.setText("编辑")
                // Restores the non-edit margin of 8; entering edit mode uses 0.
                ui.updateBottomMargin(8, this@PersonCollectActivity)
            }
        })

        ui.vplayout.visibility = View.VISIBLE

        //点击返回
        ui.backImg.setOnClickListener {
            this@PersonCollectActivity.onBack()
        }

        //点击编辑
        ui.rightTv.setOnClickListener {
            // Leaving edit mode repeats the same reset as a page switch. Entering it only sends
            // BJ(true) to the current page and leaves the selection as it is.
            if (editZT) {
                if (pos == 0) {
                    RxUtil.post(PersonCollectCourseRx(1))
                    RxUtil.post(PersonCollectCourseBJ(false))
                } else {
                    RxUtil.post(PersonCollectFindRx(1))
                    RxUtil.post(PersonCollectFindBJ(false))
                }
                ui.selectAllImg.setImageResource(R.mipmap.icon_noselect_green)
                bottomSelectAll = false
                editZT = false
                ui.rightTv.setText("编辑")
                ui.updateBottomMargin(8, this@PersonCollectActivity)
            } else {
                editZT = true
                ui.rightTv.setText("取消")
                ui.updateBottomMargin(0, this@PersonCollectActivity)
                if (pos == 0) {
                    RxUtil.post(PersonCollectCourseBJ(true))
                } else {
                    RxUtil.post(PersonCollectFindBJ(true))
                }
            }
        }

        ui.selectAllLayout.setOnClickListener {
            // Example: with the icon unselected, a tap sets the selected icon and posts code 2; a
            // second tap restores the unselected icon and posts code 1.
            if (bottomSelectAll) {
                bottomSelectAll = false
                ui.selectAllImg.setImageResource(R.mipmap.icon_noselect_green)
                if (pos == 0) {
                    RxUtil.post(PersonCollectCourseRx(1))
                } else {
                    RxUtil.post(PersonCollectFindRx(1))
                    LogUtil.logChunked("示例应用：Rx发送反选")
                }
            } else {
                bottomSelectAll = true
                ui.selectAllImg.setImageResource(R.mipmap.icon_select_green)
                if (pos == 0) {
                    RxUtil.post(PersonCollectCourseRx(2))
                } else {
                    LogUtil.logChunked("示例应用：Rx发送全选")
                    RxUtil.post(PersonCollectFindRx(2))
                }
            }
        }

        // Only posts code 3 to the current page; edit mode and the select-all icon are left
        // unchanged here.
        ui.deleteAllLauout.setOnClickListener {
            if (pos == 0) {
                LogUtil.logChunked("课程取消收藏")
                RxUtil.post(PersonCollectCourseRx(3))
            } else {
                LogUtil.logChunked("发现取消收藏")
                RxUtil.post(PersonCollectFindRx(3))
            }
        }
        // Page replies arrive as resource ids turned into strings, so each check compares against
        // "${R.id.x}" rather than the raw int.
        RxUtil.subscribe(String::class.java, disposables, { it: String ->
            if (it == "${R.id.personCollectCourseRx}") {
                bottomSelectAll = false
                ui.selectAllImg.setImageResource(R.mipmap.icon_noselect_green)
            }

            // The course page reports everything selected: the icon flips to selected and code 2
            // is echoed back to the course page.
            if (it == "${R.id.personCollectCourseRx2}") {
                bottomSelectAll = true
                ui.selectAllImg.setImageResource(R.mipmap.icon_select_green)
                RxUtil.post(PersonCollectCourseRx(2))
            }

            // The course page's Rx4 id sets isCourse and hides the edit button without checking
            // which page is showing.
            if (it == "${R.id.personCollectCourseRx4}") {
                isCourse = true
                ui.rightTv.visibility = View.GONE
                ui.updateBottomMargin(8, this@PersonCollectActivity)

            }

            if (it == "${R.id.personCollectFindRx}") {
                bottomSelectAll = false
                ui.selectAllImg.setImageResource(R.mipmap.icon_noselect_green)
            }

            if (it == "${R.id.personCollectFindRx2}") {
                LogUtil.logChunked("示例应用：发现数据接收-全选")
                bottomSelectAll = true
                ui.selectAllImg.setImageResource(R.mipmap.icon_select_green)
                RxUtil.post(PersonCollectFindRx(2))
            }

            // isFind is set in both branches; the edit button is hidden only when isCourse is
            // already true, and the margin returns to 8 either way.
            if (it == "${R.id.personCollectFindRx4}"){
                if(isCourse){
                    isFind = true
                    ui.rightTv.visibility = View.GONE
                    ui.updateBottomMargin(8, this@PersonCollectActivity)
                }else{
                    isFind = true
                    ui.updateBottomMargin(8, this@PersonCollectActivity)
                }
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun onPlayView() {
        // Posts the vipFinish id as a string event before the bottom play view state is chosen.
        RxUtil.post("${R.id.vipFinish}")
        // A non-empty current play title makes the second view visible; otherwise both stay GONE.
        if (PlayNotification.playParams.title.isNotEmpty()) {
            ui.setBottomPlayViewState(View.GONE, View.VISIBLE, this@PersonCollectActivity)
        } else {
            ui.setBottomPlayViewState(View.GONE, View.GONE, this@PersonCollectActivity)
        }
    }

    override fun onStart() {
        super.onStart()
        // Reassigns the inherited activityName on every start, not only on the first creation.
        activityName = "PersonCollectActivity"
    }

}
