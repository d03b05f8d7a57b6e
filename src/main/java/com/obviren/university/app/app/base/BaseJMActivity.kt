/*
 * Activity base that ties a presenter to the activity lifecycle: the presenter is attached to this
 * activity after super.onCreate and detached after super.onDestroy, and the activity returns
 * itself as the view's context.
 */
package com.obviren.university.app.app.base

import android.os.Bundle
import com.zd.university.library.base.BaseActivity
import com.obviren.university.app.app.base.old_base.ZDActivity

abstract class BaseJMActivity<V : BaseView, T : Presenter<in V>> : ZDActivity(), BaseView {

    protected abstract var mPresenter: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this as V)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun getContext(): BaseActivity {
        return this
    }
}
