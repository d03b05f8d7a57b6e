/*
 * Feeds a one-row list whose row is either the purchased-course list UI or the empty-state UI
 * showing recommendations. updateData chooses the row type from whether buyList has entries and
 * stores classType. createItemView builds the component that matches getItemViewType, and bindItem
 * hands the row's data and classType to it.
 */
package com.obviren.university.app.app.tab.my.person_general.adapter

import com.obviren.university.app.app.tab.home.home_fragment.bean.HomeCourseBean
import android.content.Context

import com.zd.university.library.view.BaseListAdapter
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.my.person_general.bean.PersonGeneralBuy
import com.obviren.university.app.app.tab.my.person_general.bean.PersonGeneralData

import org.jetbrains.anko.AnkoComponent

class PersonGeneralAdapter(val ctx: Context) : BaseListAdapter<PersonGeneralAdapter.ItemBean>(ctx) {
    enum class MyAdapterType(val type: Int) {
        General(1),
        GeneralNone(2)
    }

    /**
     * data holds PersonGeneralBuy items for General rows and HomeCourseBean items for GeneralNone
     * rows, and bindItem casts by these pairings.
     */
    data class ItemBean(val type: Int, val data: Any) : BaseModel

    override fun bindItem(ui: AnkoComponent<in BaseListAdapter<ItemBean>>, t: ItemBean, i: Int) {
        // The type checks pair each component with its list, but the element cast is unchecked, so
        // the element types rest on what updateData stored.
        if (ui is AdapterPersonGeneralUI<*> && t.data is MutableList<*>) {
            ui.bindData(ctx, t.data as MutableList<PersonGeneralBuy>, classType)
        }
        if (ui is AdapterPersonGeneralNone<*> && t.data is List<*>) {
            ui.onBindView(ctx, t.data as List<HomeCourseBean>, classType)
        }
    }

    override fun createItemView(i: Int): AnkoComponent<BaseListAdapter<ItemBean>> {
        if (i == MyAdapterType.General.type) {
            return AdapterPersonGeneralUI()
        } else if (i == MyAdapterType.GeneralNone.type) {
            return AdapterPersonGeneralNone()
        }
        // Unknown types, including -1 from getItemViewType, fall back to the list UI.
        return AdapterPersonGeneralUI()
    }

    override fun getItemViewType(i: Int): Int {
        // Positions past the item count return -1.
        if (i < itemCount) {
            return items[i].type
        }
        return -1
    }

    var classType = -1
    fun updateData(data: PersonGeneralData, classType: Int) {
        this.classType = classType
        val listItems = mutableListOf<ItemBean>()
        // An empty buyList yields a GeneralNone row holding recommend, so the adapter holds
        // exactly one item after each call.
        if (data.buyList.isNotEmpty() && data.buyList.size > 0) {
            listItems.add(ItemBean(MyAdapterType.General.type, data.buyList))
        } else {
            listItems.add(ItemBean(MyAdapterType.GeneralNone.type, data.recommend))
        }
        this.items.clear()
        this.items.addAll(listItems)
        this.notifyDataSetChanged()
    }
}
