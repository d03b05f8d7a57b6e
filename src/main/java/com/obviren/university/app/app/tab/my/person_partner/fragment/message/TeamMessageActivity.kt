/*
 * Shows a one-to-one message thread with the receiver whose id and name come from the intent
 * extras. Results from the presenter become left beans (receiver's messages) or right beans (own
 * messages) in one shared item list behind a multi-type adapter. The first page replaces the list
 * and scrolls to its end; pulling the refresh header asks for the next page while pages remain,
 * and that page goes in front of the current items. A send queues its text, and the matching
 * response adds it as a right bubble. A layout that shrinks scrolls the list back to its last
 * item.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.message

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import com.scwang.smart.refresh.layout.api.RefreshLayout

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.scwang.smart.refresh.header.ClassicsHeader
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_partner.fragment.message.adapter.TeamLeftMessageAdapter
import com.obviren.university.app.app.tab.my.person_partner.fragment.message.adapter.TeamRightMessageAdapter
import com.obviren.university.app.app.tab.my.person_partner.fragment.message.bean.TeamLeftMessageBean
import com.obviren.university.app.app.tab.my.person_partner.fragment.message.bean.TeamMessageChat
import com.obviren.university.app.app.tab.my.person_partner.fragment.message.bean.TeamMessageData
import com.obviren.university.app.app.tab.my.person_partner.fragment.message.bean.TeamMessageResult
import com.obviren.university.app.app.tab.my.person_partner.fragment.message.bean.TeamRightMessageBean
import com.obviren.university.app.app.tab.my.person_partner.fragment.message.bean.UserInfo
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.view.recyclerview.MyGridLayoutMananger

import me.drakeet.multitype.MultiTypeAdapter

import org.jetbrains.anko.setContentView


class TeamMessageActivity : BaseJMActivity<TeamMessageContract.View, TeamMessageContract.Presenter>(),TeamMessageContract.View {
    override var mPresenter: TeamMessageContract.Presenter = TeamMessagePresenter(request)

    /**
     * Created in onInit over the same items list; every later change reassigns items and notifies
     * it.
     */
    var adapter:MultiTypeAdapter?=null
    lateinit var ui: TeamMessageUi<TeamMessageActivity>
    var receiver_id:String = ""
    var receiver_name:String = ""
    /**
     * One-based page counter sent to the presenter; only onRefresh raises it, and page 1 is the
     * only value that rebuilds the list.
     */
    var page = 1
    var items: MutableList<Any> = arrayListOf()
    /**
     * Replaced only by a page-1 response, so its maxPage is the bound that onRefresh checks for
     * every later page.
     */
    var teamMessageData = TeamMessageData()
    /**
     * Starts with only the stored head thumbnail set; a page-1 right message replaces it with the
     * server's user info, which new sent bubbles then carry.
     */
    var userInfo = UserInfo()
    /**
     * First-in first-out queue of texts awaiting a send response: each send adds one and each
     * response removes the oldest, so two quick sends map to their own texts in order.
     */
    private val sentTexts: MutableList<String> = arrayListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = TeamMessageUi()
        ui.setContentView(this)
        // getStringExtra can return null, and toString on null gives the text "null", which is
        // then used as the id.
        receiver_id = intent.getStringExtra(ZDActivity.key1).toString()
        receiver_name = intent.getStringExtra(ZDActivity.key2).toString()
        ui.titleTv.text = receiver_name
        ui.showLoading()
        mPresenter.loadMessages(this.receiver_id,page.toString())
        onInit()
    }

    fun onInit(){
        adapter = MultiTypeAdapter(items)
        adapter?.register(TeamLeftMessageBean::class.java,TeamLeftMessageAdapter())
        adapter?.register(TeamRightMessageBean::class.java,TeamRightMessageAdapter())
        // A grid of one column with every span size 1 lays items out as a plain vertical list.
        val mLayoutMananger = MyGridLayoutMananger(this, 1)
        mLayoutMananger.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        }
        ui.recyclerView.layoutManager = mLayoutMananger
        ui.recyclerView.adapter = adapter
        // Load-more is off and refresh is on, so pulling the header down is the only paging
        // gesture.
        ui.smartRefreshLayout.setEnableAutoLoadMore(false)
        ui.smartRefreshLayout.setEnableOverScrollDrag(true)
        ui.smartRefreshLayout.setEnablePureScrollMode(true)
        ui.smartRefreshLayout.setEnableOverScrollBounce(true)
        ui.smartRefreshLayout.setEnableNestedScroll(true)
        ui.smartRefreshLayout.setPrimaryColors(resources.getColor(R.color.color_gray_f3))
        ui.smartRefreshLayout.setEnableRefresh(true)
        ui.smartRefreshLayout.setRefreshHeader(ClassicsHeader(this))
        ui.smartRefreshLayout.setEnableLoadMore(false)
        ui.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // With maxPage 3, two pulls request pages 2 and 3; a third pull finds page equal
                // to maxPage and turns refreshing off with no more data.
                if (page < teamMessageData.maxPage){
                    page ++
                    mPresenter.loadMessages(receiver_id,page.toString())
                    // The header is closed right after the request is made, not when its response
                    // arrives.
                    refreshLayout.finishRefresh()
                }else{
                    LogUtil.logChunked("示例应用私信刷新后测试")
                    refreshLayout.finishRefresh()
                    refreshLayout.setEnableRefresh(false)
                    refreshLayout.setNoMoreData(true)
                }
            }
        })
        ui.backImg.setOnClickListener {
            onBackClick(it)
        }
        ui.sendBt.setOnClickListener {
            onSendClick(it)
        }
        ui.recyclerView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
        // Gives own bubbles an avatar before any response has supplied the user info.
        userInfo.headThumb = createDialogBuilder().getString(StorageKeys.headThumb)
    }

    override fun onResponseTeamMessage(result: TeamMessageResult) {
        // A code of 1 is success; anything else, including the empty result the presenter builds
        // on failure, shows the default view.
        if (result.code == 1){
            ui.showContent()
            // Each bean gets the createdAt of the bean built just before it, and the first gets 0;
            // messages at 100 and 160 get lastTime 0 and 100.
            var lastTime = 0
            if (page==1){
                items.clear()
                // A fresh first page reopens paging that an earlier pull may have marked as
                // finished.
                ui.smartRefreshLayout.resetNoMoreData()
                teamMessageData = TeamMessageData()
                teamMessageData = result.data
                for (item  in result.data.chatList){
                    if (item.isLeft == 1){
                        val bean = TeamLeftMessageBean()
                        bean.chatBean = item
                        bean.receiverInfo = result.data.receiverInfo
                        bean.lastTime = lastTime
                        items.add(bean)
                        lastTime = item.createdAt
                    }else{
                        val bean = TeamRightMessageBean()
                        bean.chatBean = item
                        bean.userInfo = result.data.userInfo
                        userInfo = result.data.userInfo
                        bean.lastTime = lastTime
                        items.add(bean)
                        lastTime = item.createdAt
                    }
                }
                //调用notifyDataSetChanged()函数通知界面更新
                adapter?.items = items
                adapter?.notifyDataSetChanged()
                ui.smartRefreshLayout.finishRefresh()
                ui.recyclerView.scrollToPosition(adapter?.itemCount!! - 1)
            }else{
                // Walking the page backwards and inserting each at index 0 keeps its order ahead
                // of the old items: a, b, c become a, b, c, then the older list; here lastTime
                // runs backwards, so c gets 0 and b gets c's createdAt.
                for (item in result.data.chatList.reversed()){
                    if (item.isLeft == 1){
                        val bean = TeamLeftMessageBean()
                        bean.chatBean = item
                        bean.receiverInfo = result.data.receiverInfo
                        bean.lastTime = lastTime
                        items.add(0,bean)
                        lastTime = item.createdAt
                    }else{
                        val bean = TeamRightMessageBean()
                        bean.chatBean = item
                        bean.userInfo = result.data.userInfo
                        bean.lastTime = lastTime
                        items.add(0,bean)
                        lastTime = item.createdAt
                    }
                }
                adapter?.items = items
                adapter?.notifyDataSetChanged()
                ui.smartRefreshLayout.finishLoadMore()
            }
            // The name from the response replaces the intent's name in the title.
            ui.titleTv.text = result.data.receiverInfo.name
        }else{
            ui.showDefaultView(R.mipmap.icon_default_no_cz, "信息获取失败")
            ui.smartRefreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * The appended bubble takes the text that was sent with the request, has no
     * createdAt, and the toast shows on success and failure alike.
     */
    override fun onResponseTeamSendMessage(result: SMResult) {
        // The edit box text is used only when no queued text is left.
        val sentText = if (sentTexts.isNotEmpty()) sentTexts.removeAt(0) else ui.messageEd.text.toString()
        if (result.code == 1){
            val bean = TeamRightMessageBean()
            var chat = TeamMessageChat()
            chat.content = sentText
            bean.chatBean = chat
            bean.userInfo = userInfo
            items.add(bean)
            adapter?.items = items
            adapter?.notifyDataSetChanged()
            ui.recyclerView.scrollToPosition(adapter?.itemCount!!-1)
            // The input is cleared only when the send succeeded, so a failed text stays for
            // another try.
            ui.messageEd.setText("")
        }
        ToastHelper.showText(result.message)
    }
    override fun onStart() {
        super.onStart()
        setActivityName("TeamMessageActivity")
    }

    private fun onBackClick(view: View){
        onBack()
    }

    private fun onSendClick(view: View){
        // Empty input makes no request and only shows a prompt.
        if (ui.messageEd.text.length>0){
            val text = ui.messageEd.text.toString()
            sentTexts.add(text)
            mPresenter.sendMessage(receiver_id,text)
        }else{
            ToastHelper.showText("请输入消息后发送")
        }
    }

    private fun onLayoutChange(v:View,left:Int,top:Int,right: Int,bottom:Int,oldLeft:Int,oldTop:Int,oldRight:Int,oldBottom:Int){
       LogUtil.logChunked("示例应用："+bottom+"-"+oldBottom)
        // A smaller bottom means the list got shorter, as when the soft keyboard opens; posting
        // waits for the new layout before scrolling.
        if (bottom<oldBottom){
            ui.recyclerView.post {
                scrollToBottom()
            }
        }
    }

    /**
     * Scrolls to the last item, where the newest page-1 and sent messages sit.
     */
    private fun scrollToBottom(){
        ui.recyclerView.scrollToPosition(adapter?.itemCount!!-1)
    }
}
