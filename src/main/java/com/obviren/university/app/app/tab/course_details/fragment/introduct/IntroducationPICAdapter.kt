/*
 * Turns a list of DetailsBean into rows for an Anko-based list adapter. replaceItems wraps each
 * bean in an ItemBean tagged with the PicImage type, replaces the inherited items and refreshes.
 * createItemUI builds a PicImageHolder for any view type, and bindItem passes the bean and the
 * stored context to that holder.
 */
package com.obviren.university.app.app.tab.course_details.fragment.introduct

import android.content.Context

import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.course_details.bean.DetailsBean

import org.jetbrains.anko.AnkoComponent

import common.lib.android.base.adapter.BaseAnkoAdapter

class IntroducationPICAdapter(ctx: Context): BaseAnkoAdapter<IntroducationPICAdapter.ItemBean>(ctx) {

    data class ItemBean(val type: Int, val data: Any):BaseModel

    enum class MyAdapterType(val type: Int) {
        PicImage(1)
    }

    private val context:Context
    init {
        context = ctx
    }

    /**
     * The whole list is replaced, not appended to, so an empty input clears every row.
     */
    fun replaceItems(data: List<DetailsBean> ) {
        val dataList = mutableListOf<ItemBean>()
        if (data.isNotEmpty()) {
            data.forEach {
                dataList.add(ItemBean(MyAdapterType.PicImage.type,it))
            }
        }
        items.clear()
        items.addAll(dataList)
        refresh()
    }

    fun getHostContext():Context = context

    override fun createItemUI(viewType: Int): AnkoComponent<BaseAnkoAdapter<ItemBean>> {
        // Every view type gets a PicImageHolder, including the -1 that getItemType returns for
        // out-of-range positions.
        when(viewType){
            MyAdapterType.PicImage.type -> return PicImageHolder()
            else -> return PicImageHolder()
        }
    }

    override fun bindItem(ui: AnkoComponent<BaseAnkoAdapter<ItemBean>>, item: ItemBean, position: Int) {
        when (ui) {
            is PicImageHolder -> {
                // Items whose data is not a DetailsBean are left unbound.
                if (item.data is DetailsBean) {
                    ui.bindData(item.data,context)
                }
            }
        }
    }

    override fun getItemType(position: Int): Int {
        // Positions at or past dataCount get -1 instead of reading items.
        return if (position < dataCount){
            val item = items[position]
            item.type
        }else{
            -1
        }
    }

}
