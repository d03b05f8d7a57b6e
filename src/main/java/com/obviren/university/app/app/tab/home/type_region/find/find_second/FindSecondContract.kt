/*
 * Declares the presenter and view pair for the find detail screen. The presenter loads share data
 * by URL, adds or removes a collect by id and records a topic behavior. The view gets the share
 * and collect results through its callbacks.
 */
package com.obviren.university.app.app.tab.home.type_region.find.find_second

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.home.type_region.find.FindResult
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.topicParams

object FindSecondContract {
    interface FindSecondView : BaseView {
        //获取分享
        fun onResponseShareFind(result: FindResult)

        //添加收藏
        fun onResponseShareFindAddCollect(result: SMResult)

        //取消收藏
        fun onResponseShareFindCliseCollect(result: SMResult)
    }

    /**
     * recordTopicBehavior has no matching view callback, so its outcome never reaches the view.
     */
    interface FindSecondPresenter : Presenter<FindSecondView> {
        //获取分享
        fun loadShareData(url: String)

        //添加收藏
        fun addCollect(id: String)

        //取消收藏
        fun cancelCollect(id: String)

        //发现详情
        fun recordTopicBehavior(params: topicParams)
    }
}
