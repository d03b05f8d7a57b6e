/*
 * Binds each DownInfo row of the downloading list and drives that row's download controls. Holders
 * made by the delegate share its disposables and its item listener. On each bind a holder fills in
 * the title, size and select icon, then maps the bean's DownState to a local state code and a play
 * icon. The holder's DownloadListener, once registered with DownloadHelper, rewrites progress,
 * speed, percentage, remaining time and state as events arrive. Play clicks post a
 * DownloadMutlitype event chosen from the current state, and select clicks report the row's
 * position.
 */
package com.obviren.university.app.app.tab.my.person_offline.fragment.downloading

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.download_service.DownloadConfig
import com.obviren.university.app.app.download_service.DownloadHelper
import com.obviren.university.app.app.download_service.DownloadListener
import com.obviren.university.app.app.tab.my.person_general.bean.PersonHotBean
import com.obviren.university.app.rxdownload.download.DownInfo
import com.obviren.university.app.rxdownload.download.DownState
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.formatDuration
import com.obviren.university.app.util.formatFileSize
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.item_my_offine_downloading_vh.view.*

class DownloadingVH(var disposables: CompositeDisposable) : DiffItemDelegate() {
    // Select clicks read this field afresh on every click, but each holder keeps the value it was
    // given at creation for completion reports.
    private var refreshListener: DownloadingVH.DownloadingItemListener? = null

    override fun createViewHolder(inflater: LayoutInflater, root: ViewGroup?, item: Any): DiffViewHolder<*> {
        // For completion to be reported, call setOnRefreshClick before holders are created,
        // because the listener is passed in once, here.
        return DownloadVH(inflater, root,refreshListener)
    }

    fun setOnRefreshClick(onRefreshClickInterface: DownloadingItemListener) {
        this.refreshListener = onRefreshClickInterface
    }

    private inner class DownloadVH(inflater: LayoutInflater, root: ViewGroup?, refreshListener: DownloadingItemListener?) : DiffViewHolder<DownInfo>(inflater, root, R.layout.item_my_offine_downloading_vh) {
        // 1 下载中，2 暂停中，3 错误或停止，4 等待中
        var state = 1
        /**
         * Replaced on every bind, so the listener's callbacks always describe the holder's current
         * bean, for example the chapterId sent on completion.
         */
        var bean = DownInfo()

        override fun setContents(bean: DownInfo, isInitialized: Boolean, context: Context, item: Any?, vhposition: Int) {
            this.bean=bean
            // Each bind adds one more subscription to the shared disposables, and all of them end
            // when that container is disposed. Every PersonHotBean received switches this row
            // between the select box and the play button.
            RxUtil.subscribe(PersonHotBean::class.java,disposables){data->
                if(data.isSelectVisiGone){
                    itemView.itemDownloadingSelect.visibility=View.VISIBLE
                    itemView.itemDownloadingPlay.visibility=View.GONE
                }else{
                    itemView.itemDownloadingSelect.visibility=View.GONE
                    itemView.itemDownloadingPlay.visibility=View.VISIBLE
                }
            }
            // The position is captured at bind time, so a click reports the index the row had when
            // it was last bound.
            itemView.itemDownloadingSelect.setOnClickListener { vh->onSelectClick(this@DownloadingVH,vhposition,vh) }
            itemView.itemDownloadingTitle.text=bean.title.toString()
            // Remaining time shows zero until onProgress supplies a figure.
            itemView.itemDownloadingTime.text="剩余0分0秒"
            // The size label uses audioSize, while the progress bar is scaled by countLength.
            itemView.itemDownloadingSize.text=bean.audioSize.formatFileSize()
            if (bean.isSelect){
                itemView.itemDownloadingSelect.setImageResource(R.mipmap.icon_my_baby_file_select)
            }else{
                itemView.itemDownloadingSelect.setImageResource(R.mipmap.icon_my_baby_file_noselect)
            }
             // Passing the holder lets the click read state when it happens, after any listener
             // callback has changed it.
             itemView.itemDownloadingPlay.setOnClickListener { view->onPlayClick(this@DownloadVH,bean,view) }

            // Every bound bean reports to DownloadHelper's shared callback rather than to this
            // holder.
            bean.listener=DownloadHelper.getInstance().callback
            LogUtil.logChunked("离线中心：我是当前正在下载的适配器，适配器刷新了没&&&&&&&&&&&&&&&")
            // Only the bean flagged isDownListener registers this holder as DownloadHelper's
            // single downloadInterface, replacing any earlier one. Other rows get no live
            // progress, and a registered holder rebound to another bean gives its place up.
            if(bean.isDownListener) {
                LogUtil.logChunked("离线中心：我是当前正在下载的适配器，只有我一个" + bean.id)
                DownloadHelper.getInstance().registerDownloadInterface(listener)
            } else if (DownloadHelper.getInstance().downloadInterface == listener) {
                DownloadHelper.getInstance().clearDownloadInterface(null)
            }
            // The bar is measured against the file's size, as onProgress measures it.
            itemView.itemDownloadProgressBar.max = bean.countLength.toInt()
            // FINISH and unknown states leave state unchanged, so the play button then acts
            // on this holder's previous value.
            when (bean.state) {
                // START gives state 1, so the next play click posts code 6.
                DownState.START-> {
                    LogUtil.logChunked("提示OFFLINE**********：起始状态")
                    itemView.itemDownloadProgressBar.progress = bean.readLength.toInt()
                    state=1
                    itemView.itemDownloadingPlay.setImageResource(R.mipmap.icon_course_details_play_paus)
                }
                // PAUSE gives state 2, so the next play click posts code 5.
                DownState.PAUSE-> {
                    LogUtil.logChunked("提示OFFLINE**********：暂停中")
                    itemView.itemDownloadProgressBar.progress = bean.readLength.toInt()
                    state=2
                    itemView.itemDownloadingPlay.setImageResource(R.mipmap.icon_course_details_play)
                        itemView.itemDownloadingSuccess.text="暂停中"
                }
                DownState.DOWN-> {//下载
                    LogUtil.logChunked("提示OFFLINE**********：继续下载")
                    LogUtil.logChunked("提示OFFLINE**********:小明数据库：其实这会还在后台下载")
                    itemView.itemDownloadProgressBar.progress = bean.readLength.toInt()
                    state=1
                    itemView.itemDownloadingSuccess.text="下载中"
                    itemView.itemDownloadingPlay.setImageResource(R.mipmap.icon_course_details_play_paus)
                }
                // STOP sets neither progress nor status text, so those views keep whatever this
                // holder last showed.
                DownState.STOP-> {
                    LogUtil.logChunked("提示OFFLINE**********：下载停止")
                    state=3
                    itemView.itemDownloadingPlay.setImageResource(R.mipmap.icon_course_details_play)
                }
                DownState.ERROR-> {
                    LogUtil.logChunked("提示OFFLINE**********：下載錯誤")
                    state=3
                    itemView.itemDownloadingPlay.setImageResource(R.mipmap.icon_course_details_play_dow_error)
                    itemView.itemDownloadingSuccess.text="下载错误"
                }
                DownState.FINISH-> {
                    LogUtil.logChunked("提示OFFLINE**********：下载完成")
                    LogUtil.logChunked("提示OFFLINE**********:小明数据库：FINISH")
                }
                // WAIT gives state 4, so a play click only shows a toast.
                DownState.WAIT-> {
                    state=4
                    LogUtil.logChunked("提示OFFLINE**********:小明数据库：WAIT")
                    itemView.itemDownloadingSuccess.text="等待中"//等待
                    itemView.itemDownloadProgressBar.progress = bean.readLength.toInt()
                    itemView.itemDownloadingPlay.setImageResource(R.mipmap.icon_course_details_play)
                }
                else-> {
                    LogUtil.logChunked("提示OFFLINE**********:小明数据库：else")
                }
            }
        }
        /**
         * One object per holder. Its identity is what DownloadHelper compares when deciding
         * whether to clear the interface on rebind.
         */
        var listener= object : DownloadListener{
            override fun onComplete() {
                // Resets the speed and reports the current bean's chapterId through the listener
                // captured at creation.
                itemView.itemDownloadingSpend.text = "0KB/S"
                LogUtil.logChunked("提示OFFLINE：下载结束")
                itemView.itemDownloadingSuccess.text = "完成"
                itemView.itemDownloadingPlay.setImageResource(R.mipmap.icon_course_details_play)
                LogUtil.logChunked("下载结束后刷新fragmnet数据" + bean.chapterId)
                refreshListener?.onDownloadComplete(bean.chapterId)
            }

            // The bar is rescaled to total on every event. For example, progress 2500000 of total
            // 10000000 gives 0.25 times 100, shown as 25%. With total 0 and progress 0 the float
            // division gives NaN, which toInt turns into 0%.
            override fun onProgress(progress: Long, total: Long, count: Double, gross: Double) {
                state=1
                itemView.itemDownloadProgressBar.max = total.toInt()
                itemView.itemDownloadProgressBar.progress = progress.toInt()
                // Speed is printed as the raw Double, such as 12.5KB/S.
                itemView.itemDownloadingSpend.text = "${count}KB/S"
                itemView.itemDownloadingSuccessNum.text = "${ (progress.toFloat()/total * 100).toInt()}%"
                itemView.itemDownloadingSuccess.text="下载中"
                itemView.itemDownloadingPlay.setImageResource(R.mipmap.icon_course_details_play_paus)
                // gross is truncated to an Int before it is formatted as a duration.
                itemView.itemDownloadingTime.text="剩余${(gross.toInt()).formatDuration(true)}"
            }

            override fun onError(e: Throwable?) {
                state=3
                itemView.itemDownloadingPlay.setImageResource(R.mipmap.icon_course_details_play_dow_error)
                itemView.itemDownloadingSpend.text="0KB/S"
                itemView.itemDownloadingSuccess.text="下载错误"
                LogUtil.logChunked("提示OFFLINE：失败$e")
            }
            override fun onStart() {
                itemView.itemDownloadingPlay.setImageResource(R.mipmap.icon_course_details_play_paus)
                state=1
                LogUtil.logChunked("提示OFFLINE:开始下载")
            }
            // Puts the row in state 2 with the paused label, so the next play click posts code 5.
            override fun onResume() {
                state=2
                LogUtil.logChunked("提示OFFLINE：暂停")
                itemView.itemDownloadingSpend.text = "0KB/S"
                itemView.itemDownloadingTime.text="剩余0分0秒"
                itemView.itemDownloadingSuccess.text="暂停中"
                itemView.itemDownloadingPlay.setImageResource(R.mipmap.icon_course_details_play)
            }
            // Puts the row in state 4 with the waiting label, so the next play click only shows a
            // toast.
            override fun onPause() {
                LogUtil.logChunked("提示OFFLINE：等待")
                state=4
                itemView.itemDownloadingPlay.setImageResource(R.mipmap.icon_course_details_play)
                itemView.itemDownloadingSuccess.text="等待中"
            }
            // Changes only the state, so the next click posts code 5 while the views stay as they
            // were.
            override fun onStop() {
                state=3
                LogUtil.logChunked("提示小明：停止")
            }

            // Only logs the saved path; no view changes.
            override fun onStatusChanged(t: DownInfo) {
                LogUtil.logChunked("提示OFFLINE：下载完成/文件地址->${t.savePath}")
            }

        }

        /**
         * 多选点击事件
         *
         * @param vh
         * @param vhposition
         */
        private fun onSelectClick(vh: DownloadingVH, vhposition: Int,view: View) {
            // If no listener has been set, the click does nothing.
            vh.refreshListener?.onItemSelected(vhposition)
        }

        /**
         * 播放，暂停，重新下载，下载
         * @param vh
         * @param view
         */
        private fun onPlayClick(vh: DownloadVH, bean: DownInfo, view: View) {
            // State 1 posts code 6, states 2 and 3 post code 5, and state 4 or any other value
            // shows a toast only.
            when(vh.state){
                1->RxUtil.post(DownloadConfig.DownloadMutlitype(6,bean))
                2->RxUtil.post(DownloadConfig.DownloadMutlitype(5,bean))
                3->RxUtil.post(DownloadConfig.DownloadMutlitype(5,bean))
                else->{
                    ToastHelper.showText("等待下载")
                }
            }
        }

    }
    // Implemented by the owner of the list: it receives selection positions and the chapterId of
    // each finished download.
    interface DownloadingItemListener{

        fun onItemSelected(index: Int)

        fun onDownloadComplete(chapter_id: Int)
    }
}
