package hover.ui

/**
 * A view that keeps its position on the window, set when the tab places it.
 */
interface WindowPositioned {
    fun setXOnWindow(x: Int)

    fun setYOnWindow(y: Int)
}
