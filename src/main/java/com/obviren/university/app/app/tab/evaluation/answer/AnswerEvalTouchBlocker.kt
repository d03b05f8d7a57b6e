/*
 * Returns true for every touch, so the view it is set on consumes touches and never acts on them.
 */
package com.obviren.university.app.app.tab.evaluation.answer

import android.view.MotionEvent
import android.view.View

/**
 * 屏蔽系统的touch事件
 */
internal class AnswerEvalTouchBlocker : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // 接受并且拦截住系统的touch事件
        return true
    }
}
