/*
 * Binds one PersonTheHostData item into a host profile card inside a MultiType list.
 * PersonTheHostAdapter inflates the card and hands each item, with its optional listener, to
 * PersonTheHostViewHolder.bind. That method fills the stats row and drives two nested vertical
 * lists: LiveBean rows drawn by LiveUi and LiveHistoryBean rows drawn by LiveHistoryUi. Each
 * nested list uses a DiffRecyclerAdapter that is built on the holder's first non-empty bind and
 * refilled on later binds. Row clicks go through small wrapper listeners back to
 * PersonTheHostListener, and each wrapper keeps the listener it was given when its nested adapter
 * was built.
 */
package com.obviren.university.app.app.tab.my.person_thehost

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import com.obviren.university.app.util.formatTime
import me.drakeet.multitype.ItemViewBinder

class PersonTheHostAdapter :
    ItemViewBinder<PersonTheHostData, PersonTheHostAdapter.PersonTheHostViewHolder>() {
    /**
     * Null until setListener is called. Each bind passes the current value down, and a null
     * listener turns every click into a no-op.
     */
    private var listener: PersonTheHostListener? = null
    override fun onBindViewHolder(holder: PersonTheHostViewHolder, item: PersonTheHostData) {
        holder.bind(item, listener)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PersonTheHostViewHolder {
        // attachToRoot is false because RecyclerView attaches the returned view itself. The card
        // layout holds both nested lists and the stats views that bind looks up.
        val v = inflater.inflate(R.layout.activity_person_the_host, parent, false)
        return PersonTheHostViewHolder(v)
    }

    /**
     * Callbacks out of the card: one for the play text, one from live rows and two from history
     * rows, forwarded by HostRemindListener and LiveHistoryClickListener.
     */
    interface PersonTheHostListener {
        fun onPlayClick(data : PersonTheHostData)
        fun onRemindViewClick(bean: LiveBean)
        fun onHistoryStartLiveClick(bean: LiveHistoryBean)
        fun onHistoryRemidViewClick(bean: LiveHistoryBean)
    }

    fun setListener(onClickView: PersonTheHostListener) {
        this.listener = onClickView
    }
    class PersonTheHostViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Both nested adapters are created lazily and kept for the life of this holder, so a
         * recycled holder refills its existing adapters instead of building new ones.
         */
        var liveAdapter: DiffRecyclerAdapter<LiveBean>? = null
        var liveHistoryAdapter : DiffRecyclerAdapter<LiveHistoryBean>? = null
        var context = itemView.context

        fun bind(data: PersonTheHostData, listener: PersonTheHostListener?) {
            // An empty live list hides the whole live section. An adapter already built keeps its
            // old items until a later non-empty bind refills it.
            if (data.live.isNotEmpty()){
                itemView.findViewById<ConstraintLayout>(R.id.persontheHostLiveApLayout).visibility = View.VISIBLE
                // First non-empty bind: set the layout manager, wrap the listener and build the
                // nested adapter on the inner RecyclerView, using LiveBeanDiffCallback to match
                // rows.
                if(liveAdapter==null){
                    val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    itemView.findViewById<RecyclerView>(R.id.personTheHostLiveRecyclerView).layoutManager = layoutManager
                    val liveUi = LiveUi()
                    liveUi.setListener(HostRemindListener(listener))
                    liveAdapter = DiffRecyclerAdapter<LiveBean>(context, liveUi)
                        .bindRecyclerView(itemView.findViewById<RecyclerView>(R.id.personTheHostLiveRecyclerView))
                        .setItems(data.live)
                        .withItemClass(LiveBean::class.java, false, false)
                        .setDiffCallback(LiveBeanDiffCallback())
                }else{
                    // Later binds swap in the new list and force a full redraw of the nested rows.
                    // The click wrapper is not rebuilt, so it keeps the listener captured on the
                    // first bind.
                    liveAdapter?.updateItems(data.live)
                    liveAdapter?.notifyDataSetChanged()
                }
            }else{
                itemView.findViewById<ConstraintLayout>(R.id.persontheHostLiveApLayout).visibility = View.GONE
            }


            // Stats row: the live time goes through formatTime, and the three counts are shown as
            // plain numbers through string templates.
            itemView.findViewById<TextView>(R.id.personTheHostDataTimeTv).text = "${formatTime(data.liveData.liveTime)}"
            itemView.findViewById<TextView>(R.id.personTheHostDataNum).text = "${data.liveData.liveNum}"
            itemView.findViewById<TextView>(R.id.personTheHostDataPop).text = "${data.liveData.watchNum}"
            itemView.findViewById<TextView>(R.id.personTheHostDataIntr).text = "${data.liveData.remarkNum}"
            // The lambda captures the listener passed to this bind, so a listener set later takes
            // effect on the next bind.
            itemView.findViewById<TextView>(R.id.personTheHostPlayTv).setOnClickListener {
                onPlayClickView(listener,data,it)
            }

            // History follows the same build-once, refill-later pattern as the live section. An
            // empty list hides only the RecyclerView and shows the default placeholder in its
            // place.
            if(data.liveHistory.isNotEmpty()){
                itemView.findViewById<RecyclerView>(R.id.persontheHostLiveLsRecyclerview).visibility = View.VISIBLE
                if(liveHistoryAdapter==null){
                    val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    itemView.findViewById<RecyclerView>(R.id.persontheHostLiveLsRecyclerview).layoutManager = layoutManager
                    val liveHistoryUi = LiveHistoryUi()
                    liveHistoryUi.setListener(LiveHistoryClickListener(listener))
                    liveHistoryAdapter = DiffRecyclerAdapter<LiveHistoryBean>(context, liveHistoryUi)
                        .bindRecyclerView(itemView.findViewById<RecyclerView>(R.id.persontheHostLiveLsRecyclerview))
                        .setItems(data.liveHistory)
                        .withItemClass(LiveHistoryBean::class.java, false, false)
                        .setDiffCallback(LiveHistoryDiffCallback())
                }else{
                    liveHistoryAdapter?.updateItems(data.liveHistory)
                    liveHistoryAdapter?.notifyDataSetChanged()
                }

            }else{
                // no history yet: show the empty placeholder instead of the list
                itemView.findViewById<RecyclerView>(R.id.persontheHostLiveLsRecyclerview).visibility = View.GONE
                // The placeholder uses baseDefaultImg and baseDefaultTxt inside
                // persontheHostLiveLsNoDefault, filled with the live icon and fixed text.
                itemView.findViewById<View>(R.id.persontheHostLiveLsNoDefault).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.baseDefaultImg).setImageResource(R.mipmap.icon_default_live)
                itemView.findViewById<TextView>(R.id.baseDefaultTxt).text = "还没有直播"
            }
        }

        /**
         * The view argument is not read. The click reaches the listener only when one was passed
         * to bind.
         */
        private fun onPlayClickView(listener: PersonTheHostListener?, data: PersonTheHostData, view: View?) {
            if(listener!=null){
                listener.onPlayClick(data)
            }
        }

        /**
         * Adapts LiveUi's row callback to PersonTheHostListener, holding whatever listener was
         * passed when the live adapter was built.
         */
        class HostRemindListener(private val listener: PersonTheHostListener?) : LiveUi.Listener {
            override fun onRemindViewClick(bean: LiveBean) {
                listener?.onRemindViewClick(bean)
            }
        }

        /**
         * Diff identity is liveId alone: two beans with equal liveId count as the same row even if
         * every other field differs.
         */
        class LiveBeanDiffCallback : DiffCallback<LiveBean> {
            override fun areItemsTheSame(oldItem: LiveBean, newItem: LiveBean): Boolean {
                return oldItem.liveId == newItem.liveId
            }

            /**
             * Every pair gets the same constant payload, so the payload carries no detail about
             * which field changed.
             */
            override fun getChangePayload(oldItem: LiveBean, newItem: LiveBean): Any? {
                return 1
            }
        }

        /**
         * Maps LiveHistoryUi's two row callbacks onto the history methods of
         * PersonTheHostListener. Each is a no-op if the listener was null when the history adapter
         * was built.
         */
        class  LiveHistoryClickListener(private val listener: PersonTheHostListener?) : LiveHistoryUi.Listener{
            override fun onStartLiveClick(bean: LiveHistoryBean) {
                listener?.onHistoryStartLiveClick(bean)
            }

            override fun onRemindLiveClick(bean: LiveHistoryBean) {
                listener?.onHistoryRemidViewClick(bean)
            }

        }

        /**
         * Uses the same liveId identity rule and constant payload as LiveBeanDiffCallback, applied
         * to history rows.
         */
        class LiveHistoryDiffCallback : DiffCallback<LiveHistoryBean> {
            override fun areItemsTheSame(oldItem: LiveHistoryBean, newItem: LiveHistoryBean): Boolean {
                return oldItem.liveId == newItem.liveId
            }

            override fun getChangePayload(oldItem: LiveHistoryBean, newItem: LiveHistoryBean): Any? {
                return 1
            }
        }
    }

}
