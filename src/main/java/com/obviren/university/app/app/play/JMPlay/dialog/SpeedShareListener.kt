/*
 * Adds a speed-index callback, onShareType, to BackFinishListener.
 */
package com.obviren.university.app.app.play.JMPlay.dialog

import com.obviren.university.app.app.base.old_base.BackFinishListener

interface SpeedShareListener : BackFinishListener {
    fun onShareType(index: Int)
}
