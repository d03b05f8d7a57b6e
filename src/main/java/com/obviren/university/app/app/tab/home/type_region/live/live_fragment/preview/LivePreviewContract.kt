/*
 * Pairs the live-preview screen with its presenter: the presenter loads a page of upcoming lives
 * or changes one reservation, and the view receives each reply through the matching response
 * method.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_fragment.preview

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.home.type_region.live.HomeLiveResult
import com.obviren.university.app.request.SMResult

object LivePreviewContract {
	interface LivePreviewView : BaseView {
		//响应直播预告信息
		fun onResponseHomeLive(result: HomeLiveResult)

		//响应预约返回状态
		fun onResponseLiveReservation(result: SMResult)
	}

	//中间人
	interface LivePreviewPresenterApi : Presenter<LivePreviewView> {
		//请求直播补告信息
		fun loadLiveList(pageNumber: String)

		//预约
		fun updateReservation(id: String, status: String)
	}
}
