/*
 * Base fragment that attaches itself to the subclass's presenter in onCreate and detaches it in
 * onDestroy. It also keeps a lazily built id-to-view cache over its root view. findCachedViewById
 * fills the cache and onDestroyView empties it, so lookups never return views from a hierarchy
 * that has been torn down.
 */
package com.obviren.university.app.app.jm_base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obviren.university.app.view.ZDFragment

/**
 * fragment基类
 */
abstract class BaseJMFragment<V : JMView, T : JMPresenter<in V>> : ZDFragment(), JMView {

    /**
     * 获取mPresenter
     */
    protected abstract fun getPresenter(): T

    /**
     * attach自己的presenter
     */
    protected abstract fun attachPresenter(presenter: T)

    /**
     *  获取上下文
     */
    override fun getContext(): Context {
        // requireActivity throws IllegalStateException while the fragment is not attached, so
        // callers only ever get a non-null Context.
        return this.requireActivity()
    }

    /**
     * 创建的时候
     * @param savedInstanceState Bundle?
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.getPresenter().attachView(this as V)
    }

    /**
     * 创建布局
     * @param inflater LayoutInflater
     * @param container ViewGroup?
     * @param savedInstanceState Bundle?
     * @return View?
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * 销毁的时候
     */
    override fun onDestroy() {
        super.onDestroy()

        this.getPresenter().detachView()
    }

    /**
     * 获取View的方法
     */
    private var mViewCache: HashMap<Int, View?>? = null

    override fun findCachedViewById(id: Int): View? {
        val cache = mViewCache ?: (HashMap<Int, View?>().also { mViewCache = it })
        var v: View? = cache[id]
        // A miss, including a stored null, triggers a fresh findViewById. With no root view yet,
        // or after it is destroyed, null is returned and nothing is cached.
        if (v == null) {
            val root = view ?: return null
            v = root.findViewById(id)
            cache[id] = v
        }
        return v
    }

    /**
     * 销毁布局的时候
     */
    override fun onDestroyView() {
        super.onDestroyView()

        this.clearViewCache()
    }

    /**
     * 清空View缓存
     */
    override fun clearViewCache() {
        mViewCache?.clear()
    }
}
