/*
 * Shows an EvaluationFragment inside the container R.id.home_tab_layout_evaluation, with the
 * layout built by HomeEvaluationUi. switchFragment only builds a transaction: it hides the current
 * fragment, adds or shows the target, and records the target as currentFragment. The caller must
 * commit that transaction, as onCreate does once at startup.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.child.evaluation

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import com.gyf.barlibrary.ImmersionBar
import com.obviren.university.app.R
import com.obviren.university.app.app.jm_base.BaseJMActivity
import com.obviren.university.app.app.tab.evaluation.EvaluationFragment
import org.jetbrains.anko.setContentView

class HomeEvaluationActivity : BaseJMActivity<HomeEvaluationContract.View, HomeEvaluationContract.Presenter>(), HomeEvaluationContract.View {
    override var mPresenter: HomeEvaluationContract.Presenter = HomeEvaluationPresenter(getRequest())

    lateinit var ui: HomeEvaluationUi<HomeEvaluationActivity>

    lateinit var evaluationFragment: EvaluationFragment
    /**
     * Starts as a blank Fragment rather than null, so the hide calls in switchFragment always get
     * a value. After the first switch it holds the evaluation fragment.
     */
    var currentFragment: Fragment = Fragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = HomeEvaluationUi()
        ui.setContentView(this)

        ImmersionBar.i(this).l().i(false).h(R.color.gray_f9f9).g()

        evaluationFragment = EvaluationFragment()
        // commitNow runs the transaction synchronously, before the loading view is hidden. The
        // AllowingStateLoss variant does not throw if the activity state was already saved.
        switchFragment(evaluationFragment).commitNowAllowingStateLoss()
        ui.hideLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.i(this).a()
    }

    override fun onStart() {
        super.onStart()
        setActivityName("HomeEvaluationActivity")
    }

    fun switchFragment(targetFragment: Fragment): FragmentTransaction {
        val transaction = supportFragmentManager.beginTransaction()
        // A target not yet attached is added to the container; one already attached is only shown
        // again, so it is not added twice.
        if (!targetFragment.isAdded) {
            val current: Fragment? = currentFragment
            if (current != null) {
                transaction.hide(current)
            }
            transaction.add(R.id.home_tab_layout_evaluation, targetFragment).show(targetFragment)
        } else {
            transaction.hide(currentFragment).show(targetFragment)
        }
        // Recorded before the caller commits, so the next switch hides this target.
        currentFragment = targetFragment
        return transaction
    }

}
