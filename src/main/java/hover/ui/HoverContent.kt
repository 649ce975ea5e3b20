package hover.ui

import android.view.View

/**
 * What the tab shows: the view inside the tab icon and the view of its message bubble.
 */
class HoverContent(val iconView: ViewSource?, val messageView: ViewSource?) {
    fun interface ViewSource {
        fun view(): View
    }
}
