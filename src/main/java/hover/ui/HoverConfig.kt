package hover.ui

import android.content.Context

/**
 * Sizes of the tab and of the exit area, in pixels. Int.MIN_VALUE asks for the default size.
 */
class HoverConfig private constructor(private val tabSize: Int, private val exitViewHeight: Int) {

    fun tabSize(): Int = tabSize

    fun exitViewHeight(): Int = exitViewHeight

    class Builder(private val context: Context) {
        private var tabSize = Int.MIN_VALUE
        private var exitViewHeight = Int.MIN_VALUE

        fun tabSize(size: Int): Builder = apply { tabSize = size }

        fun exitViewHeight(height: Int): Builder = apply { exitViewHeight = height }

        fun build(): HoverConfig {
            val density = context.resources.displayMetrics.density
            return HoverConfig(
                if (tabSize == Int.MIN_VALUE) (56 * density).toInt() else tabSize,
                if (exitViewHeight == Int.MIN_VALUE) (160 * density).toInt() else exitViewHeight
            )
        }
    }
}
