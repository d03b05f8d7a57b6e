/*
 * Shows a course screen as two rows: a picture row bound to a CourseTag and a content row bound to
 * a HomeCourseBean list. updateData replaces both rows and stores the tag, whose name bindItem
 * later passes to the content row. Row type numbers pick the delegate in createDelegate, and
 * bindItem checks delegate and data types before binding.
 */
package com.obviren.university.app.app.tab.course.fragment.adapter

import android.content.Context
import core.extension.android.adapter.base.DelegateAdapter
import com.obviren.university.app.app.tab.course.bean.CourseTag
import com.obviren.university.app.app.tab.home.bean.HomeCourseBean
import org.jetbrains.anko.AnkoComponent

class FullCourseAdapter(ctx: Context, var disposables: io.reactivex.disposables.a_2 ) :DelegateAdapter<FullCourseAdapter.ItemBean>(ctx) {
    override fun getItemViewType(position: Int): Int {
        // Positions at or beyond dataSize report -1, and createDelegate then falls back to a
        // picture delegate.
        return if (position < dataSize()) {
            dataList()[position].type
        } else {
            -1
        }
    }

    override fun createDelegate(viewType: Int): AnkoComponent<DelegateAdapter<ItemBean>> {
        return when (viewType) {
            MyAdapterType.HomePIC.type -> {
                HomePicDelegate()
            }
            MyAdapterType.TitleContent.type -> {
                TitleContentDelegate()
            }
            else -> {
                HomePicDelegate()
            }
        }
    }

    val context = ctx
    var courseTag = CourseTag()
    fun updateData(tagList:CourseTag,homeData: List<HomeCourseBean>){
        courseTag = tagList
        val list = mutableListOf<ItemBean>()
       list.add(ItemBean(type =  MyAdapterType.HomePIC.type, data = tagList))
        list.add(ItemBean(type =  MyAdapterType.TitleContent.type, data = homeData))
        // Clearing before addAll replaces the whole list, so each call leaves exactly two rows
        // before refresh.
        dataList().clear()
        dataList().addAll(list)
        refresh()
    }

    override fun bindItem(ui: AnkoComponent<in DelegateAdapter<ItemBean>>, t: ItemBean, i: Int) {
        if(ui is HomePicDelegate){
            if(t.data is CourseTag){
                ui.bindCourseTag(t.data as CourseTag)
            }
        }
        if(ui is TitleContentDelegate){
            // The element type is erased at runtime, so only the list shape is checked before the
            // unchecked cast.
            if(t.data is MutableList<*>){
                ui.bindCourses(context,t.data as MutableList<HomeCourseBean>,courseTag.name)
            }
        }
    }
    data class ItemBean(val type:Int,val data: Any)
    enum class MyAdapterType(val type: Int){
        HomePIC(0x01),
        TitleContent(0x02)
    }
}
