/*
 * Shows the user's babies in a list and lets the user add, edit or delete a baby, or mark one as
 * default. Each request goes through PersonBabyPresenter, and the matching onResponse callback
 * updates the adapter. The list is fetched in onCreate and again on any resume that follows
 * onStop, which the isResume flag tracks. Changing the default baby also clears the stored baby
 * answers and AppConfig.answerEvalList. The bottom play bar's state follows
 * PlayNotification.playParams, checked on each resume and on play_bar events received through
 * RxUtil.
 */
package com.obviren.university.app.app.tab.my.person_baby

import android.os.Bundle
import android.view.View

import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_baby.adapter.PersonBabyAdapter
import com.obviren.university.app.app.tab.my.person_baby.baby_sex.BabySexActivity
import com.obviren.university.app.app.tab.my.person_baby.bean.PersonBabyResult
import com.obviren.university.app.app.tab.my.person_setting.personal_info.PersonalInfoActivity
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.InfoBean
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.view.dialog.exit.ExitDialog
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback

import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

class PersonBabyListActivity : ZDActivity(), PersonBabyView {

    lateinit var ui: PersonBabyListUi<PersonBabyListActivity>

    lateinit var model: PersonBabyPresenter

    lateinit var adapter: PersonBabyAdapter

    /**
     * Set by onStop and cleared by onResume, so the list reloads when the user comes back to this
     * screen, but not on the first resume after onCreate.
     */
    var isResume = false

    /**
     * Subscribes to String events tied to disposables; for a play_bar event, the play view state
     * changes only when playParams.isPlay is 2.
     */
    init {
        RxUtil.receive(String::class.java,disposables){
            event ->
            if(event ==  R.id.play_bar.toString()) {
                if(PlayNotification.playParams.isPlay == 2) {
                    ui.setBottomPlayViewState(View.GONE, View.VISIBLE, this)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = PersonBabyListUi<PersonBabyListActivity>(this,disposables)
        ui.setContentView(this)
        model = PersonBabyPresenter(request, this)
        // 添加宝宝
        ui.subtitleView?.setOnClickListener { startBabySexActivity(it) }
        adapter = PersonBabyAdapter(this, this)
        ui.recyclerView.adapter = adapter
        // Starts the adapter with an empty list so the RecyclerView has data before the request
        // returns.
        val babies = ArrayList<InfoBean>()
        adapter.updateBabies(babies)
        ui.startLoadingAnimation()
        onRequestBabyList()
    }

    fun onPlayView() {
        RxUtil.post(R.id.play_bar.toString())
        // A non-empty title passes VISIBLE as the second state; an empty title passes GONE for
        // both.
        if (PlayNotification.playParams.title.isNotEmpty())
            ui.setBottomPlayViewState(View.GONE, View.VISIBLE, this)
        else
            ui.setBottomPlayViewState(View.GONE, View.GONE, this)
    }

    override fun onRequestBabyDefault(id: String, defaultType: Int) {
        LoadingDialogUtil.showLoading(this)
        model.onRequestBabyDefault(id, defaultType)
    }

    override fun onRequestBabyDelete(id: String) {
        val dialog = ExitDialog(this, "确定要删除宝宝么？")
        dialog.show()
        // Here onCancel is the callback that shows loading and sends the delete request, while
        // onConfirm only dismisses the dialog.
        dialog.callback = (object : ExitDialogCallback {
            override fun onCancel() {
                LoadingDialogUtil.showLoading(this@PersonBabyListActivity)
                model.onRequestBabyDelete(id)
                dialog.dismiss()
            }

            override fun onConfirm() {
                dialog.dismiss()
            }
        })
    }

    override fun onRequestBabyEdit(bean: InfoBean) {
        startActivity<PersonalInfoActivity>(ZDActivity.key2 to 2, ZDActivity.key3 to bean)
    }

    override fun onRequestBabyList() {
        model.onRequestBabyList()
    }

    override fun onResponseBabyDefault(result: SMResult, id: String, defaultType: Int) {
        if (result.code == 1) {
            val babies = adapter.items2
            // Only a defaultType other than 1 changes anything: the matching baby gets is_default
            // 1 and every other baby gets 2. For example, ids 5, 7 and 9 with id "7" give 7 the
            // value 1, and 5 and 9 the value 2. The adapter refresh and the clearing of stored
            // answers run on every pass of the loop.
            if (defaultType != 1) {
                babies.forEach {
                    if (it.id.toString() == id) {
                        it.is_default = 1
                        adapter.updateBabies(babies)
                        createDialogBuilder(this).remove(StorageKeys.babyAnswer)
                        createDialogBuilder(this).remove(StorageKeys.babyAnswerTime)
                        AppConfig.answerEvalList = ArrayList()
                    } else {
                        it.is_default = 2
                        adapter.updateBabies(babies)
                        createDialogBuilder(this).remove(StorageKeys.babyAnswer)
                        createDialogBuilder(this).remove(StorageKeys.babyAnswerTime)
                        AppConfig.answerEvalList = ArrayList()
                    }
                }
            } else {
                LogUtil.logChunked("七七:默认相同不操作")
            }
        }
        // The server message is shown whether or not the code is 1.
        ToastHelper.showText(result.message)
    }

    override fun onResponseBabyDelete(result: SMResult, id: String) {
        if (result.code == 1) {
            val beans = adapter.items2
            // Removes the baby locally for immediate feedback, then fetches the full list again
            // from the presenter.
            val newBeans = beans.filter { it.id.toString() != id }.toMutableList()
            adapter.updateBabies(newBeans)
            onRequestBabyList()
        }
        ToastHelper.showText(result.message)
    }

    override fun onResponseBabyList(result: PersonBabyResult) {
        if (result.code == 1) {
            ui.showContent()
            // An empty list shows the default view with an add prompt and blanks the stored baby
            // head thumbnail.
            if (result.data.isNotEmpty()) {
                adapter.updateBabies(result.data)
            } else {
                ui.showDefaultView(R.mipmap.icon_default_mybaby, "还没有宝宝", "添加宝宝")
                createDialogBuilder(this).putString(StorageKeys.babyHeadThumb, "")
            }
        } else {
            ToastHelper.showText(result.message)
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("PersonBabyListActivity")
    }

    override fun onBackFinish() {
        onBack()
    }

    private fun startBabySexActivity(view: View) {
        startActivity<BabySexActivity>()
    }

    override fun onResume() {
        super.onResume()
        onPlayView()
        // Skips the first resume after onCreate, because onCreate has already requested the list.
        if (isResume) {
            isResume = false
            LoadingDialogUtil.showLoading(this)
            onRequestBabyList()
        }
    }

    override fun onStop() {
        super.onStop()
        isResume = true
    }

}
