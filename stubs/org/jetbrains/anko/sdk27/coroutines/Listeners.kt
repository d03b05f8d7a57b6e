// Stand-in for Anko (org.jetbrains.anko 0.10.8, sdk27-coroutines), written for this project from its
// callers: a click listener whose handler may suspend.
package org.jetbrains.anko.sdk27.coroutines

import android.view.View
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

/**
 * On each click, starts [handler] with the clicked view; it runs on the main thread up to its first
 * suspension. A failure is thrown on.
 */
fun View.onClick(handler: suspend (v: View?) -> Unit) {
    setOnClickListener { v ->
        handler.startCoroutine(v, object : Continuation<Unit> {
            override val context: CoroutineContext = EmptyCoroutineContext
            override fun resumeWith(result: Result<Unit>) = result.getOrThrow()
        })
    }
}
