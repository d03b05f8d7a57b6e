/*
 * Builds the home screen list as a fixed run of typed rows and binds each row through a delegate
 * chosen by its type. updateData turns a HomeData into eight ItemBeans and replaces the adapter's
 * items. getItemViewType reads a row's stored type, and createViewHolder picks a delegate class
 * from it. bindViewHolder then casts the row's data back to the list or string that delegate
 * takes. The banner row holds the banners list by reference, so reassigning banners after
 * updateData leaves the row on the old list.
 */
package com.obviren.university.app.app.tab.home.adapter

import android.content.Context
import core.ui.anko.adapter.base.BaseAnkoAdapter
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.home.bean.BannerBean
import com.obviren.university.app.app.tab.home.bean.Group
import com.obviren.university.app.app.tab.home.bean.HomeCourseBean
import com.obviren.university.app.app.tab.home.bean.HomeData
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.D

class HomeAdapter(ctx: Context,disposables: CompositeDisposable): BaseAnkoAdapter<HomeAdapter.ItemBean>(ctx) {

    val context: Context = ctx
    var disposables = disposables

    //banner
    var banners: MutableList<BannerBean> = mutableListOf()

    /**
     * Any code not in MyAdapterType, including the -1 from getItemViewType, falls through to a
     * TitleDelegate.
     */
    override fun createViewHolder(viewType: Int): D<BaseAnkoAdapter<ItemBean>> {
        when{
            viewType == MyAdapterType.Banner.type -> return BannerDelegate()
            viewType == MyAdapterType.CourseGroup.type -> return CourseGroupDelegate()
            viewType == MyAdapterType.Title.type -> return TitleDelegate()
            viewType == MyAdapterType.Recommend.type -> return RecommendDelegate()
            viewType == MyAdapterType.Featured.type -> return FeaturedDelegate()
            viewType == MyAdapterType.UpToCourse.type -> return UpToCourseDelegate()
            else -> return TitleDelegate()
        }
    }

    /**
     * The parameter is really the row position. A position at or past getItemCount() returns -1,
     * which createViewHolder treats as a title row.
     */
    override fun getItemViewType(viewType: Int): Int {
        return if (viewType < getItemCount()) {
            getItems()[viewType].type
        } else {
            //其余返回-1
            -1
        }
    }

    /**
     * Codes start at 1, so none of them clashes with the -1 that getItemViewType returns for
     * out-of-range positions.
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
     * The runtime class of data must match what bindViewHolder casts for that type: a MutableList
     * for the list rows and a String for Title rows.
     */
    data class ItemBean(val type: Int, val data: Any): BaseModel

    /**
     * The row order is fixed: 0 banner, 1 groups, then a title row before each section. For
     * example, row 2 holds recommendedList.title and row 3 holds its list.
     */
    fun updateData(homeData : HomeData) {
        //首页初始数据
        val list = mutableListOf<ItemBean>()
        list.add(ItemBean(MyAdapterType.Banner.type,banners))
        list.add(ItemBean(MyAdapterType.CourseGroup.type,homeData.data.index.groupList))
        list.add(ItemBean(MyAdapterType.Title.type,homeData.data.index.recommendedList.title))
        list.add(ItemBean(MyAdapterType.Recommend.type,homeData.data.index.recommendedList.list))
        list.add(ItemBean(MyAdapterType.Title.type,homeData.data.index.carefullyChosens.title))
        list.add(ItemBean(MyAdapterType.Featured.type,homeData.data.index.carefullyChosens.list))
        list.add(ItemBean(MyAdapterType.Title.type,homeData.data.index.newestList.title))
        list.add(ItemBean(MyAdapterType.UpToCourse.type,homeData.data.index.newestList.list))
        // The adapter's own item list is emptied and refilled in place rather than swapped for a
        // new object.
        getItems().clear()
        getItems().addAll(list)
        notifyDataSetChanged()

    }

    override fun bindViewHolder(ui: D<in BaseAnkoAdapter<ItemBean>>, t: ItemBean, position: Int) {
        // Generic type arguments are erased, so each as? check only tests for a MutableList, not
        // its element type. The three course branches therefore differ only by delegate class. A
        // row that matches no branch is left unbound.
        when {
            //绑定banner数据
            ui as? BannerDelegate<*> != null && t.data as? MutableList<BannerBean> != null ->
                (ui as BannerDelegate<*>).bind(context, t.data as MutableList<BannerBean>)
            //绑定CourseGroup数据
            ui as? CourseGroupDelegate<*> != null && t.data as? MutableList<Group> != null ->
                (ui as CourseGroupDelegate<*>).bind(context, t.data as MutableList<Group>)
            //绑定title数据
            ui as? TitleDelegate<*> != null && t.data as? String != null ->
                (ui as TitleDelegate<*>).bind(t.data as String)
            //绑定recommended_list数据
            ui as? RecommendDelegate<*> != null && t.data as? MutableList<HomeCourseBean> != null ->
                (ui as RecommendDelegate<*>).bind(context, t.data as MutableList<HomeCourseBean>)
            //绑定carefully_chosens数据
            ui as? FeaturedDelegate<*> != null && t.data as? MutableList<HomeCourseBean> != null ->
                (ui as FeaturedDelegate<*>).bind(context, t.data as MutableList<HomeCourseBean>)
            //绑定newest_list数据
            ui as? UpToCourseDelegate<*> != null && t.data as? MutableList<HomeCourseBean> != null ->
                (ui as UpToCourseDelegate<*>).bind(context, t.data as MutableList<HomeCourseBean>)

        }
    }
}
