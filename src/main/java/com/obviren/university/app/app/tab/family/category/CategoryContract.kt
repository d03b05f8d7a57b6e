/*
 * Pairs the category view's result callback with a presenter that loads one page of a group's
 * courses.
 */
package com.obviren.university.app.app.tab.family.category

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

class CategoryContract {
    interface CategoryView : BaseView {
        fun onCategoryLoaded(result: CategoryResult)
    }

    interface CategoryPresenter : Presenter<CategoryView> {
        fun loadCourses(page:Int,groupId:Int)
    }
}
