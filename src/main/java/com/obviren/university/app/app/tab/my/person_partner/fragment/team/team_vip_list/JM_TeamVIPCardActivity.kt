/*
 * Shows a searchable, filterable, paged list of VIP cards. The filter type, keyword and page live
 * in fields. Every trigger (first load, the four filter options, search submit or clear,
 * pull-to-refresh and load-more) updates those fields, then calls
 * mPresenter.loadTeamVipCards(page, keWord, type). The presenter answers through
 * onResponseTeamVipCard, which replaces the list when teamListPage is 1 and appends to it
 * otherwise, then hands the whole list to the adapter. teamListPage must therefore be set before
 * each request, and onDialogFilter must create popu before any dialog option dismisses it.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_vip_list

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
import com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_vip_list.adapter.TeamVipCardAdapter
import com.obviren.university.app.app.tab.my.person_partner.popu_dialog.PartnerPopup
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter

import org.jetbrains.anko.dip
import org.jetbrains.anko.setContentView


import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class JM_TeamVIPCardActivity: BaseJMActivity<TeamVipListContract.View2, TeamVipListContract.Presenter>(),
    TeamVipListContract.View2 {
    override var mPresenter: TeamVipListContract.Presenter = TeamVipListPresenter(request)
    lateinit var popu: PartnerPopup
    var type = ""
    var keWord = ""
    /**
     * page is the number sent to the presenter, and teamListPage is the page last asked for. Each
     * reset or advance sets both to the same value.
     */
    var page = 0
    var teamListPage = 1;
    /**
     * Holds the accumulated result; its data.lists grows with each load-more and is the list the
     * adapter shows.
     */
    var teamResult = JM_TeamVIPCardResult()
    var adapter: DiffRecyclerAdapter<JM_TeamVIPCardLists>?=null
    lateinit var ui: TeamVipListUi<JM_TeamVIPCardActivity>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = TeamVipListUi(this)
        ui.setContentView(this@JM_TeamVIPCardActivity)
        ImmersionBar.with(this).statusBarColor(R.color.color_theme).navigationBarColor(R.color.color_gray_f3).statusBarDarkFont(true).init()
        ImmersionBar.with(this).titleBar(ui.layout).init()
        initView()
        ui.showLoading()
        // The first request passes "1" directly while page is still 0; teamListPage is already 1,
        // so the response takes the replace path.
        mPresenter.loadTeamVipCards(("1"),keWord,type)
    }
    override fun onDialogFilter() {
        popu = PartnerPopup.create().setContext(this).setContentView(createVipCardDialogView(this,this)).setAnimationStyle(R.style.RightTop2PopAnim).setFocusAndOutsideEnable(true).apply()
        // The popup is offset from filterTv: with dpToPx(24f) = 72 and a filterTv width of 120, x
        // = 72 - 60 = 12. y is half of what is left of the layout height after 50dp and the filter
        // height, raised a further 20dp below.
        var x = (ScreenUtil.dpToPx(24f) - (ui.filterTv.width /2))
        var y = (ui.layout.height - ScreenUtil.dpToPx(50f) - ui.filterTv.height) / 2
        popu.showAtAnchorView(ui.filterTv, 2, 4, x, y-dip(20))
    }
    /**
     * Each filter option shows the loading dialog, sets type ("" here, "1", "2" or "3" in the
     * others), and resets both page counters to 1 so the response replaces the list. It then
     * retitles the screen and dismisses popu.
     */
    override fun dialogAll() {
        LoadingDialogUtil.showLoading(this@JM_TeamVIPCardActivity)
        type = ""
        page = 1
        teamListPage = 1

        mPresenter.loadTeamVipCards(page.toString(),keWord,type)
        ui.titleTv.text = "已用VIP会员卡"
        popu.dismiss()
    }
    override fun dialogDZVIP() {
        LoadingDialogUtil.showLoading(this@JM_TeamVIPCardActivity)
        type = "1"
        page = 1
        teamListPage = 1

        mPresenter.loadTeamVipCards(page.toString(),keWord,type)
        ui.titleTv.text = "电子VIP卡"
        popu.dismiss()
    }
    override fun dialogPay() {
        LoadingDialogUtil.showLoading(this@JM_TeamVIPCardActivity)
        type = "2"
        page = 1
        teamListPage = 1

        mPresenter.loadTeamVipCards(page.toString(),keWord,type)
        ui.titleTv.text = "线上支付"
        popu.dismiss()
    }
    override fun dialogSTVIP() {
        LoadingDialogUtil.showLoading(this@JM_TeamVIPCardActivity)
        type = "3"
        page = 1
        teamListPage = 1

        mPresenter.loadTeamVipCards(page.toString(),keWord,type)
        ui.titleTv.text = "实体VIP卡"
        popu.dismiss()
    }
    /**
     * The keyword is cleared and paging restarts at 1; type keeps its current value.
     */
    override fun onSearchClose() {
        ui.serchEd.setText("")
        // Clearing focus fires the focus listener set in initView, which hides the close button.
        ui.serchEd.clearFocus()
        hideKeyboard(ui.serchEd)
        keWord = ""
        teamListPage = 1
        page = 1
        LoadingDialogUtil.showLoading(this@JM_TeamVIPCardActivity)
        mPresenter.loadTeamVipCards(page.toString(),keWord,type)
    }
    override fun onFinsh() {
        onBack()
    }
    fun initView(){
        val manager = LinearLayoutManager(this@JM_TeamVIPCardActivity,LinearLayoutManager.VERTICAL,false)
        ui.recyclerview.layoutManager = manager
        // The adapter starts empty and is filled only through updateItems in the response handler.
        adapter =  DiffRecyclerAdapter<JM_TeamVIPCardLists>(this,TeamVipCardAdapter()).attachRecyclerView(ui.recyclerview).setItems(arrayListOf()).setDiffCallback(
            TeamVipCardDiffCallback()
        )
        ui.recyclerview.setFlingMaxVelocity(8000)
        // With auto load-more off, a next page loads only when the user pulls up.
        ui.smartRefreshLayout.setEnableAutoLoadMore(false)
        ui.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // maxPage counts as 0 until a successful result arrives, so load-more stops at
                // once. With maxPage 3: teamListPage 2 moves to 3 and requests "3", while
                // teamListPage 3 marks no more data.
                if (teamListPage < (teamResult.data?.maxPage ?: 0)) {
                    teamListPage++
                    page = teamListPage;
                    mPresenter.loadTeamVipCards(page.toString(),keWord,type)
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
            // Refresh keeps the current keyword and type and only restarts paging.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1;
                teamListPage = 1;
                mPresenter.loadTeamVipCards(page.toString(),keWord,type)
            }
        })
        // Any editor action submits the current text, even empty text, as the keyword; returning
        // true consumes the action.
        ui.serchEd.setOnEditorActionListener { v, actionId, event ->
            LoadingDialogUtil.showLoading(this@JM_TeamVIPCardActivity)
            keWord = v.text.toString()
            teamListPage = 1
            page = 1

            mPresenter.loadTeamVipCards(page.toString(),keWord,type)
            true
        }
        ui.serchEd.setOnFocusChangeListener { v, hasFocus ->
            if(hasFocus){
                ui.closeEdText.visibility = View.VISIBLE
            }else{
                ui.closeEdText.visibility = View.GONE
            }


        }
    }

    override fun onResponseTeamVipCard(result: JM_TeamVIPCardResult) {
        // Success needs both code 1 and non-null data; anything else takes the failure branch.
        if (result.code == 1&&result.data!=null) {
            if(teamListPage == 1){
                // 下拉刷新
                ui.smartRefreshLayout.resetNoMoreData()
                teamResult = JM_TeamVIPCardResult()
                // Replacing teamResult drops items that earlier load-more calls appended.
                teamResult = result
                if(result.data!!.lists.isNotEmpty()){
                    ui.showContent()
                }else{
                    //没有数据
                    if(teamResult.data!!.lists.isEmpty()){
                        ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,"还没有相关人员哦~")
                    }else{
                        ToastHelper.showText(result.message)
                    }
                }
                ui.smartRefreshLayout.finishRefresh()
            }else{
                //上拉加载
                teamResult.data!!.lists.addAll(result.data!!.lists)
                ui.showContent()
                ui.smartRefreshLayout.finishLoadMore()
            }
            // The adapter diffs against the whole accumulated list, not just the page that
            // arrived.
            adapter?.updateItems(teamResult.data!!.lists)
        }else{
            // On failure the page counter steps back, so the next load-more asks for the same page
            // again: a failed page 3 leaves teamListPage at 2. Both finish calls stop whichever
            // spinner is running.
            if(teamListPage > 1){
                teamListPage--
                page = teamListPage
            }
            ui.smartRefreshLayout.finishRefresh()
            ui.smartRefreshLayout.finishLoadMore()
            ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,"还没有数据哦~")
            ToastHelper.showText(result.message)
        }
    }
    fun hideKeyboard(view: View) {
        // Hide keyboard
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The flag 0 passes no extra hide options.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
    class TeamVipCardDiffCallback : DiffCallback<JM_TeamVIPCardLists> {

        override fun areItemsTheSame(oldItem: JM_TeamVIPCardLists, newItem: JM_TeamVIPCardLists): Boolean {
            // Rows count as the same item when their cardNo matches.
            return oldItem.cardNo == newItem.cardNo
        }

        override fun getChangePayload(oldItem: JM_TeamVIPCardLists, newItem: JM_TeamVIPCardLists): Any? {
            // Every changed pair reports payload 1, so bind gets a non-null payload for any
            // change.
            return 1
        }
    }
}
