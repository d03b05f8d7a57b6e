/*
 * Holds its own copy of the list and a sorted set of selected positions, and keeps the two in
 * step. setItems replaces the list and redraws every row. updateItems runs a diff and moves
 * selected positions to their new places. reset empties both. Every row comes from the one
 * delegate and goes through bindRow, which sets the click handler and calls DiffViewHolder.bind
 * with the item, whether it is selected, a context and the last payload. The callbacks, the
 * selectable flags and the click listener are read only when a diff runs or a row is clicked.
 */
package com.obviren.university.app.util.diff_recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter whose rows come from one [DiffItemDelegate]. New lists are compared with
 * DiffUtil through the [DiffCallback] (or the areItemsTheSame lambda), so only changed rows rebind,
 * with the callback's payload. An item type registered as selectable toggles its selection on click
 * (one row at a time unless registered as multiple); the selection reaches each row's bind.
 */
class DiffRecyclerAdapter<T>(private val context: Context?, private val delegate: DiffItemDelegate) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Always a copy of the caller's list, so changes the caller makes later reach the adapter only
     * through another set or update call.
     */
    private var items: MutableList<T> = ArrayList()
    /**
     * setItems keeps these positions, so a position can point past the end of a shorter new list.
     * For that reason the readers keep only positions below items.size.
     */
    private val selected = sortedSetOf<Int>()
    private var diffCallback: DiffCallback<T>? = null
    /**
     * When set, this takes precedence over diffCallback.areItemsTheSame.
     */
    private var itemsTheSame: ((T, T) -> Boolean)? = null
    private var itemClick: ((View, T, Int) -> Unit)? = null
    private var selectable = false
    private var multiple = false

    // The list view.
    fun attachTo(recyclerView: RecyclerView): DiffRecyclerAdapter<T> {
        recyclerView.adapter = this
        return this
    }
    fun attach(recyclerView: RecyclerView) = attachTo(recyclerView)
    fun bind(recyclerView: RecyclerView) = attachTo(recyclerView)
    fun bindTo(recyclerView: RecyclerView) = attachTo(recyclerView)
    fun bindRecyclerView(recyclerView: RecyclerView) = attachTo(recyclerView)
    fun attachRecyclerView(recyclerView: RecyclerView) = attachTo(recyclerView)
    fun setRecyclerView(recyclerView: RecyclerView) = attachTo(recyclerView)

    // A new list, every row redrawn.
    fun setItems(list: List<T>): DiffRecyclerAdapter<T> {
        items = ArrayList(list)
        notifyDataSetChanged()
        return this
    }
    fun setData(list: List<T>) = setItems(list)
    fun withData(list: List<T>) = setItems(list)
    fun withItems(list: List<T>) = setItems(list)
    fun setInitData(list: List<T>) = setItems(list)
    fun initData(list: List<T>) = setItems(list)
    fun setDataList(list: List<T>) = setItems(list)
    fun setList(list: List<T>) = setItems(list)
    fun withList(list: List<T>) = setItems(list)

    // A new list compared with the current one, only the changed rows redrawn.
    fun updateItems(list: List<T>?): DiffRecyclerAdapter<T> {
        val old = items
        // A null list counts as empty, so every row is removed.
        val new = ArrayList(list ?: emptyList())
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = new.size
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val o = old[oldItemPosition]
                val n = new[newItemPosition]
                // Identity checks the lambda first, then the callback, then equals. Contents check
                // only the callback, then equals.
                return itemsTheSame?.invoke(o, n) ?: diffCallback?.areItemsTheSame(o, n) ?: (o == n)
            }
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val o = old[oldItemPosition]
                val n = new[newItemPosition]
                return diffCallback?.areContentsTheSame(o, n) ?: (o == n)
            }
            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                return diffCallback?.getChangePayload(old[oldItemPosition], new[newItemPosition])
            }
        })
        // Selected positions follow their rows through the diff. Example: with A, B, C and B
        // selected at 1, inserting X at the front moves the selection to 2. A selected row that
        // was removed maps to NO_POSITION and drops out. Positions at or past the old size are
        // dropped first, because convertOldPositionToNew throws on them.
        val kept = selected.filter { it < old.size }.map { result.convertOldPositionToNew(it) }
            .filter { it != DiffUtil.DiffResult.NO_POSITION }
        selected.clear()
        selected.addAll(kept)
        // The new list must be in place before dispatchUpdatesTo, because the binds its notify
        // calls lead to read items.
        items = new
        result.dispatchUpdatesTo(this)
        return this
    }
    fun updateData(list: List<T>) = updateItems(list)
    fun update(list: List<T>) = updateItems(list)
    fun updateList(list: List<T>) = updateItems(list)
    fun refreshData(list: List<T>) = updateItems(list)
    fun refreshItems(list: List<T>) = updateItems(list)
    fun replaceData(list: List<T>) = updateItems(list)
    fun replaceItems(list: List<T>) = updateItems(list)
    fun submitItems(list: List<T>) = updateItems(list)
    fun submitList(list: List<T>) = updateItems(list)
    fun submitData(list: List<T>) = updateItems(list)
    fun showItems(list: List<T>) = updateItems(list)

    // Comparing items.
    fun setDiffCallback(callback: DiffCallback<T>): DiffRecyclerAdapter<T> {
        diffCallback = callback
        return this
    }
    fun withDiffCallback(callback: DiffCallback<T>) = setDiffCallback(callback)

    fun areItemsTheSame(same: (T, T) -> Boolean): DiffRecyclerAdapter<T> {
        itemsTheSame = same
        return this
    }
    fun setItemsTheSame(same: (T, T) -> Boolean) = areItemsTheSame(same)

    /** Whether clicking a row selects it, and whether several rows may be selected at once. */
    fun registerItemType(type: Class<*>, selectable: Boolean, multiple: Boolean): DiffRecyclerAdapter<T> {
        this.selectable = selectable
        this.multiple = multiple
        return this
    }
    fun registerType(type: Class<*>, selectable: Boolean, multiple: Boolean) = registerItemType(type, selectable, multiple)
    fun addItemType(type: Class<*>, selectable: Boolean, multiple: Boolean) = registerItemType(type, selectable, multiple)
    fun setItemType(type: Class<*>, selectable: Boolean, multiple: Boolean) = registerItemType(type, selectable, multiple)
    fun withItemClass(type: Class<*>, selectable: Boolean, multiple: Boolean) = registerItemType(type, selectable, multiple)

    // Clicks: the row's view, its item and its position.
    fun setOnItemClick(listener: (View, T, Int) -> Unit): DiffRecyclerAdapter<T> {
        itemClick = listener
        return this
    }
    fun setOnItemClickListener(listener: (View, T, Int) -> Unit) = setOnItemClick(listener)
    fun setOnItemViewClick(listener: (View, T, Int) -> Unit) = setOnItemClick(listener)
    fun onItemClick(listener: (View, T, Int) -> Unit) = setOnItemClick(listener)
    /** Called after a click has changed the selection. */
    fun setOnBind(listener: (View, T, Int) -> Unit) = setOnItemClick(listener)

    // The selection.
    fun getSelectedItems(): List<T> = selected.filter { it < items.size }.map { items[it] }
    fun currentList(): List<T> = getSelectedItems()

    /**
     * notifyDataSetChanged rebinds every row, so each one gets isSelected = true.
     */
    fun selectAll() {
        selected.clear()
        selected.addAll(items.indices)
        notifyDataSetChanged()
    }
    fun checkAll() = selectAll()

    fun clearSelection() {
        selected.clear()
        notifyDataSetChanged()
    }
    fun uncheckAll() = clearSelection()

    /** Empties the list and the selection. */
    fun reset() {
        items = ArrayList()
        selected.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The delegate gets the first item, or Unit when the list is empty, as a sample rather
        // than the row's own item. viewType is not passed on, so every row comes from the same
        // delegate call.
        return delegate.createViewHolder(LayoutInflater.from(parent.context), parent, items.firstOrNull() ?: Unit)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindRow(holder, position, null)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        delegate.onViewAttached()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        delegate.onViewDetached()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // A diff bind passes only the last payload. A full bind, or an empty payload list, gives
        // null.
        bindRow(holder, position, payloads.lastOrNull())
    }

    @Suppress("UNCHECKED_CAST")
    private fun bindRow(holder: RecyclerView.ViewHolder, position: Int, payload: Any?) {
        val item = items[position]
        // Set before the row's bind, so a listener that the row sets itself stands.
        holder.itemView.setOnClickListener { view ->
            val at = holder.adapterPosition
            if (at == RecyclerView.NO_POSITION) return@setOnClickListener
            if (selectable) {
                // Clicking a selected row deselects it. Otherwise, in single mode, the rows
                // selected before are redrawn and the set is cleared before this row is added.
                // Example: row 2 is selected and row 5 is clicked, so row 2 rebinds as unselected
                // and row 5 as selected.
                if (!selected.remove(at)) {
                    if (!multiple) {
                        selected.toList().forEach { notifyItemChanged(it) }
                        selected.clear()
                    }
                    selected.add(at)
                }
                // The clicked row is rebound so bind sees its new state. The listener runs
                // afterwards and sees the updated selection and the current item.
                notifyItemChanged(at)
            }
            itemClick?.invoke(view, items[at], at)
        }
        (holder as DiffViewHolder<Any>).bind(item as Any, position in selected, context ?: holder.itemView.context, payload, position)
    }
}
