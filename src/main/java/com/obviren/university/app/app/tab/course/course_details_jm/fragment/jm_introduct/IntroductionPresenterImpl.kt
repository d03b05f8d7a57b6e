/*
 * Introduction presenter that adds no behaviour beyond what BasePresenter supplies.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_introduct

import com.obviren.university.app.app.base.BasePresenter

class IntroductionPresenterImpl : BasePresenter<IntroductionContract.IntroductionView>(),
    IntroductionContract.IntroductionPresenter {
}
