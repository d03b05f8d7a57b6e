/*
 * A multitype binder for the header row of the success screen. It inflates the header layout and
 * fills it from one QuestionSuccessData: an image loaded from imgUrl, the description text, and
 * the score as text. Nothing is cached between binds, so each bind sets all three views again from
 * the given data.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.AddressNurseriesData
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.QuestionSuccessData
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import com.obviren.university.app.view.MyImageView
import me.drakeet.multitype.ItemViewBinder

class QuestionSuccessHeaderAdapter() : ItemViewBinder<QuestionSuccessData, QuestionSuccessHeaderAdapter.HeaderViewHolder>() {

    override fun onBindViewHolder(holder: HeaderViewHolder, item: QuestionSuccessData){
        holder.bindData(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HeaderViewHolder {
        val view = inflater.inflate(R.layout.item_parents_question_success_header, parent, false)
        return HeaderViewHolder(view)
    }


    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nestedAdapter: DiffRecyclerAdapter<AddressNurseriesData>? = null
        fun bindData(data: QuestionSuccessData) {
            val context = itemView.context
            itemView.findViewById<MyImageView>(R.id.questionSuccessImg)
                    .setImageURI(data.imgUrl,true,false,R.mipmap.icon_default_photo_place)
            itemView.findViewById<TextView>(R.id.questionSuccessContent).text = data.desc
            // The score is shown through toString, so its text follows the default formatting of
            // the score's type.
            itemView.findViewById<TextView>(R.id.questionSuccessFractionTv).text = data.score.toString()
        }
    }
}
