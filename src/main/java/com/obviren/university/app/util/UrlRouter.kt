/*
 * Routes in-app link URLs to screens by their "page" query parameter, and reports whether a link
 * needs a login first. handleUrl reads page, id, status, course_id and link. It then starts an
 * activity, posts tab or category events through RxUtil, or falls back to opening the raw URL.
 * Every path ends by clearing the draft text in AppConfig. needsLoginRedirect stands apart and
 * only compares the login parameter with the stored token.
 */
package com.obviren.university.app.util

import android.content.Context
import android.net.Uri

import com.zd.university.library.AppManager
import com.zd.university.library.LogUtil
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.App
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.main.MainActivity
import com.obviren.university.app.app.play.JMPlay.JMPlayAudioActivity
import com.obviren.university.app.app.tab.baby.BabyId
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.ChapterMultiMediaActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.family.FamilyId
import com.obviren.university.app.app.tab.home.type_region.child.region_vip.RegionVIPActivity
import com.obviren.university.app.app.tab.home.type_region.evaluation.home.EvaluationHomeActivity
import com.obviren.university.app.app.tab.home.type_region.find.information.InformationActivity
import com.obviren.university.app.app.tab.home.type_region.live.HomeLiveActivity
import com.obviren.university.app.app.tab.home.type_region.live.live_player.LivePlayerActivity
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank.WithdrawBankActivity
import com.obviren.university.app.app.tab.my.person_coupon.coupon.PersonCouponActivity
import com.obviren.university.app.app.tab.my.person_daily.PersonDailyActivity
import com.obviren.university.app.app.tab.my.person_feedback.PersonFeedBackActivity
import com.obviren.university.app.app.tab.my.person_vip.PersonFirstMyVIPActivity
import com.obviren.university.app.app.tab.my.person_vip.PersonMyVIPActivity
import com.obviren.university.app.app.web.WebActivity
import com.obviren.university.app.util.kotlin.startActivity

object UrlRouter {

/**
 * page 参数：
 *
 * 主页 home
 * 原创课程 course_detail
 * 直播列表 live
 * 直播详情 live_detail
 * 早教-分类课程 baby_category
 * 签到 sign_in
 * 反馈 feedback
 * 优惠券 coupon
 */
fun handleUrl(context: Context, url: String) {
    // Missing parameters become defaults instead of null: id becomes "0", so toIntOrNull yields 0,
    // and the others become empty strings that the branches test with isNotEmpty.
    val myUri = Uri.parse(url)
    val page = myUri.getQueryParameter("page") ?: ""
    val id = myUri.getQueryParameter("id") ?: "0"
    val tab = myUri.getQueryParameter("status") ?: ""
    val courseId = myUri.getQueryParameter("course_id") ?: ""
    val linkUrl = myUri.getQueryParameter("link") ?: ""
    // Any unrecognised page, including an empty one, falls through to else, which opens the whole
    // URL.
    when (page) {
        "home" -> {
            // The "home" page only logs and starts no activity.
            LogUtil.logInfo("打开首页")
        }


        // 原创课程
        "chapter_multimedia" -> {
            AppConfig.setPaused(true)
            if (id.isNotEmpty() && courseId.isNotEmpty()) {
                // Both ids are passed as raw strings under key1 and key3.
                context.startActivity(ChapterMultiMediaActivity::class.java, ZDActivity.key1 to id, ZDActivity.key3 to courseId)
            }
        }

        "course_detail" -> {
            // A non-numeric id, such as "abc", makes toIntOrNull return null, so nothing is
            // started.
            id.toIntOrNull()?.let { context.startActivity(CourseDetailsActivity::class.java, ZDActivity.key1 to it) }
        }


        // 直播
        "live" -> {
            context.startActivity(HomeLiveActivity::class.java)
        }
        "live_detail" -> {
            if (tab.isNotEmpty()) {
                // Starts the player only when status is present and id parses; status goes under
                // key2 as an Int.
                id.toIntOrNull()?.let { context.startActivity(LivePlayerActivity::class.java,ZDActivity.key1 to it ,ZDActivity.key2 to tab.toInt()) }
            }
        }

        "baby_category" -> {
            // The tab event is posted first. If id does not parse, only the tab switch is sent.
            RxUtil.post(MainActivity.TabType.BABY)
            id.toIntOrNull()?.let { RxUtil.post(BabyId(it)) }
        }

        "family_category" -> {
            // Same order as baby_category, but with the family tab and a FamilyId event.
            RxUtil.post(MainActivity.TabType.FRAMILY)
            id.toIntOrNull()?.let { RxUtil.post(FamilyId(it)) }
        }

        "chapter_video" -> {
            if (id.isNotEmpty() && courseId.isNotEmpty()) {
                AppConfig.setPaused(true)
                // Unlike chapter_multimedia, both ids are converted to Int before being passed.
                id.toIntOrNull()?.let { context.startActivity(VideoChapterActivity::class.java, ZDActivity.key1 to it, ZDActivity.key3 to courseId.toInt()) }
            }
        }

        "chapter_audio" -> {
            if (id.isNotEmpty() && courseId.isNotEmpty()) {
                AppConfig.setPaused(true)
                // Here id goes under key3 as a string and course_id under key8 as an Int.
                context.startActivity(JMPlayAudioActivity::class.java, ZDActivity.key3 to id, ZDActivity.key8 to courseId.toInt())
            }
        }
        "sign_in" -> {
            context.startActivity(PersonDailyActivity::class.java)
        }
        "feedback" -> {
            context.startActivity(PersonFeedBackActivity::class.java)
        }

        "course_vip" -> {
            context.startActivity(RegionVIPActivity::class.java)
        }


        "evaluation" -> {
            context.startActivity(EvaluationHomeActivity::class.java)
        }

        "family" -> {
            RxUtil.post(MainActivity.TabType.FRAMILY)
        }
        "baby" -> {
            RxUtil.post(MainActivity.TabType.BABY)
        }
        "knowledge" -> {
            context.startActivity(InformationActivity::class.java)
        }
        "coupon" -> {
            context.startActivity(PersonCouponActivity::class.java)
        }

        "vip" -> {
            // A stored isVip of 0 opens the first-time VIP screen; any other value opens the
            // member screen.
            if (createDialogBuilder(context).getInt(StorageKeys.isVip) == 0) {
                context.startActivity(PersonFirstMyVIPActivity::class.java)
            } else {
                context.startActivity(PersonMyVIPActivity::class.java)
            }

        }

        "web_withdraw" -> {
            // Starts the withdraw screen, then asks AppManager to finish WebActivity.
            context.startActivity(WithdrawBankActivity::class.java)
            AppManager.instance.finishActivity(WebActivity::class.java)
        }

        "url" -> {
            // Opens only the link parameter's value; an empty link does nothing.
            if (linkUrl.isNotEmpty()) {
                context.openUrl(linkUrl, "")
            }
        }

        else -> {
            LogUtil.logInfo("没有执行固定url:$url")
            // The fallback passes the full original URL, not the link parameter, with an empty
            // second argument.
            context.openUrl(url, "")
        }
    }
    // Runs after every branch, including those that start nothing.
    AppConfig.setDraftText("")
}

/**
 * 链接带有 login 参数且本地没有保存 token 时返回 true
 */
fun needsLoginRedirect(url: String): Boolean {
    // Example: "...?login=1" with no saved token returns true. Any non-empty login value counts,
    // and a URL without login returns false.
    val myUri = Uri.parse(url)
    val isLogin = myUri.getQueryParameter("login") ?: ""
    return isLogin.isNotEmpty() && createDialogBuilder(App.instance.applicationContext).getString(StorageKeys.token).isEmpty()
}
}
