/*
 * Binds one video chapter row of a course catalog list and drives its play, purchase and download
 * controls. TableContentVideo inflates the row and hands each CourseDetailsCatalogBean to
 * ViewHolder.bind, together with the shared CompositeDisposable. bind reads the course flag, the
 * purchase status, the stored isVip value and isTry to choose whether taps open
 * VideoChapterActivity or a purchase dialog. It also restores download progress from
 * DownloadDbUtil into the holder's downloadTask and state. Download taps post DownloadMutlitype
 * events through RxUtil, and DownloadHelper exposes a single downloadInterface slot, so only the
 * holder whose downloadListener sits there redraws progress, pause and completion.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.download_service.DownloadConfig
import com.obviren.university.app.app.download_service.DownloadHelper
import com.obviren.university.app.app.download_service.DownloadListener
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsCatalogBean
import com.obviren.university.app.app.tab.my.person_account.cash_register.CashRigisterActivity
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessCallback
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog
import com.obviren.university.app.rxdownload.download.DownInfo
import com.obviren.university.app.rxdownload.download.DownState
import com.obviren.university.app.rxdownload.download.bean.downInfo.DownInfoResult
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.util.formatDuration
import com.obviren.university.app.util.getNetworkType
import com.obviren.university.app.util.video.StoragePaths
import com.obviren.university.app.view.RoundProgressBar
import com.obviren.university.app.view.dialog.exit.ExitDialog
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback

import io.reactivex.disposables.CompositeDisposable

import java.io.File

import me.drakeet.multitype.ItemViewBinder

/**
 * The disposable is handed to every bind, so the RxUtil subscriptions made there belong to the
 * owner's CompositeDisposable.
 */
class TableContentVideo(var disposable: CompositeDisposable) :
	ItemViewBinder<CourseDetailsCatalogBean, TableContentVideo.ViewHolder>() {
	override fun onBindViewHolder(holder: ViewHolder, item: CourseDetailsCatalogBean) {
		holder.bind(item, disposable)
	}

	override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
		// Every view that ViewHolder looks up by id comes from this row layout.
		val layout = inflater.inflate(R.layout.item_course_detail_table_content_vh_audio, parent, false)
		return ViewHolder(layout)
	}

	class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

		//音频布局
		var context = itemView.context
		var subTitle = itemView.findViewById<TextView>(R.id.item_audio_sub_title)
		var auditionText = itemView.findViewById<TextView>(R.id.item_audio_audition_tv)
		var subText = itemView.findViewById<TextView>(R.id.item_audio_sub_tv)
		var downLayout = itemView.findViewById<LinearLayout>(R.id.item_audio_down_layout)
		var downImg = itemView.findViewById<ImageView>(R.id.item_audio_down_layout_img)
		var downProgress = itemView.findViewById<RoundProgressBar>(R.id.item_audio_down_layout_progress)
		var playLayout = itemView.findViewById<LinearLayout>(R.id.item_audio_play_layout)
		var playImg = itemView.findViewById<ImageView>(R.id.item_audio_play_layout_img)
		/**
		 * The DownInfo for this row's chapter. bindDownloadState loads it from the database or
		 * builds a new one, and it is set to null once completion is saved, so later reads check
		 * it first.
		 */
		var downloadTask: DownInfo? = null
		//downDB
		val dbUtil: DownloadDbUtil by lazy {
			DownloadDbUtil.getInstance()
		}
		//当前章节是否下载完成
		var finished: Boolean = false
		//保存章节信息
		var chapterId = ""
		/**
		 * The course-level record looked up in downloadClick; null means the database has no
		 * record for this course yet.
		 */
		var downInfo: DownInfoResult? = null
		//下载状态
		var state = 0

		/**
		 * Overwrites every click listener and download view on each call. For example, with
		 * course_flag 1, not bought, stored isVip 0 and isTry 1, the 试学 label shows and taps open
		 * the chapter; with isTry 0, all three taps go to showPurchaseDialog.
		 */
		fun bind(item: CourseDetailsCatalogBean, disposable: CompositeDisposable) {
			// A holder that takes the running download's progress gives it up when it is rebound
			// to another chapter.
			if (DownloadHelper.getInstance().downloadInterface == downloadListener && downloadTask?.chapterId != item.id) {
				DownloadHelper.getInstance().clearDownloadInterface(null)
			}
			// Example: sort 3 and title T give "3 | T".
			subTitle.text = item.sort.toString() + " | " + item.title
			// Formatted video duration, then the learner count, joined by " | ".
			subText.text = formatDuration(item.videoTime, true) + " | " + item.studyTotal + "人加入学习"
			downProgress.setTextColor(context.resources.getColor(R.color.color_theme))
			downProgress.setTextSize(30f)
			downProgress.setRoundWidth(7f)
			downProgress.setCircleColor(context.resources.getColor(R.color.color_gray_f3))
			downProgress.setCircleProgressColor(context.resources.getColor(R.color.color_theme))
			// Flag 0 skips every purchase check: the row always opens the chapter and allows
			// downloads.
			when (item.details.course_flag) {
				0 -> {
					auditionText.visibility = View.GONE
					bindDownloadState(item)
					playLayout.setOnClickListener {
						openChapter(item)
					}
					itemView.setOnClickListener {
						openChapter(item)
					}
					downLayout.setOnClickListener {
						downloadClick(item)
					}
				}
				1 -> {
					if (item.details.course_isBuy) {//已购买课程
						LogUtil.logChunked("${item.title}--当前章节购买状态--${item.details.course_isBuy}")
						auditionText.visibility = View.GONE
						bindDownloadState(item)
						playLayout.setOnClickListener {
							openChapter(item)
						}
						itemView.setOnClickListener {
							openChapter(item)
						}
						downLayout.setOnClickListener {
							downloadClick(item)
						}
					} else {
						LogUtil.logChunked("${item.title}--当前章节购买状态--${item.details.course_isBuy}")
						// Reached only for a flag 1 course that is not bought. Stored values 0, 2
						// and -1 fall back to the isTry check, while 1 gets the same access as a
						// bought course.
						when (createDialogBuilder(context).getInt(StorageKeys.isVip)) {
							0, 2, -1 -> {
								if (item.isTry == 1) {
									auditionText.text = "试学"
									auditionText.visibility = View.VISIBLE
									bindDownloadState(item)
									playLayout.setOnClickListener {
										openChapter(item)
									}
									itemView.setOnClickListener {
										openChapter(item)
									}
									downLayout.setOnClickListener {
										downloadClick(item)
									}
								} else {
									auditionText.visibility = View.GONE
									playLayout.setOnClickListener {
										showPurchaseDialog(item)
									}
									itemView.setOnClickListener {
										showPurchaseDialog(item)
									}
									downLayout.setOnClickListener {
										showPurchaseDialog(item)
									}
								}
							}
							1 -> {//是进入播放
								auditionText.visibility = View.GONE
								bindDownloadState(item)
								playLayout.setOnClickListener {
									openChapter(item)
								}
								itemView.setOnClickListener {
									openChapter(item)
								}
								downLayout.setOnClickListener {
									downloadClick(item)
								}
							}
						}
					}
				}
				// Flag 2 ignores the stored isVip value: an unbought chapter opens only when isTry
				// is 1.
				2 -> {
					if (item.details.course_isBuy) {//已购买课程
						auditionText.visibility = View.GONE
						bindDownloadState(item)
						playLayout.setOnClickListener {
							openChapter(item)
						}
						itemView.setOnClickListener {
							openChapter(item)
						}
						downLayout.setOnClickListener {
							downloadClick(item)
						}
					} else {
						if (item.isTry == 1) {
							auditionText.text = "试学"
							auditionText.visibility = View.VISIBLE
							bindDownloadState(item)
							playLayout.setOnClickListener {
								openChapter(item)
							}
							itemView.setOnClickListener {
								openChapter(item)
							}
							downLayout.setOnClickListener {
								downloadClick(item)
							}
						} else {
							auditionText.visibility = View.GONE
							playLayout.setOnClickListener {
								showPurchaseDialog(item)
							}
							itemView.setOnClickListener {
								showPurchaseDialog(item)
							}
							downLayout.setOnClickListener {
								showPurchaseDialog(item)
							}
						}
					}
				}
			}
			// The item flag marks the row whose chapter is downloading now. Registering here
			// replaces the listener DownloadHelper held, so progress follows this row after it is
			// rebound.
			if (item.isDownListener) {
				LogUtil.logChunked("我是当前正在下载的适配器，只有我一个" + item.id)
				DownloadHelper.getInstance().registerDownloadInterface(downloadListener)
			}
			//刷新下载状态---刷新播放状态
			RxUtil.subscribe(String::class.java, disposable) {
				// Matched against a fixed event string only. When the playing chapter equals
				// chapterId, the row switches to the downloaded icon, its download controls are
				// disabled and state returns to 0.
				if (it == "2131362609") {
					LogUtil.logChunked("纯视频通知刷新list")
					if (PlayNotification.playParams.chapterId == chapterId) {
						downImg.visibility = View.VISIBLE
						downProgress.visibility = View.GONE
						downImg.setImageResource(R.mipmap.icon_course_details_play_dow_success)
						downLayout.isEnabled = false
						downImg.isEnabled = false
						finished = true
						state = 0
					}
				}
			}
		}

		/**
		 * 弹出购买dialog
		 */
		private fun showPurchaseDialog(bean: CourseDetailsCatalogBean) {
			val dialog = TopUpSuccessDialog(
				context,
				R.mipmap.icon_course_no_buy,
				"未购买该课程",
				"购买后学习全部内容",
				"立即购买"
			)
			dialog.show()
			// The callback keeps this holder and bean, so the confirm button knows the context and
			// the course to buy.
			dialog.callback = PurchaseDialogListener(dialog, this, bean)
		}

		/**
		 * 购买dialog的按钮回调
		 */
		private class PurchaseDialogListener(
			private val dialog: TopUpSuccessDialog,
			private val holder: ViewHolder,
			private val bean: CourseDetailsCatalogBean
		) :
			TopUpSuccessCallback {
			override fun onClose() {
				dialog.dismiss()
			}

			/**
			 * Dismisses first. With a non-empty stored token it posts one fixed event and opens
			 * CashRigisterActivity with course_id as key1 and course_buyPrice as key2; otherwise
			 * it posts a different fixed event.
			 */
			override fun onConfirm() {
				dialog.dismiss()
				val token = createDialogBuilder(holder.context).getString(StorageKeys.token)
				if (token.isNotEmpty()) {
					RxUtil.post("2131362611")
					ActivityLauncher.startActivity(
							holder.context, CashRigisterActivity::class.java,
							ZDActivity.key1 to bean.details.course_id.toString(),
							ZDActivity.key2 to bean.details.course_buyPrice
					)
				} else {
					RxUtil.post("2131362384")
				}
			}
		}

		/**
		 * click章节
		 */
		private fun openChapter(bean: CourseDetailsCatalogBean) {
			// key1 carries the chapter id and key3 the course id.
			ActivityLauncher.startActivity(
					context, VideoChapterActivity::class.java,
					ZDActivity.key1 to bean.id,
					ZDActivity.key3 to bean.details.course_id
			)
		}

		/**
		 * 下载点击
		 */
		@SuppressLint("SetTextI18n", "CheckResult")
		private fun downloadClick(c: CourseDetailsCatalogBean) {
			// state 0 starts a download, 1 pauses and 2 resumes. bindDownloadState and
			// downloadListener set it; for example, a WAIT record gives 1, so the next tap pauses.
			when (state) {
				0 -> {//默认状态---点击下载
					// Looks up the course record by course id. Only when none exists is
					// downInfoResult filled with the course fields, so a course already on record
					// sends an empty DownInfoResult.
					downInfo = dbUtil.queryInfo(c.details.course_id.toLong())
					val downInfoResult = DownInfoResult()
					if (downInfo == null) {//没有这个课程
						downInfoResult.id = c.details.course_id.toLong()
						downInfoResult.imgUrl = c.details.course_masterImgUrl
						downInfoResult.title = c.details.course_tTitle
						downInfoResult.subTitle = c.details.course_subhead
						downInfoResult.tName = c.details.course_tName
						downInfoResult.tPosition = c.details.course_tTitle
					}
					// Returns before any download request when the chapter task has an empty
					// audioUrl; a null task passes this check.
					if (downloadTask != null) {
						if (downloadTask!!.audioUrl.isEmpty()) {
							ToastHelper.showText("章节数据音频文件异常")
							return
						}
					}
					// With wifiDownPrompt false the download starts at once. When it is true, the
					// network type decides: 2 asks in an ExitDialog, 1 starts the download, and
					// any other value only shows a toast.
					val flag = createDialogBuilder(context).getBoolean(StorageKeys.wifiDownPrompt)
					if (!flag) {//flag 为false
						startDownload(downInfoResult, c.details.course_id.toLong())
					} else {//flag 为true
						if (getNetworkType() == 2) {
							val exitDialog = ExitDialog(context, "当前网络环境为非wifi状态，确定要继续下载吗？")
							exitDialog.show()
							exitDialog.callback = object : ExitDialogCallback {
								// In this dialog the cancel button stores wifiNewPrompt as false
								// and starts the download; confirm only dismisses.
								override fun onCancel() {//保存状态
									createDialogBuilder(context).putBoolean(StorageKeys.wifiNewPrompt, false)
									startDownload(downInfoResult, c.details.course_id.toLong())
									exitDialog.dismiss()
								}

								override fun onConfirm() {
									exitDialog.dismiss()
								}
							}
						} else if (getNetworkType() == 1) {//wifi
							startDownload(downInfoResult, c.details.course_id.toLong())
						} else {//无网络
							ToastHelper.showText("请检查网络")
						}
					}
					// Shown after every state-0 tap that passes the audioUrl check, whichever
					// network branch ran above.
					ToastHelper.showText("已添加到下载中心")
				}
				1 -> {
					//暂停下载
					downImg.setImageResource(R.mipmap.icon_course_details_play)
					// Code 6 is posted with the current task. The icon changes here, but state is
					// not touched; the listener callbacks update it.
					RxUtil.post(DownloadConfig.DownloadMutlitype(6, downloadTask))
					ToastHelper.showText("已暂停")
				}
				// Code 5 is posted with the same task; onResume in downloadListener later sets
				// state to 2.
				2 -> {//继续下载
					downImg.setImageResource(R.mipmap.icon_course_details_play_dow)
					RxUtil.post(DownloadConfig.DownloadMutlitype(5, downloadTask))
					ToastHelper.showText("继续下载")
				}
			}
		}

		/**
		 * 开始下载
		 */
		@SuppressLint("CheckResult")
		fun startDownload(downInfoResult: DownInfoResult?, courseId: Long) {
			// Only a holder that starts a download while none is running registers its listener
			// and posts code 2. Otherwise code 4 is posted, and this row shows the task's saved
			// progress without receiving callbacks.
			val hasTask = DownloadHelper.getInstance().hasDownloadingTask()
			if (!hasTask) {
				LogUtil.logChunked("谁下载谁接收service下载回调${downloadTask?.chapterId}")
				DownloadHelper.getInstance().registerDownloadInterface(downloadListener)
				RxUtil.post(DownloadConfig.DownloadMutlitype(2, downloadTask, courseId, downInfoResult))
			} else {
				LogUtil.logChunked("等待下载不接收service下载回调${downloadTask?.chapterId}")
				RxUtil.post(DownloadConfig.DownloadMutlitype(4, downloadTask, courseId, downInfoResult))
				downImg.visibility = View.VISIBLE
				downProgress.progress = downloadTask!!.readLength.toInt()
				downProgress.visibility = View.VISIBLE
			}
		}

		/**
		 * 绑定下载状态
		 */
		private fun bindDownloadState(bean: CourseDetailsCatalogBean) {
			//刷新下载状态、下载完成保存刷新
			val downInfo = dbUtil.queryDownInfo(bean.id)
			//判断DB是否有数据
			if (downInfo != null) {
				// A stored chapter record replaces the holder's task, so pause and resume events
				// carry the same DownInfo the database holds. The download controls are re-enabled
				// before the state is examined.
				downloadTask = downInfo
				// Reassigned on every bind that finds a record, so the stored task reports to
				// DownloadHelper's current callback.
				downloadTask!!.listener = DownloadHelper.getInstance().callback//只要有下载就更换
				downImg.isEnabled = true
				downLayout.isEnabled = true
				finished = false
				// DOWN, START and PAUSE map to state 2, WAIT to 1, and FINISH, STOP, ERROR and any
				// other state to 0. The running states also redraw the ring from readLength.
				when (downloadTask!!.state) {
					DownState.DOWN -> {
						state = 2
						LogUtil.logChunked("提示adapter：继续下载")
						LogUtil.logChunked("提示adapter:冷冰冰数据库：其实这会还在后台下载进度：${downloadTask?.readLength}--max:${downloadTask?.countLength}")
						downImg.visibility = View.VISIBLE
						downProgress.progress = downloadTask!!.readLength.toInt()
						downProgress.visibility = View.VISIBLE
					}
					DownState.FINISH -> {
						state = 0
						LogUtil.logChunked("提示adapter：下载完成")
						LogUtil.logChunked("提示adapter:冷冰冰数据库：FINISH")
						if (downloadTask != null) {
							//更新当前chapterUrl
							val path = downloadTask!!.savePath
							// Points the bean's audioUrl at the local file before the record is
							// saved and downloadTask is cleared. For chapter 42 that is
							// videoDir/ilove42.mp4.
							bean.audioUrl = path
						}
						downImg.setImageResource(R.mipmap.icon_course_details_play_dow_success)
						downImg.isEnabled = false
						downLayout.isEnabled = false
						finished = true
						if (downloadTask != null) {
							dbUtil.updateInfo(downloadTask)
							dbUtil.save()
							downloadTask = null
						}
					}
					DownState.START -> {
						LogUtil.logChunked("提示adapter：起始状态")
						downImg.visibility = View.VISIBLE
						downProgress.progress = downloadTask!!.readLength.toInt()
						downProgress.visibility = View.VISIBLE
						state = 2
					}
					DownState.PAUSE -> {
						LogUtil.logChunked("提示adapter：暂停中")
						state = 2
						downImg.visibility = View.VISIBLE
						downProgress.progress = downloadTask!!.readLength.toInt()
						downProgress.visibility = View.VISIBLE
						downImg.setImageResource(R.mipmap.icon_course_details_play)
					}
					// A waiting task gets state 1, so a tap on the row pauses it.
					DownState.WAIT -> {
						LogUtil.logChunked("提示冷冰冰等待：等待1111")
						downImg.visibility = View.VISIBLE
						downProgress.progress = downloadTask!!.readLength.toInt()
						downProgress.visibility = View.VISIBLE
						state = 1
					}
					DownState.STOP -> {
						state = 0
						LogUtil.logChunked("提示adapter：下载停止")
					}
					DownState.ERROR -> {
						state = 0
						LogUtil.logChunked("提示adapter：下載錯誤")
						// The stored record is flagged as an error and state 0 lets the next tap
						// start over.
						dbUtil.markError(downloadTask)
					}
					else -> {
						state = 0
						LogUtil.logChunked("提示adapter:冷冰冰数据库：else")
						downImg.setImageResource(R.mipmap.icon_course_details_play_dow)
						downImg.isEnabled = true
						downLayout.isEnabled = true
						finished = false
					}
				}
			} else {
				//DB没有数据
				downImg.setImageResource(R.mipmap.icon_course_details_play_dow)
				// With no record, the row is reset to the download icon with a hidden, zeroed
				// ring. A new DownInfo is then built from the bean, saved as
				// videoDir/ilove<chapter id>.mp4.
				downImg.isEnabled = true
				downLayout.isEnabled = true
				downProgress.progress = 0
				downProgress.visibility = View.GONE
				finished = false
				state = 0
				val videoDir = StoragePaths.videoDir
				val file = File(videoDir, "ilove" + bean.id + ".mp4")
				// The video URL fills both the constructor and audioUrl, which downloadClick
				// checks for emptiness.
				downloadTask = DownInfo(bean.videoUrl)
				downloadTask!!.id = bean.id.toLong()
				downloadTask!!.setUpdateProgress(true)
				downloadTask!!.savePath = file.absolutePath
				downloadTask!!.infoId = bean.details.course_id.toLong()
				downloadTask!!.chapterId = bean.id
				downloadTask!!.sort = bean.sort
				downloadTask!!.`try` = bean.isTry
				downloadTask!!.title = bean.title
				downloadTask!!.chapterType = 1
				downloadTask!!.studyTotal = bean.studyTotal
				downloadTask!!.releaseTime = bean.releaseTime
				downloadTask!!.audioUrl = bean.videoUrl
				downloadTask!!.audioTime = bean.videoTime
				downloadTask!!.collection = bean.is_Collection
				downloadTask!!.audioSize = bean.videoSize
				//设置listener
				downloadTask!!.listener = DownloadHelper.getInstance().callback
			}
		}
		/**
		 * 下载单独的listener
		 */
		var downloadListener: DownloadListener = object : DownloadListener {
			// Shows a zeroed ring and disables the icon; state 1 makes the next tap pause.
			override fun onStart() {
				downImg.visibility = View.VISIBLE
				downProgress.progress = 0
				downProgress.visibility = View.VISIBLE
				downImg.isEnabled = false
				state = 1
			}

			// Only posts a fixed String event; the DownInfo argument is not read here.
			override fun onStatusChanged(t: DownInfo) {
				RxUtil.post("2131362610")
			}

			// state 2 makes the next tap resume.
			override fun onResume() {
				LogUtil.logChunked("提示冷冰冰：暂停")
				state = 2
			}

			// Keeps the icon and ring visible; state is left unchanged.
			override fun onPause() {
				downImg.visibility = View.VISIBLE
				downProgress.visibility = View.VISIBLE
			}

			// Switches the row to the finished look and disables both download controls. The
			// database is saved only while a task is held, and then the task is released.
			override fun onComplete() {
				downImg.visibility = View.VISIBLE
				downProgress.visibility = View.GONE
				downImg.setImageResource(R.mipmap.icon_course_details_play_dow_success)
				downImg.isEnabled = false
				downLayout.isEnabled = false
				finished = true
				state = 0
				if (downloadTask != null) {
					dbUtil.save()
					downloadTask = null
				}
			}

			// Restores the download icon and enables the controls. The task is flagged as an error
			// in the database, and state 0 lets a tap start again.
			override fun onError(e: Throwable?) {
				LogUtil.logChunked("提示冷冰冰：失败" + e)
				downImg.visibility = View.VISIBLE
				downProgress.visibility = View.GONE
				downImg.setImageResource(R.mipmap.icon_course_details_play_dow)
				downImg.isEnabled = true
				downLayout.isEnabled = true
				dbUtil.markError(downloadTask)
				state = 0
			}

			override fun onStop() {
				state = 0
				LogUtil.logChunked("提示冷冰冰：停止")
			}

			// The ring's max follows the total length; for example, readLength 300 of countLength
			// 1000 fills 30%. state 1 makes the next tap pause.
			override fun onProgress(readLength: Long, countLength: Long, networkSpeed: Double, progress: Double) {
				downProgress.max = countLength.toInt()
				downProgress.progress = readLength.toInt()
				state = 1
			}
		}
	}
}
