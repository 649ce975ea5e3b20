/*
 * Checks that the dispatcher from MainDispatcherLoader posts a coroutine to the main looper
 * instead of running it in place, and that it resumes there after delay once looper time passes.
 * The list records, at each step, whether the current looper is the main one, and the paused
 * looper is moved by hand.
 */
package app.dispatch

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HandlerDispatcherTest {

    @Test
    fun runsACoroutineOnTheMainLooper() {
        val onMain = mutableListOf<Boolean>()
        CoroutineScope(MainDispatcherLoader.dispatcher!!).launch {
            onMain += Looper.myLooper() == Looper.getMainLooper()
            delay(1000)
            onMain += Looper.myLooper() == Looper.getMainLooper()
        }
        assertEquals(emptyList<Boolean>(), onMain)  // posted, not run in place
        // idle runs the posted start up to delay, which then waits for 1000 ms of looper time.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), onMain)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(listOf(true, true), onMain)
    }
}
