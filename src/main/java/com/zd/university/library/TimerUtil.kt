/*
 * Keeps one shared fixed-rate scheduler that, on each tick, posts every registered action string
 * through RxUtil.post. The first startTimer creates it, and it shuts down once stopTimer empties
 * the list, so its period is the time from the call that started it.
 */
package com.zd.university.library

import com.zd.university.library.rx.RxUtil
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object TimerUtil {

    private var scheduler: ScheduledExecutorService? = null
    private val timerActions: MutableList<String> = CopyOnWriteArrayList()

    var isRunning = false

    private fun run() {
        timerActions
                .forEach {
                    RxUtil.post(it)
                }
    }

    fun stopTimer(timerAction: String) {
        timerActions.remove(timerAction)
        if (timerActions.isNullOrEmpty()) {
            scheduler?.shutdownNow()
            isRunning = false
            scheduler = null
        }
    }

    fun startTimer(time: Long, timerAction: String) {
        // Removing first keeps each action once and moves a re-added action to the end;
        // CopyOnWriteArrayList lets ticks iterate while this runs.
        timerActions.remove(timerAction)
        timerActions.add(timerAction)
        if (!isRunning) {
            isRunning = true
            scheduler = Executors.newScheduledThreadPool(1)
            scheduler?.scheduleAtFixedRate({ run() }, 0, time, TimeUnit.MILLISECONDS)
        }
    }

    fun removeTimer(timerAction: String) = stopTimer(timerAction)
}
