/*
 * Builds the activity's content by inflating dialog_coupon_list_ui into a vertical layout.
 * CashCouponDialogActivity later finds its RecyclerView, title and close views in that layout by
 * id.
 */
package com.obviren.university.app.app.tab.my.person_account.cash_register.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.verticalLayout

class CashCouponDialogUi: AnkoComponent<CashCouponDialogActivity>{
    override fun createView(ui: AnkoContext<CashCouponDialogActivity>) = with(ui) {
        verticalLayout {
            val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflating with this as parent but attachToRoot false applies the layout's params;
            // addView then attaches the view once.
            val view: View = mInflater.inflate(R.layout.dialog_coupon_list_ui, this, false)
            addView(view)
        }
    }
}
