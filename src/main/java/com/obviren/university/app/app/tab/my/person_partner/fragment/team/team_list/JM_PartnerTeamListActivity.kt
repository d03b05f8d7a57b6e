/*
 * Shows a paged, searchable and filterable list of team members in a pull-to-refresh recycler
 * view. Every user action (first open, refresh, load more, search, clearing the search, picking a
 * level in the filter popup, drilling into an item) edits the shared params object and the page
 * counter, then asks the presenter to load. The presenter answers through onResponseList, which
 * replaces the stored result on page 1 and appends on later pages. It tags each item with teamType
 * and then hands the whole list to the diff adapter. teamListPage and params.page are kept equal
 * before each load.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_list

import com.scwang.smart.refresh.layout.api.RefreshLayout

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.ScreenUtil
import com.zd.university.library.ToastHelper
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_list.adapter.TeamListDelegate
import com.obviren.university.app.app.tab.my.person_partner.popu_dialog.PartnerPopup
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter

import java.util.regex.Pattern

import org.jetbrains.anko.dip
import org.jetbrains.anko.setContentView


import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class JM_PartnerTeamListActivity : BaseJMActivity<TeamListContract.TeamListView, TeamListContract.TeamListPresenter>(), TeamListContract.TeamListView {

    /**
     * Created in onDialogFilter. The dialog* callbacks dismiss it, so they depend on the filter
     * popup having been opened first.
     */
    lateinit var popu: PartnerPopup
    lateinit var ui: TeamListLayout<JM_PartnerTeamListActivity>

    /**
     * Read from the launching intent in onCreate, with 0 as the default. It is passed with every
     * load and copied onto every item, and the value 3 turns on drill-down clicks.
     */
    var teamType = 0

    var adapter: DiffRecyclerAdapter<ListsBean>? = null

    /**
     * Holds the accumulated list. A page-1 response replaces it and later pages append to it.
     */
    var teamResult = PartnerTeamListResult()
    /**
     * A 1-based page counter that is copied into params.page before each load.
     */
    var teamListPage = 1

    override var mPresenter: TeamListContract.TeamListPresenter = TeamListPresenterImpl(this.request)

    override fun onBackFinish() {
        onBack()
    }

    /**
     * One filter object (level, page, keyword, pid) reused by every load. Changing one field keeps
     * the others, so a level filter still applies the current keyword and drill-down pid.
     */
    lateinit var params: onTeamListParams

    /**
     * Level "0" is used here, with a restart from page 1. The title changes only at the top level;
     * after a drill-down the drilled item's name stays as the title.
     */
    override fun dialogAllMember() {
        params.level_id = "0"
        params.page = 1
        teamListPage = 1
        popu.dismiss()
        LoadingDialogUtil.showLoading(this)
        this.mPresenter.loadList(params,teamType)
        if (params.pid.isEmpty()){
            ui.titleTv.text = "全部会员"
        }
    }

    override fun dialogMember() {
        // Level "2" is paired with the title set below. Otherwise this works the same way as
        // dialogAllMember.
        params.level_id = "2"
        params.page = 1
        teamListPage = 1
        popu.dismiss()
        LoadingDialogUtil.showLoading(this)
        this.mPresenter.loadList(params,teamType)
        if (params.pid.isEmpty()){
            ui.titleTv.text = "普通会员"
        }
    }

    override fun dialogVipMember() {
        // Level "1" is paired with the title set below.
        params.level_id = "1"
        params.page = 1
        teamListPage = 1
        popu.dismiss()
        LoadingDialogUtil.showLoading(this)
        this.mPresenter.loadList(params,teamType)
        if (params.pid.isEmpty()){
            ui.titleTv.text = "VIP会员"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_theme)
                .navigationBarColor(R.color.color_gray_f3)
                .statusBarDarkFont(true)
                .init()
        ui = TeamListLayout(this)
        ui.setContentView(this)
        // titleBar needs ui.layout, so it can only run after setContentView has built the layout.
        ImmersionBar.with(this)
                .titleBar(ui.layout)
                .init()
        // teamType must be set before onSuccessRefreshPage, which reads it to decide whether to
        // attach the drill-down click listener.
        teamType = intent.getIntExtra(ZDActivity.key1, 0)
        ui.showTitle(teamType)
        onSuccessRefreshPage()
        initView()
        ui.showLoading()
        // Fresh params are created here, after the listeners are attached; those listeners only
        // read params when the user acts.
        params = onTeamListParams()
        this.mPresenter.loadList(params,teamType)
    }

    fun hideKeyboard(v: View) {
        val imm: InputMethodManager = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    fun initView() {
        ui.recyclerview.setFlingMaxVelocity(8000)
        // With auto load-more off, the next page loads only when the user explicitly pulls up.
        ui.smartRefreshLayout.setEnableAutoLoadMore(false)
        ui.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // load the next page, or mark the end when the last page is reached
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Until a successful first-page response has stored data in teamResult, there is
                // no further page to load.
                if (teamListPage < (teamResult.data?.maxPage ?: 0)) {
                    // Example: if maxPage is 3 and page 2 is shown, page 3 is requested; the next
                    // pull at page 3 reports no more data.
                    teamListPage += 1
                    params.page = teamListPage
                    mPresenter.loadList(params,teamType)
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

            // reload from the first page
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Only the page is reset, so the keyword, level and drill-down pid stay in effect.
                params.page = 1
                teamListPage = 1
                mPresenter.loadList(params,teamType)
            }

        })
        // Every editor action searches for the typed text from page 1. Returning true consumes the
        // event.
        ui.serchEd.setOnEditorActionListener { v, actionId, event ->
            LoadingDialogUtil.showLoading(this)
            val p = Pattern.compile("[0-9]*")
            params.keyword = v.text.toString()
            teamListPage = 1
            params.page = teamListPage
            mPresenter.loadList(params,teamType)
            true
        }
    }

    override fun onResponseList(result: PartnerTeamListResult) {
        // A response counts as a success only when code is 1 and data is present; anything else
        // goes to the failure branch.
        if (result.code == 1 && result.data != null) {
            if (teamListPage == 1) {
                // Clears a previous "no more data" state so that load-more works again on the new
                // first page.
                ui.smartRefreshLayout.resetNoMoreData()
                teamResult = PartnerTeamListResult()
                teamResult = result
                // Each item is stamped with teamType so the row delegate can read it.
                teamResult.data!!.lists.forEach {
                    it.teamType = teamType
                }
                if (result.data!!.lists.isNotEmpty()) {
                    ui.showContent()
                } else {
                    if (teamResult.data!!.lists.isEmpty()) {
                        ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace, "还没有相关人员哦~")
                    } else {
                        ToastHelper.showText(result.message)
                    }
                }
                ui.smartRefreshLayout.finishRefresh()
            } else {
                result.data!!.lists.forEach {
                    it.teamType = teamType
                }
                // Appends to the stored list. Example: 10 shown plus 10 received gives 20, and all
                // 20 are then passed to the adapter.
                teamResult.data!!.lists.addAll(result.data!!.lists)
                ui.showContent()
                ui.smartRefreshLayout.finishLoadMore()
            }

            // The adapter receives the full list, and its diff callback works out which rows
            // changed.
            adapter?.update(teamResult.data!!.lists)
        } else {
            // On failure the empty view and the server message are shown, whatever page was being
            // loaded.
            ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace, "还没有数据哦~")
            ToastHelper.showText(result.message)
            // Steps the counter back so the next load-more asks for the same page again. Example:
            // if page 3 fails, the counter returns to 2 and the next pull retries page 3.
            if (teamListPage > 1) {
                teamListPage -= 1
            }
            // Both finish calls are made because either a refresh or a load-more may be in
            // progress.
            ui.smartRefreshLayout.finishRefresh()
            ui.smartRefreshLayout.finishLoadMore()
        }
    }

    override fun onSearchClose() {
        // Clears the keyword and reloads page 1, keeping the level filter and the drill-down pid.
        ui.serchEd.setText("")
        ui.serchEd.clearFocus()
        hideKeyboard(ui.serchEd)
        params.keyword = ""
        teamListPage = 1
        params.page = teamListPage
        LoadingDialogUtil.showLoading(this)
        mPresenter.loadList(params,teamType)
    }


    /**
     * 成功初始化或刷新数据
     */
    fun onSuccessRefreshPage() {
        // The first call builds the adapter. Later calls push the current list, which requires
        // teamResult.data to be non-null.
        if (adapter == null) {
            val linearLayout = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            ui.recyclerview.layoutManager = linearLayout

            adapter = DiffRecyclerAdapter<ListsBean>(this, TeamListDelegate())
                    .attachTo(ui.recyclerview)
                    .setItems(ArrayList<ListsBean>())
                    .setDiffCallback(TeamListDiffCallback())
            //按职位 点击进入
            if (teamType == 3) {
                // Only items with isNext == 1 react. The item's id becomes pid, the level resets
                // to "0", paging restarts at 1, and the item's name becomes the title.
                adapter?.setOnItemClickListener { _, data, _ ->
                    if (data.isNext == 1) {
                        LoadingDialogUtil.showLoading(this)
                        params.pid = data.id.toString()
                        params.page = 1
                        teamListPage = 1
                        params.level_id = "0"
                        mPresenter.loadList(params,teamType)
                        ui.titleTv.text = data.name
                    }
                }
            }
        } else {
            adapter?.update(teamResult.data!!.lists)
        }
    }

    override fun onDialogFilter() {
        // The popup is rebuilt each time the filter opens, with this activity as the listener for
        // its options.
        popu = PartnerPopup.create()
                .setContext(this)
                .setContentView(createDialogView(this, this))
                .setAnimationStyle(R.style.RightTop2PopAnim)
                .setFocusAndOutsideEnable(true)
                .apply()
        // Horizontal offset is 24dp minus half the filter view's width. Vertical offset is half of
        // (layout height − 50dp − filter height), raised by a further 20dp when shown.
        val x = ScreenUtil.dpToPx(24f) - ui.filterTv.width / 2
        val y = (ui.layout.height - ScreenUtil.dpToPx(50f) - (ui.filterTv.height)) / 2
        popu.showAtAnchorView(ui.filterTv, 2, 4, x, y - dip(20))
    }

    /**
     * Rows count as the same item when their ids match. Every matched pair returns the same
     * payload of 1.
     */
    class TeamListDiffCallback : DiffCallback<ListsBean> {

        override fun areItemsTheSame(oldItem: ListsBean, newItem: ListsBean): Boolean {
            return oldItem.id == newItem.id
        }

        override fun getChangePayload(oldItem: ListsBean, newItem: ListsBean): Any? {
            return 1
        }
    }
}
