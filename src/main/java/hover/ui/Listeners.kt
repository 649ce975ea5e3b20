package hover.ui

interface OnExitListener {
    fun onExit()
}

/**
 * Set on the message bubble, it lets the user drag the bubble.
 */
interface MessageViewDragListener
