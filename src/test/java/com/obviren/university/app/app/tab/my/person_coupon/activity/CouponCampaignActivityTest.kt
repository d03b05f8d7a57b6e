package com.obviren.university.app.app.tab.my.person_coupon.activity

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import com.obviren.university.app.App
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.MySession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** The coupon campaign page shows its coupons, then its bottom picture as the last row. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class CouponCampaignActivityTest {
    private val server = StandInServer()

    @After
    fun stop() = server.stop()

    @Test
    fun theBottomPictureIsTheLastRow() {
        server.start()
        server.pointAppAt()
        val activity = Robolectric.buildActivity(CouponCampaignActivity::class.java).setup().get()
        // The stand-in server keeps no campaign: once its answer is shown, the page gets one as its presenter hands it on.
        MySession.waitUntil { activity.ui.defaultView?.visibility == View.VISIBLE }
        val campaign = CouponCampaignData(BottomImgInfo(), "#FFFFFF", listOf(CouponInfoBean()), null, "开学季")
        activity.onResponseCouponActivity(CouponCampaignResult(1, campaign))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val rows = activity.findViewById<RecyclerView>(R.id.coupon_activity_recyclerview)
        assertEquals(2, rows.childCount)
        assertNotNull(rows.getChildAt(1).findViewById<View>(R.id.coupon_campaign_bottom_layout))
    }
}
