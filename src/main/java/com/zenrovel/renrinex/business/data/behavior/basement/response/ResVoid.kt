/*
 * Serves as the response type for calls whose reply data is not kept.
 */
package com.zenrovel.renrinex.business.data.behavior.basement.response

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorFactory

/**
 * A reply that carries no data.
 */
class ResVoid : BehaviorFactory() {
    /**
     * A getter with no backing field gives Gson nothing to fill, so the reply's data is dropped.
     */
    val result: Unit get() = Unit
}
