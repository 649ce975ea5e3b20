package app.dispatch

import A6.D0_2
import A6.U_2

/**
 * Sealed, so every subclass must be declared in this package and module.
 */
sealed class HandlerDispatcher : D0_2(), U_2
