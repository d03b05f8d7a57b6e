/*
 * Shows a bottom-anchored dialog that lists the cast devices found by CastManager and connects to
 * the one the user taps. The constructor subscribes to ScreenState events before the view exists.
 * onCreate then builds the view and adapter, binds the SDK and starts browsing. Search results
 * arrive as events that refresh the list and title, and a start event closes the dialog. dismiss
 * stops browsing, notifies dismissCallback and disposes the event subscription, so the dialog
 * stops reacting after it closes.
 */
package com.obviren.university.app.app.cast_screen

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.zd.university.library.LogUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import app.screen.ScreenState
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.AnkoContext

class CastScreenDialog(
        var ctx: Context,
        var videoUrl: String,
        var position: Int ) : Dialog(ctx, R.style.dialog) {
    lateinit var dismissCallback: DismissListener
    var devices: List<LelinkServiceInfo>? = null
    var ui = CastScreenUi()
    var adapter: DiffRecyclerAdapter<LelinkServiceInfo>? = null
    var currentUrl = ""
    var savedPosition: Int = 0
    /**
     * Holds the single event subscription made in init; it is disposed in dismiss.
     */
    var disposables = CompositeDisposable()

    init {
        // Events can arrive before onCreate, when adapter is still null. In that case the list
        // update is skipped, but devices is still stored, and onCreate passes it to the adapter.
        RxUtil.subscribeEvent(ScreenState::class.java, disposables) {
            when (it.state) {
                PlayerListener.searchSuccess-> {
                    LogUtil.logChunked( "艾洛投屏activityD：搜索成功")
                    CastManager.getInstanceOrNull()?.apply {
                        devices = services
                        LogUtil.logChunked( "艾洛投屏activityD：搜索成功" + devices)
                        // The whole device list is replaced, and notifyDataSetChanged redraws
                        // every row regardless of what the diff found.
                        devices?.let { it2 -> adapter?.updateItems(it2);adapter?.notifyDataSetChanged();ui.title.text = "搜索成功" }
                    }

                }
                PlayerListener.searchFailed -> {
                    LogUtil.logChunked("艾洛投屏activityD：搜索失败")
                    ui.title.text = "搜索失败"
                }
                PlayerListener.start ->{
                    dismiss()
                }
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Browsing stops here, after the window closes, whether the dismiss came from the user or
        // from a start event.
        CastManager.getInstanceOrNull()?.stopBrowse2()
        // dismissCallback is lateinit and must be assigned before the dialog is dismissed, or this
        // line throws.
        dismissCallback.onDismiss()
        // This runs last, so the subscription is released only after the listener has been told.
        disposables.dispose()
    }

    private class ServiceDiffCallback : DiffCallback<LelinkServiceInfo> {
        override fun areItemsTheSame(oldItem: LelinkServiceInfo, newItem: LelinkServiceInfo): Boolean {
            // Rows are matched by device name alone, so two devices with the same name count as
            // one item.
            return oldItem.name == newItem.name
        }

        override fun getChangePayload(oldItem: LelinkServiceInfo, newItem: LelinkServiceInfo): Any? {
            // Every pair gets the same constant payload 1, and the device row's bind ignores the
            // payload.
            return 1
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createView(ctx))
        this.setCancelable(true)
        currentUrl = videoUrl
        savedPosition = position
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        ui.recyclerview.layoutManager = linearLayoutManager
        // devices may be null if no search has succeeded yet, or already filled if a success event
        // came before onCreate.
        adapter = DiffRecyclerAdapter<LelinkServiceInfo>(context, DeviceItemFactory()).attachTo(ui.recyclerview)
                .updateItems(devices)
                .withDiffCallback(ServiceDiffCallback())
        // A tap only starts the connection; the dialog closes when the start event arrives.
        adapter!!.setOnItemClickListener { view, item, i ->
            CastManager.getInstanceOrNull()?.connect2(item)
        }
        // bindSdk2 runs before startBrowse2, so the SDK is bound before searching begins.
        CastManager.getInstanceOrNull()?.bindSdk2()
        CastManager.getInstanceOrNull()?.startBrowse2()
    }

    override fun show() {
        super.show()
        // The window attributes are edited after super.show and reassigned below. Bottom gravity,
        // full width and zero padding make the dialog span the bottom edge of the screen.
        val layoutParams = window?.attributes
        layoutParams?.gravity = Gravity.BOTTOM
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.attributes = layoutParams
        window?.setWindowAnimations(R.style.myDialogStyle)
    }

    fun createView(ctx: Context): View {
        // Passing this as owner lets CastScreenUi fill its title and recyclerview fields, which
        // the dialog reads afterwards.
        return ui.createView(AnkoContext.create(ctx, this))
    }
}
