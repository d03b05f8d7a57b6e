/*
 * Shows a pull-to-refresh, paged list of type "3" messages, loaded through the presenter and drawn
 * by a DiffRecyclerAdapter with ScholarshipAdapter rows. lazyLoad fetches the first page. Refresh
 * resets page to 1 and load-more advances it, and showResult reads page to decide whether a
 * response replaces or extends data. The data list is shared by the adapter, the click handler and
 * the event subscription; the handler and the subscription set isRead in place and push the list
 * back to the adapter. Tapping an item marks it read and opens a screen chosen by its action.
 */
package com.obviren.university.app.app.tab.my.person_notification.fragment_scholarship

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseLoginFragment
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_income.JM_SettlementIncomeActivity
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_recording.JM_SettlementRecordingActivity
import com.obviren.university.app.app.tab.my.person_notification.ScholarshipBean
import com.obviren.university.app.app.tab.my.person_notification.ScholarshipData
import com.obviren.university.app.app.tab.my.person_notification.ScholarshipResult
import com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_list.JM_PartnerTeamListActivity
import com.obviren.university.app.app.tab.my.person_vip.PersonMyVIPActivity
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import com.obviren.university.app.util.kotlin.ActivityLauncher
import kotlinx.android.synthetic.main.activity_base_recyclerview.*

class ScholarshipFragment : BaseLoginFragment<ScholarshipContract.View2,ScholarshipContract.Presenter>(), ScholarshipContract.View2 {
    // This is the page last requested. It must be set before loadPage is called, because
    // showResult reads it when the response arrives: 1 replaces data, and any other value appends.
    var page: Int = 1
    private var presenter : ScholarshipContract.Presenter = ScholarshipPresenter(request)
    var adapter: DiffRecyclerAdapter<ScholarshipBean>? = null
    // Holds the pages accumulated so far. It starts empty, so the click handler and the event
    // subscription can iterate it before the first response arrives.
    var data : ScholarshipData = ScholarshipData()
    // Shows the loading state and requests the current page, which is 1 on first load. showResult
    // later swaps in either the content or the empty status.
    override fun lazyLoad() {
        activityBaseRecyclerViewStatusView.showLoading()
        mPresenter.loadPage("3",page.toString())

    }

    // Exposes presenter to the base class, and the setter lets the base class replace it.
    override var mPresenter: ScholarshipContract.Presenter
        get() = presenter
        set(value) { presenter = value }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        baseRecyclerView.layoutManager = layoutManager
        adapter = DiffRecyclerAdapter<ScholarshipBean>(context, ScholarshipAdapter(disposables))
                .bindTo(baseRecyclerView)
                .setItems(ArrayList())
                .setDiffCallback(object : DiffCallback<ScholarshipBean> {
                    // Rows are matched by id alone, so a reloaded item with an existing id is
                    // treated as the same row.
                    override fun areItemsTheSame(oldItem: ScholarshipBean, newItem: ScholarshipBean): Boolean {
                        return oldItem.id == newItem.id
                    }

                    override fun getChangePayload(oldItem: ScholarshipBean, newItem: ScholarshipBean): Any? {
                        return 1
                    }

                })
        adapter?.setOnItemClick({
            holder, value, position ->
            if (value.isRead != 1) {
                // Only unread items post the fixed event string and ask the server to mark them
                // read. Already-read items skip both steps and go straight to navigation.
                RxUtil.post("2131363765")
                mPresenter.markRead(value.id.toString(), value.type.toString())
            }
            // Marks every loaded item with the tapped id as read locally, without waiting for the
            // server reply, and then pushes the list to the adapter so the red dot disappears.
            for (item in data.team.lists) {
                if (value.id == item.id) {
                    item.isRead = 1
                }
            }
            adapter?.updateItems(data.team.lists)
            adapter?.notifyDataSetChanged()
            // Action 1, 2 and 3 open the team list with key1 set to 2, 1 and 3. Actions 4 and 7
            // open the income screen with key1 0 and 1, 5 opens the recording screen with key1 1,
            // and 6 opens the VIP screen with no extras. Any other action opens nothing.
            when(value.action) {
                1 -> {
                    ActivityLauncher.startActivity(
                            requireActivity(),
                            JM_PartnerTeamListActivity::class.java,
                            arrayOf(ZDActivity.key1 to 2)
                    )
                }
                2 -> {
                    ActivityLauncher.startActivity(
                            requireActivity(),
                            JM_PartnerTeamListActivity::class.java,
                            arrayOf(ZDActivity.key1 to 1)
                    )
                }
                3 -> {
                    ActivityLauncher.startActivity(
                            requireActivity(),
                            JM_PartnerTeamListActivity::class.java,
                            arrayOf(ZDActivity.key1 to 3)
                    )
                }
                4 -> {
                    ActivityLauncher.startActivity(
                            requireActivity(),
                            JM_SettlementIncomeActivity::class.java,
                            arrayOf(ZDActivity.key1 to 0)
                    )
                }
                5 -> {
                    ActivityLauncher.startActivity(
                            requireActivity(),
                            JM_SettlementRecordingActivity::class.java,
                            arrayOf(ZDActivity.key1 to 1)
                    )
                }
                6 -> {
                    ActivityLauncher.startActivity(
                            requireActivity(),
                            PersonMyVIPActivity::class.java,
                            arrayOf()
                    )
                }
                7 -> {
                    ActivityLauncher.startActivity(
                            requireActivity(),
                            JM_SettlementIncomeActivity::class.java,
                            arrayOf(ZDActivity.key1 to 1)
                    )
                }
            }
        } )
        // Load-more stays off until showResult receives a non-empty first page.
        baseSmartLayout.setEnableLoadMore(false)
        baseSmartLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: with maxPage 3 and page 3, no request is made and the footer shows no
                // more data, while at page 2 it requests page 3. finishLoadMore runs as soon as
                // the request is sent, and showResult finishes it again when the page arrives.
                if (page < data.team.maxPage) {
                    page += 1
                    mPresenter.loadPage("3",page.toString())
                    refreshLayout.finishLoadMore()
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to page 1 makes showResult replace data instead of appending. The
                // refresh indicator is closed right away, and closed again in showResult.
                page = 1
                mPresenter.loadPage("3",page.toString())
                refreshLayout.finishRefresh()
            }

        })
        // The subscription is added to disposables, so it is cleared along with them. The
        // matching event marks every loaded item read.
        RxUtil.subscribe(String::class.java,disposables, {
            // Any other string posted on this bus is ignored here.
            if (it == "2131363764") {
                for (item in data.team.lists) {
                    item.isRead = 1
                }
                adapter?.updateItems(data.team.lists)
                adapter?.notifyDataSetChanged()
            }
        } )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_base_recyclerview, container, false)
        return view
    }

    fun onPageSelected(page: Int) {

    }



    override fun showResult(result: ScholarshipResult) {
        // A non-1 code or null data shows the empty status and leaves data untouched.
        if (result.code == 1 && result.data != null) {
            // An empty list takes the empty-status branch on any page, later pages included, even
            // though page has already been advanced.
            if (result.data!!.team.lists.count() > 0) {
                activityBaseRecyclerViewStatusView.showContent()
                // On page 1 the response becomes data as a whole, and the no-more-data flag is
                // cleared so load-more can run again. Later pages add their items to the existing
                // list.
                if (page == 1) {
                    baseSmartLayout.resetNoMoreData()
                    baseSmartLayout.setEnableLoadMore(true)
                    data = ScholarshipData()
                    data = result.data!!
                    baseSmartLayout.finishRefresh()
                } else {
                    data.team.lists.addAll(result.data!!.team.lists)
                    baseSmartLayout.finishLoadMore()
                }
                // Shows the whole accumulated list, not only the page that just arrived.
                adapter?.showItems(data.team.lists)
            } else {
                activityBaseRecyclerViewStatusView.showStatus("暂无新消息",R.mipmap.icon_default_box)
            }
        } else {
            activityBaseRecyclerViewStatusView.showStatus("暂无新消息",R.mipmap.icon_default_box)
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()

    }
}
