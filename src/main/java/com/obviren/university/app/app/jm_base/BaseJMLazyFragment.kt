/*
 * Base fragment that runs lazyLoad once its view exists and setUserVisibleHint has marked it
 * visible, in whichever order those two arrive. Like the non-lazy base, it attaches itself to the
 * subclass's presenter between onCreate and onDestroy. It also keeps an id-to-view cache that is
 * cleared in onDestroyView.
 */
package com.obviren.university.app.app.jm_base

import android.content.Context
import android.os.Bundle
import android.view.View
import com.zd.university.library.base.BaseFragment

/**
 * 懒加载
 */
abstract class BaseJMLazyFragment<V : JMView, T : JMPresenter<in V>> : BaseFragment(), JMView {
    protected abstract fun getPresenter(): T
    protected abstract fun attachPresenter(presenter: T)

    /**
     * 获取上下文
     */
    override fun getContext(): Context {
        return this.requireActivity()
    }

    var fragmentName = ""

    private var mViewCache: HashMap<Int, View?>? = null

    /**
     * view用于判断
     */
    var isViewCreated = false

    /**
     * The keys are private, so other code reaches these strings only through the getters.
     */
    companion object {
        private const val KEY_OBJECT_1 = "Object1"
        private const val KEY_OBJECT_2 = "Object2"
        private const val KEY_OBJECT_3 = "Object3"
        private const val KEY_OBJECT_4 = "Object4"

        fun getObject1(): String {
            return KEY_OBJECT_1
        }

        fun getObject2(): String {
            return KEY_OBJECT_2
        }

        fun getObject3(): String {
            return KEY_OBJECT_3
        }

        fun getObject4(): String {
            return KEY_OBJECT_4
        }
    }

    /**
     *  用户可见
     */
    var isUserVisible = false

    /**
     *  创建
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.getPresenter().attachView(this as V)
    }

    /**
     *  销毁
     */
    override fun onDestroy() {
        super.onDestroy()

        this.getPresenter().detachView()
    }

    /**
     * 暂停
     */
    override fun onPause() {
        super.onPause()

    }

    /**
     * 继续
     */
    override fun onResume() {
        super.onResume()

    }

    /**
     * 绑定界面
     * @param view View
     * @param savedInstanceState Bundle?
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.isViewCreated = true

        // This covers the case where the fragment was marked visible before its view existed.
        this.loadIfReady()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            this.isUserVisible = true

            this.loadIfReady()
        } else {
            // Clearing the flag means a view created while hidden waits for the next visible hint
            // before loading.
            this.isUserVisible = false
        }
    }

    /**
     * 视图已创建且对用户可见时执行一次懒加载
     */
    fun loadIfReady() {
        // Example: a true hint that arrives first finds isViewCreated false and returns here; the
        // later onViewCreated passes both checks and loads.
        if (!this.isUserVisible || !this.isViewCreated) {
            return
        }

        this.lazyLoad()
        // Resetting both flags makes each load use up one view creation and one visible hint, so
        // repeated hints on the same view do not reload.
        this.isViewCreated = false
        this.isUserVisible = false
    }

    abstract fun lazyLoad()

    open fun findCachedView(mID: Int): View? {
        val cache = mViewCache ?: (HashMap<Int, View?>().also { mViewCache = it })
        var v: View? = cache[mID]
        // Same caching as BaseJMFragment: a stored null is looked up again next time, and a
        // missing root view returns null without caching.
        if (v == null) {
            val root = view ?: return null
            v = root.findViewById(mID)
            cache[mID] = v
        }
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()

        this.clearCachedViews()
    }

    open fun clearCachedViews() {
        mViewCache?.clear()
    }
}
