/*
 * Base activity that ties a presenter's lifetime to the activity: the subclass supplies the
 * presenter, which gets this activity attached as its view in onCreate and detached in onDestroy.
 */
package com.obviren.university.app.app.jm_base

import android.content.Context
import android.os.Bundle
import com.obviren.university.app.view.ZDActivity

/**
 *  activity基类
 */
abstract class BaseJMActivity<V : JMView, T : JMPresenter<in V>> : ZDActivity(), JMView {
    /**
     * 获取mPresenter
     */
    protected abstract fun getMPresenter(): T

    /**
     * attach自己的presenter
     */
    protected abstract fun setMPresenter(mPresenter: T)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.getMPresenter().attachView(this as V)
    }

    /**
     *  销毁时解除绑定
     */
    override fun onDestroy() {
        super.onDestroy()
        this.getMPresenter().detachView()
    }

    /**
     *  获取上下文
     */
    override fun getContext(): Context {
        // The activity itself is the Context that presenters reach through JMView.
        return this
    }
}
