/*
 * Shows a refreshable list of upcoming live broadcasts and lets the user reserve or cancel each
 * one. Data is pushed in by the host through updateHomeLiveData or arrives from the presenter in
 * onResponseHomeLive, and both replace homeLiveData, whose list feeds the diff adapter. A reminder
 * tap stores the item in selectedBean, sets reservationStatus and asks the presenter to update it.
 * The reply writes that status into the list and notifies the host, while calendar permission is
 * handled by a dialog whose nested callbacks finish the same toggle.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_fragment.preview

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tbruyelle.rxpermissions3.RxPermissions
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.storage
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseMvpFragment
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.home.type_region.live.HomeLiveData
import com.obviren.university.app.app.tab.home.type_region.live.HomeLiveResult
import com.obviren.university.app.app.tab.home.type_region.live.NoticeLiveListsBean
import com.obviren.university.app.app.tab.home.type_region.live.live_fragment.LiveCalendarUtil
import com.obviren.university.app.app.tab.home.type_region.live.live_player.LivePlayerActivity
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.ZDDialogResult
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog
import kotlinx.android.synthetic.main.activity_base_recyclerview.*
import org.jetbrains.anko.AnkoContext

class LivePreviewFragment : BaseMvpFragment<LivePreviewContract.LivePreviewView, LivePreviewContract.LivePreviewPresenterApi>(),
		LivePreviewContract.LivePreviewView {

	/**
	 * Stays null until onActivityCreated builds it, so updateHomeLiveData called before then only
	 * stores the data.
	 */
	var recyclerAdapter: DiffRecyclerAdapter<NoticeLiveListsBean>? = null

	var homeLiveData = HomeLiveData()
	var pageNumber = 1
	/**
	 * Status sent with the latest reservation request, 0 to cancel and 1 to reserve;
	 * onResponseLiveReservation copies it into the list on success.
	 */
	var reservationStatus = 0
	/**
	 * Last tapped item; the reservation reply is applied to the items whose liveId matches this
	 * one when the reply arrives.
	 */
	var selectedBean = NoticeLiveListsBean()

	/**
	 * Set in onAttach from the host context and called after every successful reservation.
	 */
	lateinit var previewListener: PreviewListener

	interface PreviewListener {
		fun onlivePreviewRefresh()
	}

	override var mPresenter: LivePreviewContract.LivePreviewPresenterApi = LivePreviewPresenter(request)

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// The host must implement PreviewListener; with any other host the cast fails and
		// attaching throws a ClassCastException.
		try {
			this.previewListener = context as PreviewListener
		} catch (e: Exception) {
			throw ClassCastException("Acitivty必须实现接口onlivePreviewRefresh")
		}
	}

	lateinit var uiComponent: LivePreviewLayout<LivePreviewFragment>

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		uiComponent = LivePreviewLayout()
		val ankoContext = AnkoContext.create(context, this)
		return uiComponent.createView(ankoContext)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		LogUtil.logChunked("示例直播预告测试onActivity")
		// Loading lasts until the check below picks the content or the empty status, based on
		// whatever data was pushed in before the view existed.
		activityBaseRecyclerViewStatusView.showLoading()
		val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
		baseRecyclerView.layoutManager = layoutManager
		val livePreviewAdapter = LivePreviewAdapter(disposables)
		livePreviewAdapter.setOnRemindViewClickListener(object : LivePreviewAdapter.OnRemindViewClickListener {
			override fun onRemindViewClick(bean: NoticeLiveListsBean) {
				selectedBean = bean
				// An empty stored token sends the tap to registerLoginListener, so a reservation
				// is only attempted with a non-empty token.
				val token = this@LivePreviewFragment.storage().getString(StorageKeys.token)
				if (token.isNotEmpty()) {
					toggleReservation(selectedBean)
				} else {
					registerLoginListener()
				}
			}
		})
		// The adapter starts from the list held at this moment; later changes reach it through
		// replaceData or updateList.
		recyclerAdapter = DiffRecyclerAdapter<NoticeLiveListsBean>(context, livePreviewAdapter)
				.setRecyclerView(baseRecyclerView)
				.setData(homeLiveData.noticeLive.lists)
				.setItemType(NoticeLiveListsBean::class.java, false, false)
				.setDiffCallback(ItemDiffCallback())
		recyclerAdapter?.setOnItemClick { _, data, _ ->
			val intent = Intent(context, LivePlayerActivity::class.java)
			intent.putExtra(ZDActivity.key1, data.liveId)
			intent.putExtra(ZDActivity.key2, data.liveStatus)
			// The player receives the live's id and status under key1 and key2, and is started for
			// a result with request code 17.
			startActivityForResult(intent, 17)
		}
		// With load-more switched off, only onRefresh below is triggered by the layout's gestures.
		baseSmartLayout.setEnableLoadMore(false)
		baseSmartLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
			override fun onLoadMore(refreshLayout: RefreshLayout) {
				// Example: with maxPage 3, page 2 advances to 3 and requests "3"; at page 3 the
				// footer shows no more data and nothing is requested.
				if (pageNumber < homeLiveData.noticeLive.maxPage) {
					pageNumber += 1
					mPresenter.loadLiveList(pageNumber.toString())
					refreshLayout.finishLoadMore()
				} else {
					refreshLayout.finishLoadMoreWithNoMoreData()
				}
			}

			override fun onRefresh(refreshLayout: RefreshLayout) {
				// Refreshing always restarts at page 1, which onResponseHomeLive handles as a full
				// replacement.
				pageNumber = 1
				mPresenter.loadLiveList(pageNumber.toString())
				refreshLayout.finishRefresh()
			}
		})
		if (homeLiveData.noticeLive.lists.isNotEmpty()) {
			activityBaseRecyclerViewStatusView.showContent()
		} else {
			activityBaseRecyclerViewStatusView.showStatus("还没有直播预告", R.mipmap.icon_default_live)
		}
	}

	/**
	 * A code other than 1, null data or an empty list all show the empty status, even when earlier
	 * items are already listed.
	 */
	override fun onResponseHomeLive(result: HomeLiveResult) {
		//预约 预告 直播
		if (result.code == 1 && result.data != null) {
			if (result.data!!.noticeLive.lists.isNotEmpty()) {
				activityBaseRecyclerViewStatusView.showContent()
				if (pageNumber == 1) {
					if (pageNumber == 1) {
						// On page 1 the no-more-data footer is cleared and homeLiveData is
						// replaced by the response as a whole.
						baseSmartLayout.resetNoMoreData()
						homeLiveData = HomeLiveData()
						homeLiveData = result.data!!
						baseSmartLayout.finishRefresh()
					} else {
						homeLiveData.noticeLive.lists.addAll(result.data!!.noticeLive.lists)
						baseSmartLayout.finishLoadMore()
					}
				}
				// The adapter gets the list from homeLiveData after the branch above has settled
				// which data it holds.
				recyclerAdapter?.replaceData(homeLiveData.noticeLive.lists)
			} else {
				activityBaseRecyclerViewStatusView.showStatus("还没有直播预告", R.mipmap.icon_default_live)
			}
		} else {
			activityBaseRecyclerViewStatusView.showStatus("还没有直播预告", R.mipmap.icon_default_live)
		}
	}

	/**
	 * On success, every item whose liveId equals selectedBean's takes reservationStatus, then the
	 * adapter is refreshed and the host told; the server message is toasted whatever the code.
	 */
	override fun onResponseLiveReservation(result: SMResult) {
		if (result.code == 1) {
			homeLiveData.noticeLive.lists.forEach {
				if (selectedBean.liveId == it.liveId) {
					it.isReservation = reservationStatus
				}
			}
			recyclerAdapter?.updateList(homeLiveData.noticeLive.lists)
			recyclerAdapter?.notifyDataSetChanged()
			//通知activity刷新
			previewListener.onlivePreviewRefresh()
		}
		ToastHelper.showText(result.message)
	}

	override fun onStart() {
		super.onStart()
		activityName = "LivePreviewFragment"
	}

	/**
	 * Toggles on the item's current isReservation: 1 sends "0", and any other value sends "1",
	 * each after setting reservationStatus to match. While AppConfig.isCompleted is false, the
	 * calendar event is also added or removed.
	 */
	fun toggleReservation(bean: NoticeLiveListsBean) {
		if (!AppConfig.isCompleted) {
			val rxPermissions = RxPermissions(this)
			val manifests = arrayOf<String>(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
			val manager = RxPermissionRequester(context, rxPermissions)
			val checkSelfPermission1 = manager.checkPermission(Manifest.permission.READ_CALENDAR)
			val checkSelfPermission2 = manager.checkPermission(Manifest.permission.WRITE_CALENDAR)

			// The explanation dialog appears only when neither calendar permission is granted;
			// otherwise the request and the calendar change run at once.
			if (checkSelfPermission1 != PackageManager.PERMISSION_GRANTED &&
					checkSelfPermission2 != PackageManager.PERMISSION_GRANTED) {
				//日历权限未授予时先弹出说明对话框
				val customDailog = RxPermissionDialog(context, ZDDialogResult("示例成长权限申请"
						, "当前功能需要系统日历的读写权限，将在日历新建提醒"
						, "授权"
						, "取消"))
				customDailog.show()
				customDailog.callback = RemindDialogCallback(customDailog, bean, this, manager, manifests)
			} else {
				if (bean.isReservation == 1) {
					reservationStatus = 0
					mPresenter.updateReservation(bean.liveId.toString(), "0")
					LiveCalendarUtil.deleteCalendarEvent(context, bean.title.toString())
				} else {
					reservationStatus = 1
					mPresenter.updateReservation(bean.liveId.toString(), "1")
					// Below API 24 the reservation is still sent, but no calendar event is added.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						LiveCalendarUtil.addCalendarEvent(context, bean.title.toString(), bean.subhead.toString(), bean.liveTime, 5)
					}
				}
			}
		} else {
			// Once isCompleted is set, reservations toggle on the server only, with no permission
			// check and no calendar change.
			if (bean.isReservation == 1) {
				reservationStatus = 0
				mPresenter.updateReservation(bean.liveId.toString(), "0")
			} else {
				reservationStatus = 1
				mPresenter.updateReservation(bean.liveId.toString(), "1")
			}
		}
	}

	/**
	 * Replaces the data from outside; before onActivityCreated the adapter is null and the data is
	 * only stored for the setup to use.
	 */
	fun updateHomeLiveData(result: HomeLiveData) {
		homeLiveData = result
		if (recyclerAdapter != null) {
			recyclerAdapter?.updateList(result.noticeLive.lists)
			recyclerAdapter?.notifyDataSetChanged()
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	//对话框监听
	class RemindDialogCallback(private val dialog: RxPermissionDialog,
							   private val bean: NoticeLiveListsBean,
							   private val fragment: LivePreviewFragment,
							   private val rxPermissionsManager: RxPermissionRequester,
							   private var ss: Array<String>) : ZDDialogCallback {
		//授权
		override fun onConfirm() {
			// The result callback is registered before the request so that the outcome reaches
			// PermissionResultCallback.
			dialog.dismiss()
			rxPermissionsManager.setRxPermissionsCallBack(PermissionResultCallback(bean, fragment))
			rxPermissionsManager.requestPermissions(ss)
		}

		//取消
		override fun onClose() {
			dialog.dismiss()
			// Cancelling sets isCompleted, so this tap and every later one skip the dialog and the
			// calendar and send only the server toggle.
			AppConfig.isCompleted = true
			if (bean.isReservation == 1) {
				fragment.reservationStatus = 0
				fragment.mPresenter.updateReservation(bean.liveId.toString(), "0")
			} else {
				fragment.reservationStatus = 1
				fragment.mPresenter.updateReservation(bean.liveId.toString(), "1")
			}
		}

		//监听授权结果
		class PermissionResultCallback(private val bean: NoticeLiveListsBean
									   , private val fragment: LivePreviewFragment) : RxPermissionRequester.PermissionCallback {

			/**
			 * Keeps the toggle to one run per callback even if a granted result arrives more than
			 * once.
			 */
			var flag = false

			override fun onPermissionResult(resultCode: Int) {
				if (resultCode == 1) {
					if (!flag) {
						flag = true
						if (bean.isReservation == 1) {
							fragment.reservationStatus = 0
							fragment.mPresenter.updateReservation(bean.liveId.toString(), "0")
							LiveCalendarUtil.deleteCalendarEvent(fragment.context, bean.title.toString())
						} else {
							fragment.reservationStatus = 1
							fragment.mPresenter.updateReservation(bean.liveId.toString(), "1")
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								LiveCalendarUtil.addCalendarEvent(fragment.context, bean.title.toString(), bean.subhead.toString(), bean.liveTime, 5)
							}
						}
					}
				} else {
					// Any result code other than 1 only shows a toast, and no reservation is sent.
					ToastHelper.showText("已被拒绝")
				}
			}
		}
	}

	/**
	 * Items are identified by liveId, and every changed item carries the same non-null payload 1.
	 */
	class ItemDiffCallback : DiffCallback<NoticeLiveListsBean> {
		override fun areItemsTheSame(oldItem: NoticeLiveListsBean, newItem: NoticeLiveListsBean): Boolean {
			return oldItem.liveId == newItem.liveId
		}

		override fun getChangePayload(oldItem: NoticeLiveListsBean, newItem: NoticeLiveListsBean): Any? {
			return 1
		}
	}
}
