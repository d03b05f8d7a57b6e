/*
 * Binds a nullable list of ContactItem to rows that are a single TextView inflated from
 * item_contact_list. A tap passes the row's item to a listener set through setOnItemClickListener.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank.select_bank

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R

/**
 * The bank names of the picker, one row each; a tap hands the row's item to the listener.
 */
class ContactAdapter(private val inflater: LayoutInflater, private val contacts: List<ContactItem>?) :
        RecyclerView.Adapter<ContactAdapter.ContactHolder>() {

    private var listener: ((ContactItem) -> Unit)? = null

    fun setOnItemClickListener(listener: (ContactItem) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactHolder =
            ContactHolder(inflater.inflate(R.layout.item_contact_list, parent, false) as TextView)

    override fun onBindViewHolder(holder: ContactHolder, position: Int) {
        // getItemCount reports 0 for a null list, so no position is ever bound then and the !!
        // holds.
        val contact = contacts!![position]
        holder.nameTv.text = contact.name
        // The listener is set again on every bind, so a recycled row reports its current item. The
        // field is read at tap time, so a listener set after binding still applies.
        holder.nameTv.setOnClickListener { listener?.invoke(contact) }
    }

    override fun getItemCount(): Int = contacts?.size ?: 0

    class ContactHolder(val nameTv: TextView) : RecyclerView.ViewHolder(nameTv)
}
