/*
 * Feeds a home-screen list in which each row is an ItemBean holding a type code and an untyped
 * payload. getItemViewType returns the code, createItemUI maps it to a row component, and
 * bindItemUI checks the component's class and the payload's type before casting and passing the
 * data in. bindHomeData replaces all items, and the setup callback reaches each bound UpToCourseUI
 * row.
 */
package com.obviren.university.app.app.tab.home.adapterQ

import android.content.Context
import com.zd.university.library.view.FragmentUi
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.home.bean.BannerBean
import com.obviren.university.app.app.tab.home.bean.Group
import com.obviren.university.app.app.tab.home.bean.HomeCourseBean
import com.obviren.university.app.app.tab.home.bean.HomeData
import org.jetbrains.anko.AnkoComponent

class HomeAdapter(val ctx: Context,var setup:(AnkoComponent<in FragmentUi<ItemBean>>)->Unit):FragmentUi<HomeAdapter.ItemBean>(ctx){

    /**
     * These codes are what getItemViewType returns and createItemUI matches against.
     */
    enum class MyAdapterType(val type: Int) {
        Banner(1),
        CourseGroup(2),
        Recommend(3),
        Featured(4),
        UpToCourse(5),
        Title(6)
    }

    /**
     * The real type of data is decided only in bindItemUI, based on which component it meets.
     */
    data class ItemBean(val type: Int, val data: Any) : BaseModel

    /**
     * 需要重写获取布局Type的方法
     */
    override fun getItemViewType(position: Int): Int {

        // Any position at or past itemCount yields -1, which createItemUI sends to the TitleUI
        // fallback.
        return if (position < itemCount) {
            getItems()[position].type
        } else -1
    }


    /**
     * Builds exactly two rows: a Title row holding the newestList title and an UpToCourse row
     * holding its list. The !! operators throw if data or newestList is null.
     */
    fun bindHomeData(data: HomeData, list: MutableList<BannerBean>) {
        val list1 = mutableListOf<HomeAdapter.ItemBean>()
        list1.add(HomeAdapter.ItemBean(MyAdapterType.Title.type, data.data!!.newestList!!.title))
        list1.add(HomeAdapter.ItemBean(MyAdapterType.UpToCourse.type, data.data!!.newestList!!.list))
        // The backing list is changed in place and then fully redrawn.
        getItems().clear()
        getItems().addAll(list1)
        notifyDataSetChanged()
    }


    override fun createItemUI(viewType: Int): AnkoComponent<FragmentUi<ItemBean>> {
        return if (viewType == MyAdapterType.Banner.type) {
            AdapterBannerUI()
        } else if (viewType == MyAdapterType.CourseGroup.type) {
            AdapterCourseUI()
        } else if (viewType == MyAdapterType.Title.type) {
            TitleUI()
        }else if (viewType == MyAdapterType.Recommend.type) {
            AdapterRecommendUI()
        }else if (viewType == MyAdapterType.Featured.type) {
            AdapterChosenUI()
        }else if (viewType == MyAdapterType.UpToCourse.type) {
            UpToCourseUI()
        } else TitleUI()
    }

    /**
     * The `is MutableList<*>` checks only confirm that the payload is a list. Its element type is
     * erased, so each cast is unchecked, and a wrong element type only fails later, when the rows
     * use the data.
     */
    @Suppress("UNCHECKED_CAST")
    override fun bindItemUI(ui: AnkoComponent<in FragmentUi<ItemBean>>, bean: ItemBean, position: Int) {


        if (ui is AdapterBannerUI && bean.data is MutableList<*>) {
            ui.setData(ctx, bean.data as MutableList<BannerBean>)
        }

        if (ui is AdapterCourseUI && bean.data is MutableList<*>) {
            ui.setData(ctx, bean.data as MutableList<Group>)
        }


        // A Title payload that is not a String leaves the title unset.
        if (ui is TitleUI && bean.data is String) {
            ui.setTitle(bean.data as String)
        }


        if (ui is AdapterRecommendUI && bean.data is MutableList<*>) {
            ui.setData(ctx,bean.data as MutableList<HomeCourseBean>)
        }

        if (ui is AdapterChosenUI && bean.data is MutableList<*>) {
            ui.setData(ctx,bean.data as MutableList<HomeCourseBean>)
        }

        if (ui is UpToCourseUI && bean.data is MutableList<*>) {
            ui.setData(ctx,bean.data as MutableList<HomeCourseBean>)
            // setup runs after setData on every bind, so it repeats whenever this row is rebound.
            setup(ui)
        }


    }

}
