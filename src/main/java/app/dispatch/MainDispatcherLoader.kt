/*
 * Builds a main-looper dispatcher once, on first use of the object, backed by an asynchronous
 * Handler obtained by whatever means the running API level offers.
 */
package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainDispatcherLoader {
    /**
     * runCatching turns any exception from handler creation or reflection into a null dispatcher
     * instead of a crash during object initialisation.
     */
    val dispatcher: HandlerDispatcher? = kotlin.runCatching {
        HandlerContext(createHandler(Looper.getMainLooper(), true))
    }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null

    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (async) {
            // From API 28 createAsync is a static method, so invoke gets null as its receiver.
            if (Build.VERSION.SDK_INT >= 28) {
                val method = Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                )
                val result = method.invoke(null, looper)
                return result as Handler
            } else {
                // Asynchronous handler through the (Looper, Callback, boolean) constructor, found by reflection.
                try {
                    val ctor = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType,
                    )
                    return ctor.newInstance(looper, null, true)
                } catch (ignored: NoSuchMethodException) {
                    // Constructor not available; fall back to a plain Handler.
                }
            }
        }

        // Reached when async is false or the three-argument constructor is missing; this Handler's
        // messages are not asynchronous.
        return Handler(looper)
    }
}
