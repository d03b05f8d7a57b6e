/*
 * Declares a back-finish callback whose default body does nothing, so implementers override it
 * only when they need it.
 */
package com.obviren.university.app.app.base.old_base

/**
 * 监听后退事件
 */
interface BackFinishListener {
     fun onBackFinish() {}
}
