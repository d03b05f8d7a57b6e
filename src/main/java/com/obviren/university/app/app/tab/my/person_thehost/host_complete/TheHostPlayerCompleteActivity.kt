/*
 * Shows the summary screen after a host's live session ends. It reads two counts and a duration
 * that the caller put in the intent extras under key2, key3 and key4. It writes them into three
 * text views and logs AppConfig.totalDuration. Tapping the back view calls onBack.
 */
package com.obviren.university.app.app.tab.my.person_thehost.host_complete

import android.os.Bundle
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.LogUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.formatDuration

class TheHostPlayerCompleteActivity : ZDActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_the_host_player_complete)
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(false)
                .fullScreen(true)
                .init()

        intent.getStringExtra(ZDActivity.key1)
        // A missing extra falls back to 0, so a caller that omits any of key2 to key4 gets a zero
        // on screen rather than an error.
        val intrCount = intent.getIntExtra(ZDActivity.key2,0)
        val popCount = intent.getIntExtra(ZDActivity.key3,0)
        val duration = intent.getIntExtra(ZDActivity.key4,0)

        findViewById<TextView>(R.id.theHostPlayerCompletePop).text = popCount.toString()
        findViewById<TextView>(R.id.theHostPlayerCompleteIntr).text =  intrCount.toString()
        LogUtil.instance.logChunked("小林直播结束后："+ AppConfig.totalDuration)
        // The displayed time is the intent's key4 extra, not the AppConfig total logged above.
        findViewById<TextView>(R.id.theHostPlayerCompleteTimeTv).text = formatDuration(duration, true).toString()

        findViewById<TextView>(R.id.theHostPlayerCompleteBack).setOnClickListener {
            onBack()
        }

    }

}
