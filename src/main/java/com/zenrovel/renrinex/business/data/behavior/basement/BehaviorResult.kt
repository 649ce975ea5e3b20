/*
 * Wraps either a success value or a Failure, so a caller handles one object.
 */
package com.zenrovel.renrinex.business.data.behavior.basement

/**
 * The outcome of one contract call: the success value, or the failure.
 */
class BehaviorResult<out T> private constructor(val success: T?, val failure: BehaviorExecutor.Failure?) {

    companion object {
        fun <T> postSuccess(success: T): BehaviorResult<T> = BehaviorResult(success, null)

        /**
         * A failure has no success value, so it stands for a result of any type.
         */
        fun postFailure(failure: BehaviorExecutor.Failure): BehaviorResult<Nothing> = BehaviorResult(null, failure)
    }
}
