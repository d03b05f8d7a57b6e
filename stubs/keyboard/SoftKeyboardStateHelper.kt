// Stand-in for `keyboard.SoftKeyboardStateHelper` (its package is not in the tree): tells when the
// soft keyboard opens or closes over a view, from the height the window leaves visible to it.
// Members as the live room's chat (InteractiveFragment) calls them.
package keyboard

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class SoftKeyboardStateHelper(private val rootView: View, context: Context?) : ViewTreeObserver.OnGlobalLayoutListener {

    interface SoftKeyboardStateListener {
        fun onSoftKeyboardOpened(heightDifference: Int)
        fun onSoftKeyboardClosed()
    }

    private val listeners = mutableListOf<SoftKeyboardStateListener>()
    private var opened = false
    // A covered height above this (about 100dp) is taken for a keyboard, not a system bar.
    private val threshold = (100 * (context ?: rootView.context).resources.displayMetrics.density).toInt()

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun addSoftKeyboardStateListener(listener: SoftKeyboardStateListener) {
        listeners.add(listener)
    }

    override fun onGlobalLayout() {
        val visible = Rect()
        rootView.getWindowVisibleDisplayFrame(visible)
        val heightDifference = rootView.rootView.height - visible.height()
        if (!opened && heightDifference > threshold) {
            opened = true
            listeners.forEach { it.onSoftKeyboardOpened(heightDifference) }
        } else if (opened && heightDifference < threshold) {
            opened = false
            listeners.forEach { it.onSoftKeyboardClosed() }
        }
    }
}
