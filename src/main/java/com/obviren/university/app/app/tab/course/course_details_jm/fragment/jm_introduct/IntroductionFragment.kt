/*
 * Shows a course's introduction images in a vertical list and posts scroll-direction events while
 * playback is in a given state. The host hands data in through updateDetailsData, which must
 * happen before onActivityCreated, where the list is filled once from detailsData's intro details.
 * onCreateView builds IntroductionUi first, since onActivityCreated reads its views. While
 * PlayNotification.playParams.isPlay is 2, a listener on the enclosing NestedScrollView posts the
 * activity_play_bar_scroll_down or scroll_up id as a string through RxUtil.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_introduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.zd.university.library.ToastHelper
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseMvpFragment
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsData
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsIntroDetail
import com.obviren.university.app.util.PlayNotification
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.AnkoContext

class IntroductionFragment:BaseMvpFragment<IntroductionContract.IntroductionView,IntroductionContract.IntroductionPresenter>(),IntroductionContract.IntroductionView{
    lateinit var ui:IntroductionUi<IntroductionFragment>
    override var mPresenter: IntroductionContract.IntroductionPresenter = IntroductionPresenterImpl()

    var detailsData: CourseDetailsData? = null
    fun updateDetailsData(result: CourseDetailsData) {
        this.detailsData = result
    }

    var adapter: MultiTypeAdapter? = null
    var items: MutableList<Any> = arrayListOf()


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter wraps the same items list the fragment keeps, so the later clear and add
        // calls change what it shows.
        adapter = MultiTypeAdapter(items)
        adapter!!.register(CourseDetailsIntroDetail::class.java, IntroDetailAdapter())

        val layoutManager = LinearLayoutManager(context)
        // Nested scrolling is off, so the list moves with the surrounding NestedScrollView instead
        // of scrolling on its own.
        ui.detailsRecyclerview.setNestedScrollingEnabled(false)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        ui.detailsRecyclerview.layoutManager = layoutManager
        ui.detailsRecyclerview.adapter = adapter

        // If detailsData or its intro is null, only the toast runs and the list stays empty.
        // Because apply returns the non-null intro, the toast never follows a successful fill.
        detailsData?.intro?.apply {
            items.clear()
            if (!details.isEmpty()) {
                for (i in details) {
                    items.add(i)
                }
            }
            adapter?.setItems(items)
            adapter?.notifyDataSetChanged()
        }?: ToastHelper.showText("没有介绍数据哦~")

        // isShowing makes each direction post only once per change. For example, scrollY going
        // from 0 to 40 posts the down event, 40 to 80 posts nothing, and 80 to 60 posts the up
        // event.
        var isShowing = true
        ui.nestedScrollView.setOnScrollChangeListener(object :NestedScrollView.OnScrollChangeListener{
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                if (PlayNotification.playParams.isPlay == 2) {
                    if (scrollY > oldScrollY) {//手指向上滑动
                        if (isShowing) {
                            isShowing = false
                            RxUtil.post(R.id.activity_play_bar_scroll_down.toString())
                        }
                    }
                    if (scrollY < oldScrollY) {//手指向下滑动
                        if (!isShowing) {
                            isShowing = true
                            RxUtil.post(R.id.activity_play_bar_scroll_up.toString())
                        }
                    }
                }
            }

        })

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = IntroductionUi()
        return ui.createView(AnkoContext.create(context!!, this, false))
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onStart() {
        super.onStart()
        setActivityName("IntroducationFragment")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
