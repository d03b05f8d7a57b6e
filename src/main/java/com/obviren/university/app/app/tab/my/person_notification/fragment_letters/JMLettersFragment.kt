/*
 * Shows a paged, refreshable list of letters and opens a chat screen when one is tapped.
 * onCreateView must build the layout before onActivityCreated, which wires the recycler, the
 * adapter, tap handling, refresh and load-more, and a string event subscription. Both lazyLoad and
 * the listeners ask the presenter for type "5" at the current page. The presenter answers through
 * showResult, which either replaces or extends the shared data and submits its list to the
 * adapter. page and data are the state shared between the listeners, the event handler and
 * showResult.
 */
package com.obviren.university.app.app.tab.my.person_notification.fragment_letters

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.LogUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseLoginFragment
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_notification.JMLettersChatBean
import com.obviren.university.app.app.tab.my.person_notification.JMLettersData
import com.obviren.university.app.app.tab.my.person_notification.JMLettersResult
import com.obviren.university.app.app.tab.my.person_partner.fragment.message.TeamMessageActivity
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.support.v4.startActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout

class JMLettersFragment : BaseLoginFragment<JMLettersContract.LettersView, JMLettersContract.LettersPresenter>(), JMLettersContract.LettersView {
    /**
     * Rows with equal ids count as the same item, and every change reports the fixed payload 1.
     */
    class ChatDiffCallback : DiffCallback<JMLettersChatBean> {
        override fun areItemsTheSame(oldItem: JMLettersChatBean, newItem: JMLettersChatBean) = oldItem.id == newItem.id
        override fun getChangePayload(oldItem: JMLettersChatBean, newItem: JMLettersChatBean): Any? = 1
    }
    lateinit var ui: LettersLayout<JMLettersFragment>
    var adapter : DiffRecyclerAdapter<JMLettersChatBean>? = null
    override var mPresenter: JMLettersContract.LettersPresenter = LettersPresenterImpl(request)
    /**
     * A 1-based page number. Refresh resets it to 1, load-more increments it, and showResult reads
     * it to choose between replacing and appending.
     */
    var page = 1
    var data : JMLettersData = JMLettersData()
    override fun lazyLoad() {
        ui.showLoadView()
        mPresenter.loadList("5", page.toString())
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ui.tableRecyclerview.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL,false)
        adapter = DiffRecyclerAdapter<JMLettersChatBean>(context,LettersAdapter(disposables))
            .attachTo(ui.tableRecyclerview)
            .setItems(ArrayList())
            .setDiffCallback(ChatDiffCallback())
        // For an unread item, this posts a string event and tells the server the message is read,
        // with an empty type. It then marks the item read locally and opens the chat screen with
        // the receiver's id and name.
        adapter?.setOnItemClick { view: View, item: JMLettersChatBean, position: Int ->
            if (item.isRead != 1){
                RxUtil.post("2131363765")
                mPresenter.sendMessage(item.id.toString(),"")
            }
            // This updates every bean with the tapped id, so the row shows as read without a
            // reload. It throws if no chat data has been loaded.
            data.chat!!.lists.forEach {
                if(item.id == it.id){
                    it.isRead = 1
                    it.unread = 0
                }
            }
            adapter?.replaceItems(data.chat!!.lists)
            // The beans were changed in place, so a full redraw is also requested.
            adapter?.notifyDataSetChanged()
            startActivity<TeamMessageActivity>(
                ZDActivity.key1 to item.receiverId.toString(),
                ZDActivity.key2 to item.receiverName
                )
        }

        // More pages load only when the user pulls up.
        ui.smartRefreshLayout.setEnableAutoLoadMore(false)
        ui.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page =1
                mPresenter.loadList("5", page.toString())
                // The refresh indicator is finished at once, without waiting for the response.
                refreshLayout.finishRefresh()
            }

            // For example, with maxPage 3, page 2 goes to 3 and is requested, while page 3 reports
            // no more data. With no chat data yet, neither finish call runs.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (data.chat != null) {
                    if (page < data.chat!!.maxPage) {
                        page += 1
                        mPresenter.loadList("5", page.toString())
                        refreshLayout.finishLoadMore()
                    }else{
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }
            }
        })
        // The subscription is tied to the fragment's disposables. Of the string events, it only
        // acts on the one that marks every loaded letter as read and redraws the list.
        RxUtil.subscribe(String::class.java, disposables) {
            when (it) {
                "2131363764" -> if (data.chat != null) {
                    // Mark every letter as read (there are none before a load that brings some)
                    data.chat!!.lists.forEach { bean ->
                        bean.isRead = 1
                        bean.unread = 0
                    }
                    adapter?.replaceItems(data.chat!!.lists)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = LettersLayout()
        return ui.createView(AnkoContext.create(context, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        LogUtil.instance.logChunked("张三私信onpause")
    }

    override fun onResume() {
        super.onResume()
        LogUtil.instance.logChunked("张三私信onresume")
    }

    override fun onStart() {
        super.onStart()
        // The login tag is set again on every start.
        loginTag = "JMFeedBackFragment"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * Content is shown only when code is 1 and chat is present. An empty list on any page replaces
     * the screen with the empty view, even when earlier pages were loaded.
     */
    override fun showResult(result: JMLettersResult) {
        if (result.code == 1 && result.data.chat != null) {
            ui.showContentView()
            if (result.data.chat!!.lists.isNotEmpty()) {
                // The first page replaces data and clears the no-more-data flag, so load-more
                // works again after a refresh.
                if (page == 1) {
                    ui.smartRefreshLayout.resetNoMoreData()
                    data = JMLettersData()
                    data = result.data
                    ui.smartRefreshLayout.finishRefresh()
                } else {
                    // Later pages are appended to the list held from the first page, and the whole
                    // combined list is submitted.
                    data.chat!!.lists.addAll(result.data.chat!!.lists)
                    ui.smartRefreshLayout.finishLoadMore()
                }
                adapter?.apply {
                    submitItems(data.chat!!.lists)
                }
            } else {
                ui.showDefaultView(R.mipmap.icon_default_box, "暂无新消息")
            }
        } else {
            ui.showDefaultView(R.mipmap.icon_default_box, "暂无新消息")
        }
    }
    /**
     * This only writes a log line.
     */
    fun onTeamUpdated(what: Int) {
        LogUtil.instance.logChunked("张三全部已读团队更新")
    }
}
