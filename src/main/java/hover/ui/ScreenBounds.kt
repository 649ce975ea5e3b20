package hover.ui

import android.graphics.Point

/**
 * The screen's size, within which the tab's views are placed.
 */
class ScreenBounds(val size: Point)
