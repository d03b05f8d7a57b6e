/*
 * Pairs the coupon dialog's view, which receives each claim result, with its presenter, which
 * sends a claim for one coupon id.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.dialog.coupon

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.request.SMResult

object CouponContract {
    interface View2 : BaseView {
        fun onResponseCoppon(result: SMResult)
    }

    interface Presenter : com.obviren.university.app.app.base.Presenter<View2> {
        fun receiveCoupon(couponId: String)
    }
}
