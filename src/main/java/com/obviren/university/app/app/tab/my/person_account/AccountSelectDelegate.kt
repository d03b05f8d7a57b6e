/*
 * Supplies the rows of an account amount selection list. createViewHolder hands out a holder that
 * inflates the boutique pay item layout. bind then fills the holder's two text views from the
 * item's price and picks the row background from the item's own isSelect flag.
 */
package com.obviren.university.app.app.tab.my.person_account

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_account.bean.AccountSelectItem
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder

class AccountSelectDelegate : DiffItemDelegate() {

    /**
     * The item argument is ignored, so every row gets a fresh AccountSelectHolder whatever its
     * type.
     */
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, item: Any): DiffViewHolder<*> {
        return AccountSelectHolder(inflater, parent)
    }

    private inner class AccountSelectHolder(inflater: LayoutInflater, parent: ViewGroup?) : DiffViewHolder<AccountSelectItem>(inflater, parent, R.layout.item_home_boutique_pay_adapter) {
        /**
         * The views are looked up once when the holder is built and then reused on every bind.
         */
        var itemLayout = itemView.findViewById<ConstraintLayout>(R.id.item_home_boutique_pay_item_layout)
        var numberView = itemView.findViewById<TextView>(R.id.item_home_boutique_pay_number_tv)
        var priceView = itemView.findViewById<TextView>(R.id.item_home_boutique_pay_number_price_tv)
        override fun bind(item: AccountSelectItem, selected: Boolean, context: Context, payloads: Any?, position: Int) {
            val context = itemView.context
            numberView.text = item.price.toString()
            // The same price shows twice: for a price of 30, numberView reads "30" and priceView
            // reads "30元".
            priceView.text = "${item.price}元"
            // Highlighting follows item.isSelect, so a change of selection only shows once the
            // item is bound again.
            if (item.isSelect) {
                itemLayout.setBackgroundResource(R.drawable.bg_my_account_num_select)
            } else {
                itemLayout.setBackgroundResource(R.drawable.bg_my_account_num_noselect)
            }
        }

    }

}
