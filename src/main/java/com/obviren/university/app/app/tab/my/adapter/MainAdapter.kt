/*
 * Drives the list on the "my" tab. loadData builds a fixed sequence of ItemBeans and replaces the
 * list contents. getItemViewType reports each bean's type number, createHolder turns that number
 * into a UI component, and bindHolder matches the component class and the data's runtime type
 * before binding. Rows are header, value row, spacers, menu rows and a bottom holder, with spacers
 * splitting the menu rows into groups.
 */
package com.obviren.university.app.app.tab.my.adapter

import android.content.Context
import com.zd.university.library.view.FragmentUi
import com.obviren.university.app.R
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.my.MyClickListener
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalInfoResult
import org.jetbrains.anko.AnkoComponent

/**
 * Needed for the cast at the end of createHolder, which widens each component to the adapter's
 * generic type.
 */
@Suppress("UNCHECKED_CAST")
class MainAdapter(val context: Context, var listener: MyClickListener) : FragmentUi<MainAdapter.ItemBean>(context) {
    /**
     * Any unknown view type, including the -1 from getItemViewType, falls back to MyBabyUI.
     */
    override fun createHolder(viewType: Int): AnkoComponent<FragmentUi<ItemBean>> {
        return when (viewType) {
            MyAdapterType.MyTitle.type -> AdapterMyTitleUI(listener)
            MyAdapterType.MyBaby.type -> MyBabyUI()
            MyAdapterType.AirHolder.type -> AirHolderUI()
            MyAdapterType.General.type -> AdapterMyGeneralUI()
            MyAdapterType.AirNoneHolder.type ->  AirNoneHolderUI()
            else -> {
                MyBabyUI()
            }
        } as AnkoComponent<FragmentUi<ItemBean>>
    }

    /**
     * A position at or past itemCount yields -1 instead of an index error.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < itemCount) {
            return dataList()[position].type
        }
        return -1
    }

    /**
     * Each holder is bound only when its data has the expected type. Spacer rows carry "" and
     * match no branch, so they are never bound.
     */
    override fun bindHolder(holder: AnkoComponent<in FragmentUi<ItemBean>>, bean: ItemBean, position: Int) {
        if (holder is AdapterMyTitleUI<*>) {
            if (bean.data is PersonalInfoResult) {
                holder.bindData(context, bean.data)
            }
        }
        if (holder is MyBabyUI<*>) {
            if (bean.data is Int) {
                holder.bindData(bean.data, context)
            }
        }
        if (holder is AdapterMyGeneralUI<*>){
            if (bean.data is AdapterMyGeneralUI.ItemDate){
                holder.bindData(bean.data,context)
            }

        }
    }

    /**
     * type holds a MyAdapterType view-type number; data is whatever the matching holder's bindData
     * expects.
     */
    data class ItemBean(val type: Int, val data: Any) : BaseModel

    fun loadData(babyValue: Int, name: String, info: PersonalInfoResult) {
        val list = ArrayList<ItemBean>()
        list.add(ItemBean(MyAdapterType.MyTitle.type, info))
        // babyValue is an Int, the only data type the MyBaby branch in bindHolder accepts.
        list.add(ItemBean(MyAdapterType.MyBaby.type, babyValue))

        list.add(ItemBean(MyAdapterType.AirHolder.type, ""))
        // The third argument is the divider flag. It is true for Collection, Offline and Help,
        // each followed by another menu row in its group. It is false for History, FeedBack and
        // About Us, which close their groups.
        list.add(ItemBean(MyAdapterType.General.type, AdapterMyGeneralUI.ItemDate("我的收藏", R.mipmap.icon_my_keep, true, MyAdapterType.Collection)))
        list.add(ItemBean(MyAdapterType.General.type, AdapterMyGeneralUI.ItemDate("离线中心", R.mipmap.icon_my_offline, true, MyAdapterType.Offline)))
        list.add(ItemBean(MyAdapterType.General.type, AdapterMyGeneralUI.ItemDate("历史记录", R.mipmap.icon_my_history, false, MyAdapterType.History)))

        list.add(ItemBean(MyAdapterType.AirHolder.type, ""))
        list.add(ItemBean(MyAdapterType.General.type, AdapterMyGeneralUI.ItemDate("帮助中心", R.mipmap.icon_my_opinion, true, MyAdapterType.Help)))
        list.add(ItemBean(MyAdapterType.General.type, AdapterMyGeneralUI.ItemDate("意见反馈", R.mipmap.icon_my_help, false, MyAdapterType.FeedBack)))
        list.add(ItemBean(MyAdapterType.AirHolder.type, ""))
        list.add(ItemBean(MyAdapterType.General.type, AdapterMyGeneralUI.ItemDate("关于我们", R.mipmap.icon_my_people, false, MyAdapterType.AboutUs)))
        list.add(ItemBean(MyAdapterType.AirHolder.type, ""))
        list.add(ItemBean(MyAdapterType.AirNoneHolder.type, ""))

        // Clearing first means repeated calls replace the rows instead of appending a second copy.
        dataList().clear()
        dataList().addAll(list)
        notifyDataSetChanged()
    }

    /**
     * One numbering covers both row layouts and tap destinations. MyTitle, MyBaby, AirHolder,
     * General and AirNoneHolder are used as view types here, while Collection through AboutUs go
     * in ItemDate.type for routing.
     */
    enum class MyAdapterType(val type: Int) {
        MyTitle(0), MyBaby(1), Course(3), Collection(4), Offline(5), History(6), Help(7), FeedBack(8), AboutUs(9), AirHolder(10), General(11), MyVip(12), Partner(13), AirNoneHolder(14)
    }
}
