/*
 * Robolectric tests that drive HoverView through a WindowViewController over the application's
 * WindowManager and check the result by reading which views the shadow window manager holds and
 * the x in each view's window layout params. Both tests create the tab at x 0 on the left with a
 * 56 px wide tab icon, then advance the paused main looper so posted work and animations run. The
 * first shows the tab and its preview message, drags it to the right and then onto the exit area;
 * the second checks that a collapse asked for while a hide is running waits for it.
 */
package hover.ui

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

/** The floating tab in windows of the app's host. */
@RunWith(RobolectricTestRunner::class)
class HoverViewTest {
    /**
     * JUnit makes a new instance for each test, so these are looked up per test; the looper shadow
     * runs or time-skips the main thread's queue.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val windows = app.getSystemService(WindowManager::class.java)!!
    private val mainLooper = shadowOf(Looper.getMainLooper())

    @Test
    fun tabDocksShowsItsMessageAndIsRemovedOnClose() {
        val hover = HoverView.create(app, WindowViewController(windows), Dock.SidePosition(0, 0.3f), 56, 120)
        // Collects the state passed to every onDocked call, so the test can check both how many
        // docks happen and in which state.
        val docked = mutableListOf<State>()
        hover.addFloatingTabInteractionListener(object : HoverView.FloatingTabInteractionListener {
            override fun onDocked(state: State) { docked += state }
            override fun onDragStart(state: State) {}
            override fun onTap(state: State) {}
        })
        // The second factory makes the message view; the check below finds that TextView as the
        // first child of tabMessageView.
        hover.setHoverContent(HoverContent({ View(app) }, { TextView(app).apply { text = "The LORD is my shepherd" } }))
        hover.showTabIcon()
        hover.showPreview()
        // Runs queued main-thread work so both windows are added before they are read.
        mainLooper.idle()
        // Order matters here: the icon's window is added before the message's.
        assertEquals(listOf<View>(hover.tabIconView, hover.tabMessageView), windowViews())
        assertEquals("The LORD is my shepherd", (hover.tabMessageView.getChildAt(0) as TextView).text.toString())
        // Icon at the left edge, message directly beside it at the icon's 56 px width.
        assertEquals(listOf(0, 56), listOf(hover.tabIconView, hover.tabMessageView).map { windowX(it) })

        // dragged to the right half and let go: it docks to the right edge, its message beside it
        drag(hover.tabIconView, 200f, 150f)
        // One second of looper time lets the dock animation finish before positions are read.
        mainLooper.idleFor(Duration.ofSeconds(1))
        val screen = displaySize(app)
        // Exactly one dock, reported in Preview since the message was showing when the tab was let
        // go.
        assertEquals(listOf<State>(State.Preview), docked)
        // On a 1080 px wide screen the icon sits at 1024 and the message ends where the icon
        // starts, at 1024 minus its own width.
        assertEquals(screen.x - 56, windowX(hover.tabIconView))
        assertEquals(screen.x - 56 - hover.tabMessageView.width, windowX(hover.tabMessageView))

        // dropped on the exit area at the bottom centre: it closes and its windows go
        drag(hover.tabIconView, screen.x / 2f - 28, screen.y - 70f)
        mainLooper.idleFor(Duration.ofSeconds(1))
        assertEquals(State.Closed, hover.state)
        // Closing removes both windows, leaving the window manager with none.
        assertEquals(emptyList<View>(), windowViews())
    }

    @Test
    fun aCollapseAskedDuringTheHideRunsAfterIt() {
        val hover = HoverView.create(app, WindowViewController(windows), Dock.SidePosition(0, 0.3f), 56, 120)
        val calls = mutableListOf<String>()
        hover.addOnStateChangeListener(object : HoverView.OnStateChangeListener {
            override fun onCollapsed() { calls += "collapsed" }
            override fun onPreviewed() {}
            override fun onHidden() { calls += "hidden" }
            override fun onClosed() {}
        })
        hover.showTabIcon()
        // Lets showTabIcon finish before the hide starts.
        mainLooper.idleFor(Duration.ofSeconds(1))

        hover.hide()
        // Asked with no looper time passed, so the hide is still running.
        hover.collapse()
        assertEquals(emptyList<String>(), calls)  // the collapse waits, the hide is not cut short
        mainLooper.idleFor(Duration.ofSeconds(1))
        // The collapse runs only after onHidden, and the check below shows it does not add the
        // tab's windows back.
        assertEquals(listOf("hidden", "collapsed"), calls)
        assertEquals(emptyList<View>(), windowViews())
    }

    /**
     * The window x the view was laid out with, read from its WindowManager params.
     */
    private fun windowX(view: View) = (view.layoutParams as WindowManager.LayoutParams).x

    /**
     * Views added to the window manager and not yet removed, in the order they were added.
     */
    private fun windowViews(): List<View> = Shadow.extract<ShadowWindowManagerImpl>(windows).views

    /**
     * Down, a single move and up share one timestamp, so the tab jumps straight from 0,0 to the
     * target and is let go there with no time passing.
     */
    private fun drag(view: View, toRawX: Float, toRawY: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, toRawX, toRawY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, toRawX, toRawY, 0))
    }
}
