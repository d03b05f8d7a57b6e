/*
 * Binds one evaluation question per holder and links its buttons to the rest of the screen through
 * the RxUtil event bus. bind styles the yes and no cards from the shared AppConfig.answerEvalList
 * entry at the holder's position, then sets the title, optional illustration and back/pause
 * visibility. Clicks post AnswerEvalGoTo with answer 1 or 2, AnswerEvalBackTopic with the
 * position, or the pause string. Each holder also subscribes to AnswerEvalBackTopicTow to restyle
 * its cards and drop one answer entry, with lastRemovedBackEvent shared by all holders of one
 * delegate.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.view.MyImageView
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.topPadding

class JM_AnswerEvalVH(disposablesCC: CompositeDisposable) : DiffItemDelegate() {
    /**
     * Container owned by the caller; every holder's subscription container is added to it, so
     * disposing it ends all of them.
     */
    var disposables: CompositeDisposable = disposablesCC

    // Every bound holder receives the same back event; only the first handler removes its entry.
    private var lastRemovedBackEvent: Any? = null



    /**
     * Every item gets the same holder type; item is not consulted.
     */
    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup?, item: Any): DiffViewHolder<out Any> {
        return TableContentVideoVH(inflater,group)
    }

    inner class TableContentVideoVH(inflater: LayoutInflater, group: ViewGroup?) : DiffViewHolder<AnswerEvalResultList>(inflater, group, R.layout.activity_answer_eval_vh) {
        /**
         * This holder's current subscription container, swapped for a new one on each bind.
         */
        private var backTopicDisposables: CompositeDisposable? = null

        override fun bind(item: AnswerEvalResultList, flag: Boolean, context: Context, payload: Any?, position: Int) {
            val activity_answer_back_layout = itemView.findViewById<LinearLayout>(R.id.activity_answer_back_layout)
            val activity_answer_pasu_layout = itemView.findViewById<LinearLayout>(R.id.activity_answer_pasu_layout)
            val activity_answer_yes_tv = itemView.findViewById<TextView>(R.id.activity_answer_yes_tv)
            val activity_answer_no_tv = itemView.findViewById<TextView>(R.id.activity_answer_no_tv)
            val activity_answer_message_tv = itemView.findViewById<TextView>(R.id.activity_answer_message_tv)
            val activity_answer_pic_img = itemView.findViewById<MyImageView>(R.id.activity_answer_pic_img)
            val ctx = itemView.getContext()


            // Defaults are applied first because the same holder is bound again for other
            // positions, and a saved answer below may override them.
            activity_answer_pic_img.visibility = View.GONE
            activity_answer_no_tv.setBackgroundResource(R.drawable.bg_answer_eval_card)
            activity_answer_no_tv.textColorResource = R.color.color_gray_8d
            activity_answer_yes_tv.textColorResource = R.color.color_gray_8d
            activity_answer_yes_tv.setBackgroundResource(R.drawable.bg_answer_eval_card)

            // Answers line up with question positions, so only positions below the list size have
            // one; with 3 answers saved, position 3 keeps the gray cards.
            if(!AppConfig.answerEvalList.isEmpty() && position < AppConfig.answerEvalList.size){
                    // success 0 means unanswered, 1 yes, and any other value no.
                    if (AppConfig.answerEvalList[position].success == 0) {
                        activity_answer_yes_tv.setBackgroundResource(R.drawable.bg_answer_eval_card)
                        activity_answer_no_tv.setBackgroundResource(R.drawable.bg_answer_eval_card)
                        activity_answer_yes_tv.textColorResource = R.color.color_gray_8d
                        activity_answer_no_tv.textColorResource = R.color.color_gray_8d
                    } else if (AppConfig.answerEvalList[position].success == 1){
                        activity_answer_yes_tv.setBackgroundResource(R.drawable.bt_close_login)
                        activity_answer_yes_tv.textColorResource = R.color.white
                        activity_answer_no_tv.setBackgroundResource(R.drawable.bg_answer_eval_card)
                        activity_answer_no_tv.textColorResource = R.color.color_gray_8d
                    }else{
                        activity_answer_yes_tv.setBackgroundResource(R.drawable.bg_answer_eval_card)
                        activity_answer_no_tv.setBackgroundResource(R.drawable.bt_close_login)
                        activity_answer_no_tv.textColorResource = R.color.white
                        activity_answer_yes_tv.textColorResource = R.color.color_gray_8d
                    }
            }

            activity_answer_message_tv.text = item.title
            // With an illustration, the message gets 0 dp top padding; without one, 80 dp.
            if(item.illustration.isNotEmpty()){
                activity_answer_pic_img.visibility = View.VISIBLE
                activity_answer_pic_img.setImageURI(item.illustration)
                activity_answer_message_tv.topPadding = ctx.dip(0)
            }else{
                activity_answer_pic_img.visibility = View.GONE
                activity_answer_message_tv.topPadding = ctx.dip(80)
            }

            // The first question has nothing to go back to, so back and pause are hidden only at
            // position 0.
            if(position == 0){
                activity_answer_back_layout.visibility = View.GONE
                activity_answer_pasu_layout.visibility = View.GONE
            }else{
                activity_answer_back_layout.visibility = View.VISIBLE
                activity_answer_pasu_layout.visibility = View.VISIBLE
            }

            activity_answer_back_layout.setOnClickListener {
                // The position captured here is the one from this bind; rebinding sets a new
                // listener.
                RxUtil.post(AnswerEvalBackTopic(position))
            }

            activity_answer_pasu_layout.setOnClickListener {
                // The pause event is the string form of the tv_go2 id integer, so a receiver must
                // compare against that same string.
                RxUtil.post(R.id.tv_go2.toString())
            }

            activity_answer_yes_tv.setOnClickListener {
                // The card is highlighted at once, before any handler records the answer; 1 here
                // and 2 below match the success codes read above.
                activity_answer_yes_tv.setBackgroundResource(R.drawable.bt_close_login)
                activity_answer_yes_tv.textColorResource = R.color.white

                activity_answer_no_tv.setBackgroundResource(R.drawable.bg_answer_eval_card)
                activity_answer_no_tv.textColorResource = R.color.color_gray_8d
                RxUtil.post(AnswerEvalGoTo(position,item.id,1))
            }

            activity_answer_no_tv.setOnClickListener {
                activity_answer_no_tv.setBackgroundResource(R.drawable.bt_close_login)
                activity_answer_no_tv.textColorResource = R.color.white
                activity_answer_yes_tv.textColorResource = R.color.color_gray_8d
                activity_answer_yes_tv.setBackgroundResource(R.drawable.bg_answer_eval_card)
                RxUtil.post(AnswerEvalGoTo(position,item.id,2))
            }

            // This subscription is made on each bind; the holder's previous one is disposed first,
            // and the new one is still tied to the shared disposables.
            backTopicDisposables?.let { disposables.remove(it) }
            val holderDisposables = CompositeDisposable()
            disposables.add(holderDisposables)
            backTopicDisposables = holderDisposables
            RxUtil.subscribe(AnswerEvalBackTopicTow::class.java,holderDisposables) {
                // The match is on each entry's pos alone, so every subscribed holder applies that
                // entry's colors to its own cards; only backgrounds change, text colors stay. An
                // entry with pos 2 and success 1 highlights the yes card.
                for (to in  AppConfig.answerEvalList){
                    if(to.pos == it.pos){
                        if(to.success == 1){
                            activity_answer_yes_tv.setBackgroundResource(R.drawable.bt_close_login)
                            activity_answer_no_tv.setBackgroundResource(R.drawable.bg_answer_eval_card)
                        }else if(to.success == 2){
                            activity_answer_no_tv.setBackgroundResource(R.drawable.bt_close_login)
                            activity_answer_yes_tv.setBackgroundResource(R.drawable.bg_answer_eval_card)
                        }else{
                            activity_answer_no_tv.setBackgroundResource(R.drawable.bg_answer_eval_card)
                            activity_answer_yes_tv.setBackgroundResource(R.drawable.bg_answer_eval_card)
                        }
                    }
                }
                // The event's pos is used here as a list index, and the entry there is removed
                // after restyling, once per event.
                if (lastRemovedBackEvent !== it) {
                    lastRemovedBackEvent = it
                    AppConfig.answerEvalList.removeAt(it.pos)
                }

            }


        }
    }
}
