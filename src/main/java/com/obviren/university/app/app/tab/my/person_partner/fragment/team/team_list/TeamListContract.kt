/*
 * Pairs the team list view callbacks with a presenter that loads one page of team data for a list
 * index.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_list

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

object TeamListContract {
    /**
     * All callbacks except onDialogFilter have empty default bodies, so only that one must be
     * overridden.
     */
    interface TeamListView: BaseView {
        //返回
        fun onBackFinish(){}
        //返回列表
        fun onResponseList(result: PartnerTeamListResult){}
        // 筛选
        fun onDialogFilter()
        fun dialogMember(){}
        fun dialogVipMember(){}
        //全部会员
        fun dialogAllMember(){}
        //关闭搜索
        fun onSearchClose(){}
    }
    interface TeamListPresenter: Presenter<TeamListView> {
        fun loadList(params: onTeamListParams,index: Int){}
    }
}
