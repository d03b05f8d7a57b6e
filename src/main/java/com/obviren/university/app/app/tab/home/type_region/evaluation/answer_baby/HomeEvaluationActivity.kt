/*
 * Hosts the evaluation fragment inside an Anko-built screen. onCreate first sets the UI as the
 * content view, so that the container id exists. It then styles the status bar, commits
 * EvaluationFragment into that container through switchFragment, and sets up the play bar.
 * onActivityResult forwards results to UMShareAPI so that share flows can finish. mPresenter
 * exposes the presenter field, which starts as an EvaluationPresenterImpl built from request.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.gyf.immersionbar.ImmersionBar
import com.umeng.socialize.UMShareAPI
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby.fragment.EvaluationFragment
import org.jetbrains.anko.setContentView

class HomeEvaluationActivity : BaseJMActivity<EvaluationContract.EvaluationView, EvaluationContract.EvaluationPresenter>(), EvaluationContract.EvaluationView {

    /**
     * Created together with the activity from request; setting mPresenter can replace it later.
     */
    private var presenter: EvaluationContract.EvaluationPresenter = EvaluationPresenterImpl(request)

    /**
     * The getter returns the backing field and the setter replaces it, so whatever is assigned
     * here becomes the presenter used from then on.
     */
    override var mPresenter: EvaluationContract.EvaluationPresenter
        get() = this.presenter!!
        set(presenter) {
            this.presenter = presenter
        }

    lateinit var ui: EvaluationUi<HomeEvaluationActivity>
    lateinit var evaluationFragment: EvaluationFragment

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /** 友盟回调 */
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = EvaluationUi(disposables)
        ui.setContentView(this)
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).statusBarColor(R.color.color_gray_f3).init()
        evaluationFragment = EvaluationFragment()
        switchFragment(evaluationFragment).commit()
        ui.initPlayBar()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Sets the activity name again on every start, not only on the first.
        setActivityName("HomeEvaluationActivity")
    }

    /**
     * Starts as a blank Fragment that is never added to the manager. Each switchFragment call
     * replaces it with the target.
     */
    var currentFragment: Fragment = Fragment()

    /**
     * Returns the transaction uncommitted, so the caller must commit it, as onCreate does. A
     * target that is not yet added is put into the container and shown. An added target is shown
     * while the current fragment is hidden. Passing the current fragment hides it and shows it
     * again in the same transaction.
     */
    fun switchFragment(targetFragment: Fragment): FragmentTransaction {
        var transaction = supportFragmentManager.beginTransaction()
        if (!targetFragment.isAdded) {                // 如果目标Fragment没有被添加
            currentFragment.let {
                transaction.hide(it)
            }
            transaction.add(R.id.home_tab_layout_evaluation, targetFragment).show(targetFragment)
        } else {                                      // 如果目标Fragment已经被添加过了
            transaction.hide(currentFragment).show(targetFragment)
        }
        currentFragment = targetFragment              // 将targetFragment设为当前Fragment
        return transaction           // 返回FragmentTransaction供后续操作使用
    }


}
