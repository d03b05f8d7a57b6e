/*
 * Pairs a view that receives a BabyGroupResult with a presenter that loads one page of a group's
 * list by group id and page.
 */
package com.obviren.university.app.app.tab.baby.baby_group

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

class BabyGroupContract {

    interface BabyGroupView : BaseView {
        fun onResponseBabyGroup(result: BabyGroupResult)
    }

    interface BabyGroupPresenter : Presenter<BabyGroupView> {
        fun loadBabyGroupList(groupId:String, page:String)
    }
}
