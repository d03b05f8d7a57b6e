/*
 * Supplies an abstract RecyclerView adapter whose rows are Anko components. onCreateViewHolder
 * asks the subclass for a component through createItemView and builds the row view from it with
 * one shared reusable AnkoContext. onBindViewHolder hands that same component and the item at the
 * position to bindItem and, with autoClick on, routes row clicks to onItemClick. items backs the
 * count, the binding and the click lookup, and assigning it does not notify the adapter.
 */
package com.zd.university.library.view

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext

/**
 * 基于RecyclerView.Adapter的基类
 */
abstract class BaseListAdapter<T>(ctx: Context): RecyclerView.Adapter<BaseListAdapter.AnkoViewHolder<in BaseListAdapter<T>>>() {

    var autoClick = false   //控制点击事件需否自动写回调

    /**
     * 注意List指定类型
     */
    var items: MutableList<T> = ArrayList()
    /**
     * Built once with this adapter as owner and shared by every holder, since a reusable
     * AnkoContext can create many views.
     */
    private val holderFactory: AnkoContext<BaseListAdapter<T>> = AnkoContext.createReusable(ctx, this)

    /**
     * 根据具体业务需求覆写该方法【改变显示效果】
     */
    abstract fun bindItem(ui: AnkoComponent<in BaseListAdapter<T>>, item: T, position: Int)
    abstract fun createItemView(viewType: Int): AnkoComponent<BaseListAdapter<T>>

    override fun onBindViewHolder(holder: AnkoViewHolder<in BaseListAdapter<T>>, position: Int) {
        // 越界保护
        if (position < items.size) {
            // bindItem receives the component that built this holder's view, so a subclass can
            // reach the views that component created.
            bindItem(holder.ui, items[position], position)

            // autoClick is read at bind time, so changing it affects only rows bound afterwards.
            if (autoClick) {
                // The listener reads the holder's current position when clicked. It is set only when
                // autoClick is true, and it is never removed on later binds.
                holder.itemView.setOnClickListener {
                    val pos = holder.adapterPosition
                    // NO_POSITION, or an index past items.size, means the row was removed or the
                    // list shrank after binding, so the click is dropped.
                    if (pos != RecyclerView.NO_POSITION && pos < items.size) {
                        // 内部回调，通常需要重写该方法
                        onItemClick(items[pos], pos)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnkoViewHolder<BaseListAdapter<T>> {
        return AnkoViewHolder(holderFactory, createItemView(viewType))
    }

    /**
     * 默认为0
     */
    override fun getItemViewType(viewType: Int): Int {
        // The parameter is really the position; returning 0 gives a single view type, so
        // createItemView always receives 0.
        return 0
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * 可用Anko实现具体布局，注意类型声明【改变显示效果】
     */
    class AnkoViewHolder<T>(ctx: AnkoContext<T>, val ui: AnkoComponent<T>): RecyclerView.ViewHolder(ui.createView(ctx))

    /**
     * Item的点击回调，有需要可覆写【触发事件】
     */
    open fun onItemClick(item: T, position: Int) {
    }
}
