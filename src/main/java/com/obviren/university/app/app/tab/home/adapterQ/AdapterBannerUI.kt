/*
 * Shows a looping image banner for the home screen and routes taps either to a course page or to a
 * web page. createView inflates the banner layout and fills the two lateinit view fields, so it
 * must run before bind or any BannerStop event touches them. bind reads the banner response cached
 * under the user-prefs banner key, loads each cover URL into the banner and starts it. The init
 * block listens for BannerStop events for the life of the default Rx scope and pauses or resumes
 * auto play, using bannerStarted shared with bind.
 */
package com.obviren.university.app.app.tab.home.adapterQ

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.widget.ImageView
import android.widget.LinearLayout
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.zd.university.library.AppLogger
import com.zd.university.library.HttpClient
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.AppConfig
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.course_details_jm.JM_CourseDetailsActivity
import com.obviren.university.app.app.tab.home.bean.BannerBean
import com.obviren.university.app.app.tab.home.bean.BannerResult
import com.obviren.university.app.app.tab.home.bean.BannerStop
import com.obviren.university.app.app.web.WebActivity
import com.obviren.university.app.view.ZDActivity
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.verticalLayout

class AdapterBannerUI<T> : AnkoComponent<T> {
    lateinit var mybanner: Banner
    lateinit var bannerBgImg: ImageView

    /**
     * Set to true only at the end of a successful bind, so a resume event that arrives before any
     * images are loaded leaves the unconfigured banner alone.
     */
    var bannerStarted = false

    init {
        // Pause or resume auto play when a BannerStop event arrives
        RxUtil.subscribe(BannerStop::class.java, RxUtil.defaultScope(), {
            // A stop request always applies; a resume request applies only once bind has started
            // the banner.
            if (it.isStop) {
                mybanner.stopAutoPlay()
            } else {
                if (bannerStarted) {
                    mybanner.startAutoPlay()
                }
            }
        })
    }

    fun bind(context: Context, list: List<BannerBean>) {
        // Slides come from the cached response, not from the list argument; if nothing is cached
        // or data is null, the banner stays unconfigured and bannerStarted stays false.
        val result = HttpClient.get(context).getObject(AppConfig.UserPrefs.bannerKey(), BannerResult::class.java) as BannerResult?
        val images = ArrayList<String>()
        AppLogger.log("BANNER:" + "CS>" + result)
        if (result?.data != null) {
            result.data?.forEach {
                images.add(it.coverUrl)
            }
            mybanner.setBannerStyle(1)
            mybanner.setImageLoader(GlideImageLoader())
            mybanner.setImages(images)
            mybanner.setBannerAnimation(Transformer.Default)
            mybanner.isAutoPlay(true);
            mybanner.setDelayTime(5000);
            mybanner.setIndicatorGravity(6)
            mybanner.setOnBannerListener {
                // The click position indexes result.data directly, which matches the slide order
                // because images was filled from result.data in the same order.
                val bannerBean = result.data[it]
                AppLogger.log("banner:" + bannerBean)

                // For example, a URL ending in "?course_id=42" opens the course details screen
                // with 42. A URL with no course_id, or an empty one, opens WebActivity with the
                // banner's URL and title.
                val queryParameter = Uri.parse(bannerBean.url).getQueryParameter("course_id")

                if (queryParameter != null && queryParameter.isNotEmpty()) {
                    context.startActivity<JM_CourseDetailsActivity>(ZDActivity.extraKey() to queryParameter.toInt())
                } else {
                    context.startActivity<WebActivity>(
                        ZDActivity.extraKey() to bannerBean.url,
                        ZDActivity.titleKey() to bannerBean.title
                    )
                }
            }
            mybanner.start()
            bannerStarted = true
        }


    }

    @SuppressLint("ResourceType")
    override fun createView(ui: AnkoContext<T>): LinearLayout {
        return with(ui) {
            verticalLayout {
                context.layoutInflater.run {
                    // The view is inflated without attaching it to the root and then added
                    // explicitly, after both fields have been looked up inside it.
                    inflate(R.layout.item_home_banner, this@verticalLayout, false).run {
                        mybanner = findViewById<Banner>(R.id.item_home_banner)
                        bannerBgImg = findViewById<ImageView>(R.id.home_q_rc_bgimg)
                        addView(this)
                    }
                }
            }
        }
    }
}
