/*
 * A multitype binder that shows one AddressNurseriesResult as a block. The block has a
 * selected-location line and a nested vertical list of nurseries, rendered by AddressItemBinder
 * through DiffRecyclerAdapter. Taps on the location text go to the OnClickBuyListener set through
 * setOnClickBuyListener. The listener is read at bind time, so setting it after a row is bound
 * only affects rows bound later. Each holder creates its nested adapter once and passes later data
 * to update.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.AddressNurseriesData
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.AddressNurseriesResult
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import me.drakeet.multitype.ItemViewBinder

class AddressListAdapter : ItemViewBinder<AddressNurseriesResult, AddressListAdapter.AddressViewHolder>() {

    /**
     * Stays null until setOnClickBuyListener is called, and a tap on the location text does
     * nothing while it is null.
     */
    private var clickBuyListener: OnClickBuyListener? = null

    override fun onBindViewHolder(holder: AddressViewHolder, item: AddressNurseriesResult){
        holder.bindResult(item,clickBuyListener)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AddressViewHolder {
        val view = inflater.inflate(R.layout.item_parents_question_success_list, parent, false)
        return AddressViewHolder(view)
    }


    class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Belongs to the holder, not to a result, so a recycled holder reuses it for whichever
         * result it binds next.
         */
        var nestedAdapter: DiffRecyclerAdapter<AddressNurseriesData>? = null
        fun bindResult(result: AddressNurseriesResult, listener: OnClickBuyListener?) {
            val context: Context = itemView.context
            // An empty selectAddress shows the placeholder text "定位中..." in place of an address.
            if (result.selectAddress.isNotEmpty()) {
                itemView.findViewById<TextView>(R.id.questionSuccessLocSelect).text =
                        result.selectAddress
            } else {
                itemView.findViewById<TextView>(R.id.questionSuccessLocSelect).text =
                        "定位中..."
            }
            // The click listener is set again on every bind, so the row always calls the listener
            // that was current at its last bind.
            itemView.findViewById<TextView>(R.id.questionSuccessLocSelect).setOnClickListener {
                listener?.onClickBuy() }


            // Both branches hide questionSuccessLocDefault, so that image never appears; empty
            // data also hides the nested list.
            if (result.data.isNotEmpty()){
                itemView.findViewById<RecyclerView>(R.id.questionSuccessLocRc)
                        .visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.questionSuccessLocDefault)
                        .visibility = View.GONE
                // On the first bind with data, this creates the layout manager and the adapter,
                // attaches the adapter to questionSuccessLocRc with the data and
                // AddressDiffCallback. Every later bind hands the new list to update instead.
                if (nestedAdapter == null) {
                    val layoutManager = LinearLayoutManager(
                            context,
                            RecyclerView.VERTICAL,
                            false)
                    itemView.findViewById<RecyclerView>(R.id.questionSuccessLocRc).layoutManager = layoutManager
                    val binder = AddressItemBinder()
                    nestedAdapter = DiffRecyclerAdapter<AddressNurseriesData>(context, binder)
                            .attachTo(itemView.findViewById(R.id.questionSuccessLocRc))
                            .setData(result.data)
                            .setDiffCallback(AddressDiffCallback())
                } else {
                    nestedAdapter?.update(result.data)
                }
            } else {
                itemView.findViewById<RecyclerView>(R.id.questionSuccessLocRc)
                        .visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.questionSuccessLocDefault)
                        .visibility = View.GONE
            }
        }
    }

    /**
     * Implemented by the screen to react to taps on the selected-location text.
     */
    interface OnClickBuyListener {
        fun onClickBuy()
    }

    fun setOnClickBuyListener(onClickBuyInterface: OnClickBuyListener) {
        this.clickBuyListener = onClickBuyInterface
    }
}
