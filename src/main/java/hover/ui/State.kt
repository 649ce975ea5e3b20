package hover.ui

/**
 * The states of the floating tab.
 */
sealed class State {
    object Collapsed : State()
    object Closed : State()
    object Hidden : State()
    object Preview : State()
}
