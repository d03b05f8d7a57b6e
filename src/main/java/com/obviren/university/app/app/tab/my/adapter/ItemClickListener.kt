/*
 * Decides where a tap on a menu row leads, using the stored login value and the row's type. When
 * signed in, each known type opens its own screen. Collection and History pass 1 and 2 under the
 * data key, and Help opens a web page with its title. When not signed in, only Help and About Us
 * open directly; every other type goes to the login selection screen. A signed-in tap on a type
 * with no branch here starts nothing.
 */
package com.obviren.university.app.app.tab.my.adapter

import android.content.Context
import android.view.View
import com.zd.university.library.HttpClient
import com.obviren.university.app.AppConfig
import com.obviren.university.app.app.login.select.LoginSelectActivity
import com.obviren.university.app.app.tab.my.person_about.PersonAboutActivity
import com.obviren.university.app.app.tab.my.person_collect.PersonCollectActivity
import com.obviren.university.app.app.tab.my.person_feedback.PersonFeedBackActivity
import com.obviren.university.app.app.tab.my.person_general.PersonGeneralActivity
import com.obviren.university.app.app.tab.my.person_offline.PersonOfflineActivity
import com.obviren.university.app.app.web.WebActivity
import com.obviren.university.app.util.AnswerEvalStore
import com.obviren.university.app.view.ZDActivity
import org.jetbrains.anko.startActivity

internal class ItemClickListener(val context: Context, val date: AdapterMyGeneralUI.ItemDate) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A non-empty stored login value means the user is signed in
        if (HttpClient.getInstance(context).getString(AppConfig.UserPrefs.loginKey()).isNotEmpty()) {
            if (date.type == MainAdapter.MyAdapterType.Collection) {
                // The same data key carries 1 here and 2 for History below, so the receiving
                // screens can tell the two entries apart.
                context.startActivity<PersonCollectActivity>(ZDActivity.dataKey() to 1)
            } else if (date.type == MainAdapter.MyAdapterType.Offline) {
                context.startActivity<PersonOfflineActivity>()
            } else if (date.type == MainAdapter.MyAdapterType.History) {
                context.startActivity<PersonGeneralActivity>(ZDActivity.dataKey() to 2)
            } else if (date.type == MainAdapter.MyAdapterType.FeedBack) {
                context.startActivity<PersonFeedBackActivity>()
            } else if (date.type == MainAdapter.MyAdapterType.Help) {
                context.startActivity<WebActivity>(ZDActivity.dataKey() to AnswerEvalStore.Urls.helpUrl(), ZDActivity.titleKey() to "帮助中心")
            } else if (date.type == MainAdapter.MyAdapterType.AboutUs) {

                context.startActivity<PersonAboutActivity>()
            }
        } else {
            // Help and About Us are the only entries reachable without signing in; both branches
            // open the same screens for them.
            if (date.type == MainAdapter.MyAdapterType.Help) {
                context.startActivity<WebActivity>(ZDActivity.dataKey() to AnswerEvalStore.Urls.helpUrl(), ZDActivity.titleKey() to "帮助中心")
            } else if (date.type == MainAdapter.MyAdapterType.AboutUs) {
                context.startActivity<PersonAboutActivity>()
            } else {
                // Any other type lands here, including Collection, Offline, History and FeedBack,
                // so those require signing in first.
                context.startActivity<LoginSelectActivity>()
            }
        }
    }
}
