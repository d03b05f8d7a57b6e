/*
 * Shows a list of courses in a RecyclerView with a selection flag per row, and reacts to
 * select-all, unselect-all, delete and removal events that arrive as strings on the RxUtil bus.
 * bindData stores the list and the class type, then installs an ItemListAdapter whose row click
 * handlers flip isSelect and post select-state events. The init block's subscriber changes that
 * same items list. createView must run before bindData, because bindData uses the lateinit
 * recyclerView. A delete request first builds a comma-separated id string in deleteString, and a
 * later removal event drops the selected rows only while that string is non-empty.
 */
package com.obviren.university.app.app.tab.my.person_general.adapter

import android.content.Context
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.view.ItemListAdapter
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_general.bean.PersonDeleteBean
import com.obviren.university.app.app.tab.my.person_general.bean.PersonDeleteHistroyBean
import com.obviren.university.app.app.tab.my.person_general.bean.PersonGeneralBuy

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout

class AdapterPersonGeneralUI<T> : AnkoComponent<T> {
    /**
     * Passed to each row's bind; select-all and unselect-all set it to true, and a delete request
     * sets it back to false.
     */
    var updating: Boolean = false
    var adapter: ItemListAdapter<PersonGeneralBuy>? = null
    var items: MutableList<PersonGeneralBuy> = mutableListOf()
    /**
     * Comma-separated courseIds of the selected items, built by the delete event; the removal
     * event acts only when it is non-empty.
     */
    var deleteString: StringBuffer = StringBuffer()
    /**
     * 1 sends deletes as PersonDeleteBean and 2 as PersonDeleteHistroyBean; any other value posts
     * nothing.
     */
    var classType = -1
    lateinit var recyclerView: RecyclerView
    override fun createView(ui: AnkoContext<T>): LinearLayout {
        return with(ui) {
            verticalLayout {
                recyclerView = recyclerView {
                }.lparams(matchParent, matchParent)
            }
        }
    }

    fun bindData(ctx: Context, result: MutableList<PersonGeneralBuy>, classType: Int) {
        // Keeps the caller's list itself, so the selection flags and removals below change the
        // list that was passed in.
        this.items = result
        this.classType = classType
        adapter = ItemListAdapter(ctx, {
            AdapterPersonGeneralItemUI()
        }) { i, data, index ->
            val itemUi = i as AdapterPersonGeneralItemUI<*>
            itemUi.bind(data, ctx, updating, classType)
            val selectImg = itemUi.selectImg
            selectImg.setOnClickListener {
                // Reads the flag from items by index rather than from data, so the click sees the
                // current list.
                if (items[index].isSelect) {
                    itemUi.selectImg.setImageResource(R.mipmap.icon_my_baby_file_noselect)
                    items[index].isSelect = false
                    RxUtil.post(R.id.personCacheVideoListCancelAll.toString())
                } else {
                    itemUi.selectImg.setImageResource(R.mipmap.icon_my_baby_file_select)
                    items[index].isSelect = true
                }
                // Posts the "all selected" event once every item is selected, otherwise "not all"
                var num = 1
                for (res in items.indices) {
                    if (!items[res].isSelect) {
                        num--
                        RxUtil.post(R.id.personCacheVideoListCancelAll.toString())
                    } else {
                        // With three items all selected, num goes 1→2→3 and the event is posted at
                        // the second item; a one-item list posts it whenever that item is
                        // selected.
                        if (items.size <= 1) {
                            RxUtil.post(R.id.personCacheVideoListCancelAllOneVideo.toString())
                        } else if (++num == items.size) {
                            RxUtil.post(R.id.personCacheVideoListCancelAllOneVideo.toString())
                        }
                    }
                }
            }
        }
        val linearLayoutManage = LinearLayoutManager(ctx)
        recyclerView.layoutManager = linearLayoutManage
        recyclerView.adapter = adapter
        adapter?.setItems(this.items)
    }

    init {
        // Edit, delete and select-all events arrive as strings on the bus
        RxUtil.subscribe(String::class.java, RxUtil.getDisposables()) {
            when (it) {
                R.id.personCacheVideoSelectAll.toString() -> {
                    // Rows rebound by notifyDataSetChanged receive this flag in bind.
                    updating = true
                    for (res in items.indices) {
                        items[res].isSelect = true
                    }
                    adapter?.setItems(items)
                    adapter?.notifyDataSetChanged()
                }
            }
            when (it) {
                R.id.personCacheVideoDelete.toString() -> {
                    // Scans for any selected item first, so the toast shows when none is selected.
                    var isDelete = false
                    for (res in items.indices) {
                        if (items[res].isSelect) {
                            isDelete = true
                        }
                    }
                    // Reset on every delete request, so a request with nothing selected leaves it
                    // empty and the later removal event does nothing.
                    deleteString = StringBuffer()
                    if (isDelete) {
                        for (res in items.indices) {
                            if (items[res].isSelect) {
                                deleteString.append(items[res].courseId.toString(), ",")
                            }
                        }
                        // Trims the trailing comma in place; with ids 4 and 7 selected, the buffer
                        // goes from "4,7," to "4,7".
                        deleteString.deleteCharAt(deleteString.length - 1).toString()
                        LogUtil.logChunked("小明删除拼接：$deleteString")
                    } else {
                        ToastHelper.showText("请选择要删除的课程")
                    }
                    when {
                        // The bean type is chosen by classType; with nothing selected, the posted
                        // string is empty.
                        classType == 1 -> RxUtil.post(PersonDeleteBean(deleteString.toString()))
                        classType == 2 -> RxUtil.post(PersonDeleteHistroyBean(deleteString.toString()))
                    }
                    updating = false
                }
                "2131363887" -> {
                    val isCan = deleteString.toString()
                    if (isCan.isNotEmpty()) {
                        // Removing through the iterator avoids index shifts while dropping every
                        // selected item.
                        val iterator = items.iterator()
                        while (iterator.hasNext()) {
                            if (iterator.next().isSelect) {
                                iterator.remove()
                            }
                        }
                        adapter?.setItems(items)
                        adapter?.notifyDataSetChanged()
                        // Once the last row is removed, a separate string event is posted.
                        if (items.isEmpty()) {
                            RxUtil.post("2131363890")
                        }
                    }
                }
                R.id.personCacheVideoUnselectAll.toString() -> {
                    updating = true
                    for (res in items.indices) {
                        items[res].isSelect = false
                    }
                    adapter?.setItems(items)
                    adapter?.notifyDataSetChanged()
                    RxUtil.post(R.id.personCacheVideoListCancelAll.toString())
                }
            }
        }
    }
}
