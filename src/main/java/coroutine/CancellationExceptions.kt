/*
 * Private inline factories attach a cause to java.util.concurrent.CancellationException through
 * initCause, because that class takes only a message. noOp is an empty public function.
 */
package coroutine

import java.util.concurrent.CancellationException

@SinceKotlin("1.4")
@Suppress("NOTHING_TO_INLINE", "UNUSED")
private inline fun CancellationException(message: String, cause: Throwable): CancellationException =
    CancellationException(message).also { it.initCause(cause) }

/**
 * A null cause gives a null message, because cause?.toString() short-circuits.
 */
@SinceKotlin("1.4")
@Suppress("NOTHING_TO_INLINE", "UNUSED")
private inline fun CancellationException(cause: Throwable?): CancellationException =
    CancellationException(cause?.toString()).also { it.initCause(cause) }

@SinceKotlin("1.4")
@Suppress("UNUSED")
fun noOp() {
}
