package hover.ui

import android.graphics.PixelFormat
import android.graphics.Point
import android.view.Gravity
import android.view.View
import android.view.WindowManager

/**
 * Shows views in windows of their own over other apps. A view that can't be updated (the exit
 * area) takes no touches, so the drag goes on to the tab.
 */
class WindowViewController(private val windowManager: WindowManager) {

    fun addView(
        view: View,
        width: Int,
        height: Int,
        canUpdate: Boolean,
        position: Point? = null,
        gravity: Int = Gravity.LEFT or Gravity.TOP
    ) {
        val touchFlag = if (canUpdate) 0 else WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        val params = WindowManager.LayoutParams(
            width,
            height,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or touchFlag,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = if (position != null) Gravity.LEFT or Gravity.TOP else gravity
        position?.let {
            params.x = it.x
            params.y = it.y
        }
        windowManager.addView(view, params)
    }

    /** Moves a view that is in a window; others are left as they are. */
    fun moveView(view: View, x: Int, y: Int) {
        val params = view.layoutParams as? WindowManager.LayoutParams ?: return
        if (view.parent == null) return
        params.x = x
        params.y = y
        windowManager.updateViewLayout(view, params)
    }

    /** Removes a view from its window at once; a view in no window is left as it is. */
    fun removeView(view: View) {
        if (view.parent != null) {
            windowManager.removeViewImmediate(view)
        }
    }
}
