/*
 * Builds the home screen's content by inflating fragment_home_v3 inside an Anko vertical layout,
 * then caches its child views in lateinit fields for the fragment to use. Every field except
 * linearLayout is assigned only inside createContentView. Reading one of them before that method
 * has run throws UninitializedPropertyAccessException.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zd.university.library.view.BaseStateView
import com.obviren.university.app.R
import com.obviren.university.app.view.TextSwitchView
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView
import org.jetbrains.anko.verticalLayout

class HomeFragmentLayout<T> :BaseStateView<T>() {
    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
               // The vertical layout is passed as parent so the inflated root gets its layout
               // params, but attachToRoot is false. That makes the addView call at the end the
               // only attach; attaching here as well would add the view twice.
               var mView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.fragment_home_v3, this@verticalLayout,false)
                // Each ID must exist in fragment_home_v3 with the declared view class. A missing
                // ID returns null and fails on assignment to these non-null properties, and a
                // different class fails the cast.
                refreshLayout = mView.findViewById(R.id.home_smartrefresh)
                toolbar = mView.findViewById(R.id.home_toolbar)
                homeBabyImg = mView.findViewById(R.id.home_add_baby_img)
                searchLayout = mView.findViewById(R.id.home_search_layout)
                messageImg = mView.findViewById(R.id.home_message_img)
                messageRound = mView.findViewById(R.id.home_message_round)
                moreImg = mView.findViewById(R.id.home_more_img)
                searchHintTv = mView.findViewById(R.id.home_search_layout_totle_tv)
                recyclerview = mView.findViewById(R.id.home_recyclerview)
                addBabyRelayout = mView.findViewById(R.id.home_add_baby_relayout)
                addBabyClose = mView.findViewById(R.id.home_add_baby_close)
                addView(mView)
        }
    }
    /***************************标题***************************/
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var linearLayout: LinearLayout
    lateinit var toolbar: androidx.appcompat.widget.Toolbar// 标题
    lateinit var searchLayout: ConstraintLayout //搜索框布局
    lateinit var searchHintTv: TextSwitchView // 搜索框提示语
    lateinit var messageImg: ImageView//消息通知按钮
    lateinit var moreImg: ImageView
    lateinit var homeBabyImg: MyConrnersNiceImageView//图标
    lateinit var messageRound: TextView //系统通知小红点
    lateinit var recyclerview: RecyclerView
    lateinit var addBabyRelayout:RelativeLayout
    lateinit var addBabyClose:ImageView
}
