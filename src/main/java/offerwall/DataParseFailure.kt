package offerwall

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor

/**
 * A reply that parsed but lacks the data the call needs.
 */
object DataParseFailure : BehaviorExecutor.Failure(-2, "the reply lacks the expected data")
