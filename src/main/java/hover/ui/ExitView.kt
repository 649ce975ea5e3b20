package hover.ui

import android.content.Context
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

/**
 * The exit area at the bottom of the screen: a circle, centred, ICON_DP above the bottom edge. A
 * tab whose centre comes within ICON_DP of the circle's centre is in the exit zone.
 */
class ExitView(context: Context) : FrameLayout(context) {
    private val iconSize = (ICON_DP * resources.displayMetrics.density).toInt()
    private val exitIcon = View(context)
    private var animationListener: (() -> Unit)? = null

    init {
        exitIcon.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(0x99000000.toInt())
        }
        addView(exitIcon, LayoutParams(iconSize, iconSize, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply {
            bottomMargin = iconSize / 2
        })
        alpha = 0f
    }

    /** Called when the view has faded out. */
    fun setExitViewAnimationListener(listener: () -> Unit) {
        animationListener = listener
    }

    fun isInExitZone(position: Point, screenSize: Point): Boolean {
        val dx = (position.x - screenSize.x / 2).toDouble()
        val dy = (position.y - (screenSize.y - iconSize)).toDouble()
        return Math.hypot(dx, dy) <= iconSize
    }

    fun appear() {
        animate().alpha(1f).setDuration(FADE_MILLIS)
    }

    fun disappear() {
        animate().alpha(0f).setDuration(FADE_MILLIS).withEndAction { animationListener?.invoke() }
    }

    /** The circle grows while the tab is over it. */
    fun activate() {
        exitIcon.animate().scaleX(ACTIVE_SCALE).scaleY(ACTIVE_SCALE).setDuration(FADE_MILLIS)
    }

    fun deactivate() {
        exitIcon.animate().scaleX(1f).scaleY(1f).setDuration(FADE_MILLIS)
    }

    private companion object {
        const val ICON_DP = 64
        const val FADE_MILLIS = 200L
        const val ACTIVE_SCALE = 1.25f
    }
}
