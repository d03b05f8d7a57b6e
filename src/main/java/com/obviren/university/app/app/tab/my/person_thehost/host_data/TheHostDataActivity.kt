/*
 * Displays the details of one past live session. The LiveHistoryBean passed under key1 fills the
 * title, a start-to-end time line, the duration and two counts, all set once in onCreate. The
 * presenter is an empty TheHostDataPresenterImpl, so nothing is fetched here and every value shown
 * comes from the intent.
 */
package com.obviren.university.app.app.tab.my.person_thehost.host_data

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_thehost.LiveHistoryBean
import com.obviren.university.app.util.formatDateTime
import com.obviren.university.app.util.formatDuration
import com.obviren.university.app.util.formatTime

class TheHostDataActivity :BaseJMActivity<TheHostDataContract.TheHostDataView,TheHostDataContract.TheHostDataPresenter>() ,TheHostDataContract.TheHostDataView{

    override var mPresenter: TheHostDataContract.TheHostDataPresenter = TheHostDataPresenterImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_the_host_data)

        findViewById<ImageView>(R.id.activity_base_back).setOnClickListener { onBack() }
        findViewById<TextView>(R.id.activity_base_title).text = "数据详情"

        // The !! throws if the caller did not put a LiveHistoryBean under key1.
        val bean = intent.getParcelableExtra<LiveHistoryBean>(ZDActivity.key1)!!
        findViewById<TextView>(R.id.personLiveDataTitle).text = bean.title
        // startTime and endTime are multiplied by 1000L, so the bean holds seconds and the
        // formatters receive milliseconds. The L makes the product a Long, so a seconds value such
        // as 1700000000 does not overflow Int when scaled.
        findViewById<TextView>(R.id.personLiveDataTime).text = "直播时间：" +  formatDateTime(bean.startTime*1000L) + "~" + formatTime(bean.endTime*1000L)
        findViewById<TextView>(R.id.personLiveDataTimeTv).text = formatDuration(bean.time).toString()
        findViewById<TextView>(R.id.personLiveDataNum).text = bean.watchNum.toString()
        findViewById<TextView>(R.id.personLiveDataIntr).text = bean.remarkNum.toString()

    }



}
