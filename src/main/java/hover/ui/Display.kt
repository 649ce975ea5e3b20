package hover.ui

import android.content.Context
import android.graphics.Point

fun displaySize(context: Context): Point =
    context.resources.displayMetrics.let { Point(it.widthPixels, it.heightPixels) }

fun statusBarHeight(context: Context): Int {
    val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
}

/** The centre of a square of the given size whose corner is at point. */
fun shiftedPoint(point: Point, size: Int): Point = Point(point.x + size / 2, point.y + size / 2)
