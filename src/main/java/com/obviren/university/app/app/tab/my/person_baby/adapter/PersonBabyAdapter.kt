/*
 * Turns a list of InfoBean entries into list rows and adds one extra row after them. updateBabies
 * wraps each entry in an ItemBean tagged BabyList and appends one tagged AddBaby with a String
 * placeholder. getItemViewType reads those tags, and createItemView uses them to choose BabyItemUi
 * or AddBabyUi. bindItem checks both the UI class and the data type before binding.
 */
package com.obviren.university.app.app.tab.my.person_baby.adapter

import android.content.Context
import com.zd.university.library.view.BaseListAdapter
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.my.person_baby.PersonBabyView
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.InfoBean
import org.jetbrains.anko.AnkoComponent

class PersonBabyAdapter(val context: Context, var presenter: PersonBabyView) : BaseListAdapter<PersonBabyAdapter.ItemBean>(context) {

    enum class MyAdapterType(val type: Int) {
        // 列表的baby
        BabyList(1),
        // 添加baby
        AddBaby(2)
    }

    override fun createItemView(viewType: Int): AnkoComponent<BaseListAdapter<ItemBean>> {
        // Any other type, including the -1 from getItemViewType, falls back to a baby row.
        return if (viewType == MyAdapterType.BabyList.type) {
            BabyItemUi(presenter)
        } else if (viewType == MyAdapterType.AddBaby.type) {
            AddBabyUi()
        } else {
            BabyItemUi(presenter)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < itemCount) {
            items[position].type
        } else {
            -1
        }
    }

    var items2: MutableList<InfoBean> = mutableListOf()
    fun updateBabies(data: MutableList<InfoBean>) {
        // items2 holds the caller's list itself, not a copy.
        items2 = data
        val temp: MutableList<ItemBean> = mutableListOf()
        for (item in items2) {
            temp.add(ItemBean(MyAdapterType.BabyList.type, item))
        }
        // The add row is appended even when data is empty, so two babies yield three items with
        // AddBaby last.
        temp.add(ItemBean(MyAdapterType.AddBaby.type, ""))
        items.clear()
        items.addAll(temp)
        notifyDataSetChanged()
    }


    override fun bindItem(ui: AnkoComponent<in BaseListAdapter<ItemBean>>, t: ItemBean, i: Int) {
        if (ui is BabyItemUi) {
            // The type checks pair with the tags: BabyList items carry InfoBean and AddBaby items
            // carry a String.
            if (t.data is InfoBean) {
                ui.bind(t.data, context)
            }
        }
        if (ui is AddBabyUi) {
            if (t.data is String) {
                ui.bindClick(context)
            }
        }
    }

    /**
     * 每一项的数据
     */
    data class ItemBean(val type: Int, val data: Any) : BaseModel
}
