/*
 * Shows a paged, pull-to-refresh list of team notifications and opens a related screen when one is
 * tapped. The lifecycle drives the flow: onCreateView builds the TeamListUi, onActivityCreated
 * wires the adapter, click handler and refresh listeners, and lazyLoad requests the first page.
 * Every request goes through NotTeamPresenter with type "3", which answers through showResult.
 * That method either replaces teamData for page 1 or appends to it, then pushes the merged list to
 * the adapter. The page counter and teamData are shared by the refresh, load-more, click and event
 * handlers, so each of them must keep teamData.team in step with what the adapter shows.
 */
package com.obviren.university.app.app.tab.my.person_notification.fragment_team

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
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_income.JM_SettlementIncomeActivity
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_recording.JM_SettlementRecordingActivity
import com.obviren.university.app.app.tab.my.person_notification.JMNotTeamBean
import com.obviren.university.app.app.tab.my.person_notification.JMNotTeamData
import com.obviren.university.app.app.tab.my.person_notification.JMNotTeamResult
import com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_list.JM_PartnerTeamListActivity
import com.obviren.university.app.app.tab.my.person_vip.PersonMyVIPActivity
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import com.obviren.university.app.util.kotlin.ActivityLauncher
import org.jetbrains.anko.AnkoContext
import com.scwang.smart.refresh.layout.api.RefreshLayout

class JMNotTeamFragment: com.obviren.university.app.app.base.BaseLoginFragment<Contract.View2, Contract.Presenter>(), Contract.View2 {
    /**
     * Created with the request manager inherited from the base fragment.
     */
    override var mPresenter: Contract.Presenter = com.obviren.university.app.app.tab.my.person_notification.fragment_team.NotTeamPresenter(request)
    /**
     * One-based page number, sent to the server as a string; pull-to-refresh resets it to 1, and
     * load-more raises it only while it is below the server's maxPage.
     */
    var page = 1
    lateinit var ui: TeamListUi<JMNotTeamFragment>
    /**
     * Holds the list built up across pages: a page-1 result replaces it, later pages append to it,
     * and click and event handlers change its items in place when they mark them read.
     */
    var teamData = JMNotTeamData()
    var adapter: DiffRecyclerAdapter<JMNotTeamBean>? = null

    /**
     * Shows the loading state and requests whatever page the counter holds, which is 1 on the
     * first load.
     */
    override fun lazyLoad() {
        ui.showLoadView()
        mPresenter.loadTeamList("3",page.toString())
    }
    override fun showResult(result: JMNotTeamResult) {
        // A result counts only when code is 1 and team is present; anything else shows the default
        // box view.
        if (result.code == 1 && result.data.team != null){
            ui.showContentView()
            if (result.data.team!!.lists.isNotEmpty()) {
                // Example: with 10 items shown, a page-2 result of 5 items is appended, and all 15
                // go to the adapter, which diffs them by id.
                if (page == 1) {
                    // Clears the no-more-data flag that load-more sets on the last page, so paging
                    // works again after a refresh.
                    ui.smartRefreshLayout.resetNoMoreData()
                    teamData = JMNotTeamData()
                    teamData = result.data
                    ui.smartRefreshLayout.finishRefresh()
                } else {
                    teamData.team!!.lists.addAll(result.data.team!!.lists)
                    ui.smartRefreshLayout.finishLoadMore()
                }
                adapter?.updateItems(teamData.team!!.lists)
            } else {
                // An empty list on any page replaces the content with the default view.
                ui.showDefaultView(R.mipmap.icon_default_box, "暂无新消息")
            }
        }else{
            ui.showDefaultView(R.mipmap.icon_default_box, "暂无新消息")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        ui.tableRecyclerview.layoutManager = linearLayoutManager
        // Rows match when their ids are equal, and every changed row gets the same non-null
        // payload.
        adapter = DiffRecyclerAdapter<JMNotTeamBean>(context, TeamNotificationAdapter(disposables)).bindTo(ui.tableRecyclerview).withItems(ArrayList()).withDiffCallback(object  : DiffCallback<JMNotTeamBean> {
            override fun areItemsTheSame(oldItem: JMNotTeamBean, newItem: JMNotTeamBean): Boolean {
                return oldItem.id== newItem.id
            }

            override fun getChangePayload(oldItem: JMNotTeamBean, newItem: JMNotTeamBean): Any? {
                return 1
            }

        })
        // An unread item is reported to the server and announced on the event bus, while items
        // already read skip the network call; in both cases the local copy is then flagged read
        // and the adapter redrawn, so the row updates without a reload.
        adapter?.setOnItemClick { _, t, _ ->
            if (t.isRead != 1){
                RxUtil.post("2131363765")
                mPresenter.markAsRead(t.id.toString(),t.type.toString())
            }
            teamData.team!!.lists.forEach {
                if (t.id== it.id){it.isRead = 1}
            }
            adapter?.setItems(teamData.team!!.lists)
            adapter?.notifyDataSetChanged()
            // action picks the destination: 1, 2 and 3 open the team list with key1 set to 2, 1
            // and 3; 4 and 5 open settlement income and settlement records; 6 opens the VIP
            // screen; other values only mark the item read.
            when(t.action){
                1 -> {//团队列表
                    ActivityLauncher.startActivity(requireActivity(), JM_PartnerTeamListActivity::class.java, arrayOf(ZDActivity.key1 to 2))
                }
                2 -> {//团队列表
                    ActivityLauncher.startActivity(requireActivity(), JM_PartnerTeamListActivity::class.java, arrayOf(ZDActivity.key1 to 1))
                }
                3 -> {//团队列表
                    ActivityLauncher.startActivity(requireActivity(), JM_PartnerTeamListActivity::class.java, arrayOf(ZDActivity.key1 to 3))
                }
                4 -> {//结算收入
                    ActivityLauncher.startActivity(requireActivity(), JM_SettlementIncomeActivity::class.java, arrayOf(ZDActivity.key1 to 0))
                }
                5 -> {//结算记录
                    ActivityLauncher.startActivity(requireActivity(), JM_SettlementRecordingActivity::class.java, arrayOf(ZDActivity.key1 to 1))
                }
                6 -> {//vip会员
                    ActivityLauncher.startActivity(requireActivity(), PersonMyVIPActivity::class.java, arrayOf())
                }

            }
        }
        // With auto load-more off, the next page is fetched only when the user drags past the end
        // of the list.
        ui.smartRefreshLayout.setEnableAutoLoadMore(false)
        ui.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                if (teamData.team == null){}else{
                    // Example: with maxPage 3, pages 2 and 3 are requested in turn, and a further
                    // pull at page 3 shows the no-more-data footer.
                    if (page < teamData.team!!.maxPage) {
                        page++
                        mPresenter.loadTeamList("3", page.toString())
                        refreshlayout.finishLoadMore()
                    } else {
                        refreshlayout.finishLoadMoreWithNoMoreData()
                    }
                }
            }
            override fun onRefresh(refreshlayout: RefreshLayout) {
                page = 1
                mPresenter.loadTeamList("3",page.toString())
                // Page 1 makes showResult replace teamData instead of appending; the indicator
                // closes at once, and the rows arrive later.
                refreshlayout.finishRefresh()
            }
        })

        // marks every item as read when the matching event string arrives
        RxUtil.subscribe(String::class.java, disposables) { data ->
            if (data == "2131363764" && teamData.team != null) {
                // Before a result with team has loaded, the event does nothing.
                teamData.team!!.lists.forEach {
                    it.isRead = 1
                }
                adapter?.setItems(teamData.team!!.lists)
                adapter?.notifyDataSetChanged()
            }
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // ui must exist before onActivityCreated and lazyLoad use it, so it is built here, with
        // this fragment as the Anko owner.
        ui = TeamListUi()
        return ui.createView(AnkoContext.create(context, this))
    }

    override fun onStart() {
        super.onStart()
        loginTag = "JMNotCourseFragment"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    fun showTeamUpdatedLog(it: Int) {
        LogUtil.logChunked("张三全部已读团队更新")
    }

    /**
     * Caches findViewById lookups by id for the current view; onDestroyView clears it, so a
     * recreated view never receives views from the old hierarchy.
     */
    val viewCache32 = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache32.clear()
    }

    override fun findCachedView(viewId: Int): View? {
        // Returns the cached view, or looks it up and caches it; nothing is cached while the
        // fragment has no view.
        return viewCache32[viewId] ?: view?.findViewById<View>(viewId)?.also { viewCache32[viewId] = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }


}
