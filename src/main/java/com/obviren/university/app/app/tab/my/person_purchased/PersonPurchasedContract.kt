/*
 * Pairs the purchased-courses view, which receives each page result, with a presenter that loads a
 * page given as text.
 */
package com.obviren.university.app.app.tab.my.person_purchased

import com.obviren.university.app.app.base.BaseView

class PersonPurchasedContract {
    interface View2 : BaseView {
        fun onResponseChoiceCourse(result: PersonPurchasedResult)
    }

    interface Presenter : com.obviren.university.app.app.base.Presenter<View2> {
        /** 加载数据方法 */
        fun loadPage(page:String)
    }
}
