/*
 * Turns account-detail entries into list rows for a diff-based list. createViewHolder always
 * builds the same private holder, which inflates the order row layout and looks up its three text
 * views once. On each bind it writes the entry's title, date and formatted price into them.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.order_fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.zd.university.library.formatCurrency
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_account.account_detaill.bean.AccountDetailsBean
import com.obviren.university.app.util.toPriceText
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder

class AccountDetailsAdapter : DiffItemDelegate() {
    /**
     * Holder for one row. The three views are found when the holder is created, so a rebind only
     * swaps their text.
     */
    private inner class AccountDetailsViewHolder constructor(
        inflater: LayoutInflater,
        group: ViewGroup?
    ) : DiffViewHolder<AccountDetailsBean>(
        inflater,
        group,
        R.layout.item_account_order_adapter
    ) {
        var titleView: TextView = itemView.findViewById(R.id.item_account_order_adapter_title)
        var timeView: TextView = itemView.findViewById(R.id.item_account_order_adapter_time)
        var priceView: TextView = itemView.findViewById(R.id.item_account_order_adapter_price)

        override fun bind(
            item: AccountDetailsBean,
            isMine: Boolean,
            context: Context,
            event: Any?,
            position: Int
        ) {
            itemView.context
            titleView.text = item.title
            timeView.text = item.date
            // The price goes through formatCurrency, then its string form goes through toPriceText
            // before it is shown.
            priceView.text = item.price.formatCurrency().toString().toPriceText()
        }

    }

    /**
     * Whatever item is passed, the result is a fresh holder using the order row layout.
     */
    override fun createViewHolder(
        inflater: LayoutInflater,
        group: ViewGroup?,
        item: Any
    ): DiffViewHolder<out Any> {
        return AccountDetailsViewHolder(inflater, group)
    }
}
