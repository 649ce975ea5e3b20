/*
 * Coroutine dispatcher backed by an Android Handler. dispatch posts each block to the handler, and
 * delays use postDelayed, with the pending callback removed if the continuation is cancelled. Two
 * instances share one handler. The normal one always posts, while the immediate one, built lazily
 * and cached, lets code run in place when the caller is already on the handler's looper.
 */
package app.dispatch

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.CoroutineContext

/**
 * Runs coroutines on the handler's looper; the immediate form runs them in place when already on
 * that looper.
 */
@OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)
class HandlerContext private constructor(
    private val handler: Handler,
    private val invokeImmediately: Boolean
) : HandlerDispatcher() {

    constructor(handler: Handler) : this(handler, false)

    /**
     * lazy creates the immediate instance once and reuses it, and an immediate instance returns
     * itself.
     */
    override val immediate: HandlerContext by lazy {
        if (invokeImmediately) this else HandlerContext(handler, true)
    }

    /**
     * Example: on the immediate instance, called from the handler's own looper, both terms are
     * false, so no dispatch happens. The plain instance always answers true.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        // The callback already runs on the handler's thread, so resumeUndispatched resumes the
        // continuation in place without posting again.
        val block = Runnable { with(continuation) { resumeUndispatched(Unit) } }
        handler.postDelayed(block, timeMillis)
        // Cancelling the delay removes the pending callback, so a cancelled delay never resumes.
        continuation.invokeOnCancellation { handler.removeCallbacks(block) }
    }
}
