/*
 * Tracks live activities on a stack held by a single lazily created shared instance. Callers add
 * each activity when it is created and remove it when it ends, because finishing one does not take
 * it off the stack.
 */
package com.zd.university.library

import android.app.Activity
import java.util.Stack

/**
 * Activity管理类：用于Activity管理
 */
class AppManager {

    // Activity栈
    private val activityStack = Stack<Activity>()

    /**
     * 结束所有Activity
     */
    private fun finishAll() {
        activityStack.forEach { activity ->
            activity.finish()
        }
        activityStack.clear()
    }

    /**
     * 添加Activity到栈
     */
    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * 结束Activity（正常退出一个activity）
     */
    fun finishActivity(cls: Class<*>) {
        // Only the exact runtime class matches, so instances of subclasses are not finished.
        activityStack.forEach { iActivity ->
            if (iActivity.javaClass == cls) {
                iActivity.finish()
            }
        }
    }

    /**
     * 移除指定的Activity
     */
    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    companion object {
        private val instanceLazy = lazy { AppManager() }

        val instance: AppManager by instanceLazy
    }
}
