package hover.ui

import android.graphics.Point

/**
 * Where the collapsed tab rests: a side of the screen and a height on it.
 */
class Dock(
    private val hoverView: HoverView,
    private val hoverConfig: HoverConfig,
    private val sidePosition: SidePosition
) {
    fun position(): Point = sidePosition.dockPoint(hoverView.screenSize, hoverConfig)

    fun sidePosition(): SidePosition = sidePosition

    /**
     * side 0 is the left edge, 1 the right; fraction is the height of the tab's centre as a share
     * of the screen's height.
     */
    class SidePosition(val side: Int, val fraction: Float) {
        fun dockPoint(screenSize: Point, hoverConfig: HoverConfig): Point {
            val size = hoverConfig.tabSize()
            val x = if (side == 0) 0 else screenSize.x - size
            val y = ((screenSize.y * fraction).toInt() - size / 2).coerceIn(0, maxOf(0, screenSize.y - size))
            return Point(x, y)
        }
    }
}
