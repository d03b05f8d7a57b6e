package com.zd.university.library.view

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext

/**
 * 在一个item内容固定的情况下，高效实用
 */
class ItemListAdapter<T>(
        ctx: Context,
        val ui: (viewType: Int) -> AnkoComponent<ItemListAdapter<T>>,
        private val onViewHolder: (ui: AnkoComponent<ItemListAdapter<T>>, item: T, position: Int) -> Unit): RecyclerView.Adapter<ItemListAdapter.AnkoViewHolder<in ItemListAdapter<T>>>() {

    /**
     * 0 means items.size rows. Any other value is used as the row count while items is non-empty, e.g. 3 items with
     * fixedCount 10 give 10 rows.
     */
    var fixedCount = 0  //控制输出条数（无限滑动）

    /**
     * 注意List指定类型
     */
    var items: List<T> = ArrayList()
    private val holderFactory: AnkoContext<ItemListAdapter<T>> = AnkoContext.createReusable(ctx, this)

    /** Replaces the items (none for null) and redraws the list. */
    fun setData(list: List<T>?) {
        items = list ?: ArrayList()
        notifyDataSetChanged()
    }

    @JvmName("putItemList") // the items property's setter holds the JVM name setItems
    fun setItems(list: List<T>?) = setData(list)

    /**
     * Positions past the list wrap around: with 3 items, position 7 shows items[1]. Wrapping needs
     * items to be non-empty.
     */
    override fun onBindViewHolder(holder: AnkoViewHolder<in ItemListAdapter<T>>, position: Int) {
        // 越界保护
        if (position < items.size) {
            onViewHolder(holder.ui, items[position], position)
        } else {
            //无限模式支持
            onViewHolder(holder.ui, items[position % items.size], position)
        }
    }

    /**
     * 用ui创建item布局
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnkoViewHolder<ItemListAdapter<T>> {
        return AnkoViewHolder(holderFactory, ui(viewType))
    }

    /**
     * 以position作为viewType返回
     */
    override fun getItemViewType(viewType: Int): Int {
        // The argument is the position, so each position is its own view type and ui receives the
        // position.
        return viewType
    }

    override fun getItemCount(): Int {
        // A fixedCount below items.size shows only the first fixedCount items.
        return if (fixedCount == 0 || items.isEmpty()) {
            items.size      //默认返回具体item数量
        } else {
            //无限模式支持
            fixedCount
        }
    }

    /**
     * 可用Anko实现具体布局，注意类型声明【改变显示效果】
     */
    class AnkoViewHolder<T>(ctx: AnkoContext<T>, val ui: AnkoComponent<T>): RecyclerView.ViewHolder(ui.createView(ctx))
}
