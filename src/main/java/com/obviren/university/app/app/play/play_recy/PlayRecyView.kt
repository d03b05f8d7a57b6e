/*
 * Panel callback; onSort has an empty default, so overriding it is optional.
 */
package com.obviren.university.app.app.play.play_recy

import com.obviren.university.app.app.base.old_base.BackFinishListener

interface PlayRecyView : BackFinishListener {

    /**
     * 排序
     */
    fun onSort() {
    }
}
