package hover.ui

import android.content.SharedPreferences
import android.graphics.Point
import android.os.SystemClock

/**
 * The tab's data: its collapsed dock (kept in the "hover" preferences), its content and the drag
 * that moves it.
 */
class HoverViewViewModel(
    private val screenBounds: ScreenBounds,
    private val sharedPreferences: SharedPreferences,
    private val hoverConfig: HoverConfig,
    private val initialSidePosition: Dock.SidePosition?
) {
    var collapsedDock: Dock? = null
        private set

    private var hoverContent: HoverContent? = null
    private val dragTracker = DragTracker()

    /** The saved dock comes first, then the side asked for at creation. */
    fun attach(hoverView: HoverView) {
        val saved = if (sharedPreferences.contains(KEY_SIDE)) {
            Dock.SidePosition(sharedPreferences.getInt(KEY_SIDE, 1), sharedPreferences.getFloat(KEY_FRACTION, 0.5f))
        } else {
            null
        }
        val side = saved ?: initialSidePosition ?: return
        collapsedDock = Dock(hoverView, hoverConfig, side)
    }

    /** A message bubble on screen follows the tab to its new dock. */
    fun observe(hoverView: HoverView) {
        hoverView.addFloatingTabInteractionListener(object : HoverView.FloatingTabInteractionListener {
            override fun onDocked(state: State) {
                if (state is State.Preview) {
                    hoverView.removePreview()
                    hoverView.showPreview()
                }
            }

            override fun onDragStart(state: State) {}

            override fun onTap(state: State) {}
        })
    }

    /**
     * The centre the tab is heading for, thrown on from (x, y) by the drag's last speed for
     * FLING_MILLIS, and that centre's share of the screen's width and height.
     */
    fun dockTarget(screenSize: Point, x: Int, y: Int): Triple<Point, Float, Float> {
        val half = hoverConfig.tabSize() / 2
        val centreX = (x + half + dragTracker.speedX * FLING_MILLIS).toInt().coerceIn(0, screenSize.x)
        val centreY = (y + half + dragTracker.speedY * FLING_MILLIS).toInt().coerceIn(0, screenSize.y)
        return Triple(
            Point(centreX, centreY),
            centreX.toFloat() / screenSize.x,
            centreY.toFloat() / screenSize.y
        )
    }

    fun updateCollapsedDock(dock: Dock) {
        collapsedDock = dock
    }

    fun saveCollapsedDock() {
        collapsedDock?.sidePosition()?.let {
            sharedPreferences.edit().putInt(KEY_SIDE, it.side).putFloat(KEY_FRACTION, it.fraction).apply()
        }
    }

    /** The bubble sits beside the docked tab, towards the middle of the screen. */
    fun previewPosition(width: Int): Point? {
        val dock = collapsedDock ?: return null
        val position = dock.position()
        val x = if (dock.sidePosition().side == 1) position.x - width else position.x + hoverConfig.tabSize()
        return Point(x.coerceIn(0, maxOf(0, screenBounds.size.x - width)), position.y)
    }

    fun hoverContent(): HoverContent? = hoverContent

    /** A bubble on screen shows the new content at once. */
    fun updateHoverContent(content: HoverContent?, hoverView: HoverView) {
        hoverContent = content
        if (hoverView.state is State.Preview) {
            hoverView.showPreview()
        }
    }

    fun dragTracker(): DragTracker = dragTracker

    /** The speed of the drag (pixels per millisecond) between its last two points. */
    class DragTracker {
        private var last: Point? = null
        private var lastTime = 0L
        var speedX = 0f
            private set
        var speedY = 0f
            private set

        fun track(point: Point) {
            val now = SystemClock.uptimeMillis()
            val previous = last
            if (previous != null && now > lastTime) {
                speedX = (point.x - previous.x).toFloat() / (now - lastTime)
                speedY = (point.y - previous.y).toFloat() / (now - lastTime)
            }
            last = point
            lastTime = now
        }

        fun reset() {
            last = null
            speedX = 0f
            speedY = 0f
        }
    }

    companion object {
        private const val KEY_SIDE = "side"
        private const val KEY_FRACTION = "fraction"
        private const val FLING_MILLIS = 100
    }
}
