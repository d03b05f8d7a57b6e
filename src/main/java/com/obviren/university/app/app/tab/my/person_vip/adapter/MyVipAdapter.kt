/*
 * Turns a status code and a MyVipResult into a list of section rows and draws each row with an
 * Anko UI component. updateResult is the entry point: it stores the result, sets memberMode,
 * rebuilds items and notifies. getItemViewType reads each item's type, createItemView maps that
 * type to a component, and bindItem passes the shared result and memberMode into it. Both fields
 * are read at bind time, so updateResult sets them before calling notifyDataSetChanged.
 */
package com.obviren.university.app.app.tab.my.person_vip.adapter

import android.content.Context
import com.zd.university.library.view.BaseListAdapter
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.my.person_vip.bean.MyVipResult
import com.obviren.university.app.app.tab.my.person_vip.vip_model.VipView
import org.jetbrains.anko.AnkoComponent

class MyVipAdapter(ctx: Context, model: VipView) : BaseListAdapter<MyVipAdapter.MyVipItem>(ctx) {
    val context: Context = ctx
    var result: MyVipResult = MyVipResult()
    var model: VipView = model
    /**
     * Starts true and is set by updateResult: true for code 0, false for codes 1 and 3, and kept
     * as it was for code 2.
     */
    var memberMode: Boolean = true
    /**
     * Types are checked one by one; any unmatched type, including -1 from getItemViewType and
     * MyVipMenberHead (5), gets the benefits component.
     */
    override fun createItemView(viewType: Int): AnkoComponent<BaseListAdapter<MyVipAdapter.MyVipItem>> {
        if (viewType == MyVipAdapterType.MyVipMenber.type) {
            return MyVipMemberBenefitsUI<BaseListAdapter<MyVipAdapter.MyVipItem>>()
        }
        if (viewType == MyVipAdapterType.MyVipMenberService.type) {
            return PersonVipServiceUi<BaseListAdapter<MyVipAdapter.MyVipItem>>()
        }
        if (viewType == MyVipAdapterType.MyVipMenberActication.type) {
            // This is the only component that is given the VipView model.
            return VipCodeExchangeUi<BaseListAdapter<MyVipAdapter.MyVipItem>>(this.model)
        }
        if (viewType == MyVipAdapterType.MyVipMenberVIP.type) {
            return VipHeaderUi<BaseListAdapter<MyVipAdapter.MyVipItem>>()
        }
        if (viewType == MyVipAdapterType.MyVipRecommed.type) {
            return MyVipRecommendVIPUI<BaseListAdapter<MyVipAdapter.MyVipItem>>()
        }
        return MyVipMemberBenefitsUI<BaseListAdapter<MyVipAdapter.MyVipItem>>()
    }

    /**
     * A position at or past itemCount returns -1, which createItemView turns into the benefits
     * component.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < itemCount) {
            return items[position].type
        }
        return -1
    }

    /**
     * Every item built by updateResult carries "" as data, so the String checks pass and binding
     * depends only on the component's class.
     */
    override fun bindItem(ui: AnkoComponent<BaseListAdapter<MyVipAdapter.MyVipItem>>, t: MyVipItem, selected: Int) {
        if (ui is MyVipMemberBenefitsUI<*> && t.data is String) {
            ui.onBindView(context, result, memberMode)
        }
        if (ui is PersonVipServiceUi<*> && t.data is String) {
            ui.bindClickListener(context)
        }
        if (ui is VipCodeExchangeUi<*> && t.data is String) {
            ui.setupListeners(context)
        }
        if (ui is VipHeaderUi<*> && t.data is String) {
            ui.bind(context, result, memberMode)
        }
        if(ui is MyVipRecommendVIPUI<*> && t.data is String){
            ui.bindView(context, result)
        }
    }

    fun updateResult(code: Int, result: MyVipResult) {
        this.result = result
        val temps: ArrayList<MyVipItem> = arrayListOf()
        // Codes 0, 1 and 3 build the same four rows, in the order header, benefits, recommend,
        // service, and differ only in memberMode. Any other code leaves temps empty, so the list
        // is cleared.
        when (code) {
            0 -> {
                memberMode = true
                temps.add(MyVipItem(MyVipAdapter.MyVipAdapterType.MyVipMenberVIP.type, ""))
                temps.add(MyVipItem(MyVipAdapter.MyVipAdapterType.MyVipMenber.type, ""))
                temps.add(MyVipItem(MyVipAdapter.MyVipAdapterType.MyVipRecommed.type,""))
                temps.add(MyVipItem(MyVipAdapter.MyVipAdapterType.MyVipMenberService.type, ""))
            }
            1 -> {
                memberMode = false
                temps.add(MyVipItem(MyVipAdapter.MyVipAdapterType.MyVipMenberVIP.type, ""))
                temps.add(MyVipItem(MyVipAdapter.MyVipAdapterType.MyVipMenber.type, ""))
                temps.add(MyVipItem(MyVipAdapter.MyVipAdapterType.MyVipRecommed.type,""))
                temps.add(MyVipItem(MyVipAdapter.MyVipAdapterType.MyVipMenberService.type, ""))
            }
            3 -> {
                memberMode = false
                temps.add(MyVipItem(MyVipAdapter.MyVipAdapterType.MyVipMenberVIP.type, ""))
                temps.add(MyVipItem(MyVipAdapter.MyVipAdapterType.MyVipMenber.type, ""))
                temps.add(MyVipItem(MyVipAdapter.MyVipAdapterType.MyVipRecommed.type,""))
                temps.add(MyVipItem(MyVipAdapter.MyVipAdapterType.MyVipMenberService.type, ""))
            }
            // Shows only the code-exchange row and leaves memberMode unchanged.
            2 -> { // 激活码
                temps.add(MyVipItem(MyVipAdapter.MyVipAdapterType.MyVipMenberActication.type, ""))
            }
        }
        // The whole list is replaced before the notify call, so every row is rebound with the new
        // result.
        items.clear()
        items.addAll(temps)
        notifyDataSetChanged()
    }

    /**
     * type picks the component; data is only checked for being a String.
     */
    data class MyVipItem(val type: Int, val data: Any) : BaseModel

    /**
     * These ints are the view types, so they must stay distinct for createItemView to tell the
     * rows apart.
     */
    enum class MyVipAdapterType(val type: Int) {
        MyVipMenber(1),
        MyVipMenberService(2),
        MyVipMenberActication(3),
        MyVipMenberVIP(4),
        MyVipMenberHead(5),
        MyVipRecommed(6)
    }
}
