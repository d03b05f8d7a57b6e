/*
 * Declares the view and presenter interfaces that pair the introduction fragment with its
 * presenter; neither adds any members.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_introduct

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

object IntroductionContract {
    interface IntroductionView : BaseView{

    }

    interface IntroductionPresenter : Presenter<IntroductionView>{

    }
}
