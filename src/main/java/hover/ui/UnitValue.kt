package hover.ui

/**
 * A view that keeps its position on the window, set when the tab places it.
 */
interface UnitValue {
    fun setXOnWindow(x: Int)

    fun setYOnWindow(y: Int)
}
