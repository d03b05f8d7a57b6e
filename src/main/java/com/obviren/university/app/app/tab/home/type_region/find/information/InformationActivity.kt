/*
 * Hosts FindFragment in the informationFrameLayout container of this screen. onCreate inflates the
 * layout, sets a light status bar with dark text, creates the fragment and commits the transaction
 * that switchFragment builds. switchFragment records the shown fragment in currentFragment, hides
 * it, and adds or shows the target. Activity results are passed on to UMShareAPI.
 */
package com.obviren.university.app.app.tab.home.type_region.find.information

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.gyf.immersionbar.ImmersionBar
import com.umeng.socialize.UMShareAPI
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.tab.home.type_region.find.FindFragment

class InformationActivity : BaseJMActivity<InformationContract.InformationView, InformationContract.InformationPresenter>(), InformationContract.InformationView {

    lateinit var findFragment: FindFragment

    override var mPresenter: InformationContract.InformationPresenter = InformationPresenterImpl(request)

    var currentFragment: Fragment = Fragment()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result on so the share library receives results for screens it started from
        // this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_information)
        ImmersionBar.with(this).statusBarColor(R.color.color_gray_f3).statusBarDarkFont(true)
        findFragment = FindFragment()
        switchFragment(findFragment).commit()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        setActivityName("HomeEvaluationActivity")
    }

    /**
     * Returns the transaction uncommitted, so the caller must call commit. A target not yet added
     * is added to the container; an added one is only shown again.
     */
    fun switchFragment(targetFragment: Fragment): FragmentTransaction {
        val transaction = supportFragmentManager.beginTransaction()
        //判断当前的Fragment是否已经加过
        if (!targetFragment.isAdded) {
            if (currentFragment != null)
                transaction.hide(currentFragment!!)
            transaction.add(R.id.informationFrameLayout, targetFragment).show(targetFragment)
        } else {
            transaction.hide(currentFragment).show(targetFragment)
        }
        currentFragment = targetFragment
        return transaction
    }
}
