/*
 * Shows a four-page image guide in a banner and opens the main screen from the skip control or
 * from a tap on the last page. onCreate builds the view first, then the page list and the banner,
 * and it stores the first-launch flag when the activity is created rather than when the guide
 * ends.
 */
package com.obviren.university.app.app.guide

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.zd.university.library.view.banner.adapter.BannerViewBinder as BannerAdapter
import com.zd.university.library.view.banner.adapter.BannerItemClickListener as OnBannerListener
import bannermodel.GuidePage
import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.LocalStorage
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.main.MainActivity
import com.obviren.university.app.util.kotlin.ActivityLauncher
import org.jetbrains.anko.setContentView

class GuidePagesActivity : ZDActivity() {
    private lateinit var ui:GuideUi<GuidePagesActivity>
    lateinit var data:MutableList<GuidePage>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before initBanner and the click listener below, because GuideUi's view
        // fields are lateinit and are only set when setContentView runs createView.
        ui = GuideUi<GuidePagesActivity>()
        ui.setContentView(this)
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init()
        data = mutableListOf<GuidePage>()
        data.add(GuidePage("", "", R.mipmap.icon_launch_o))
        data.add(GuidePage("", "", R.mipmap.icon_launch_t))
        data.add(GuidePage("", "", R.mipmap.icon_launch_th))
        data.add(GuidePage("", "", R.mipmap.icon_launch_f))
        initBanner(data)
        // The flag is written before any page is seen, so leaving the guide by any route still
        // counts the launch as done.
        LocalStorage.getInstance(this).putV(StorageKeys.firstApp, true)
        ui.jumpTimeLayout.setOnClickListener {
            ActivityLauncher.internalStartActivity(this, MainActivity::class.java, arrayOf())
        }
    }

    /**
     * Each page's imageUrl holds a drawable resource id, which is set directly on the image view.
     */
    class GuideImageBinder : BannerAdapter<AppCompatImageView, GuidePage> {
        override fun bindView(view: AppCompatImageView, data: GuidePage, position: Int) {
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            view.setImageResource(data.imageUrl)
        }
    }

    fun initBanner(data: List<GuidePage>) {
        ui.mybanner.setBannerAdapter(GuideImageBinder()).setOnBannerListener(object : OnBannerListener<View, GuidePage> {
            override fun onItemClick(view: View, data: GuidePage, position: Int) {
                // last guide page
                if (position == 3) {
                    ui.jumpTimeLayout.visibility = View.GONE
                    ActivityLauncher.internalStartActivity(this@GuidePagesActivity, MainActivity::class.java, arrayOf())
                }
            }
        }).setPages(data)
    }

    override fun onStart() {
        super.onStart()
        activityName = "GuidePagesActivity"
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
