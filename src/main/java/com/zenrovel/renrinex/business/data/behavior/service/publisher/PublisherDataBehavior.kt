/*
 * Groups the publisher calls for one BehaviorContext, creating the initializer on first access.
 */
package com.zenrovel.renrinex.business.data.behavior.service.publisher

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.service.publisher.contract.RetrieveInitializer

object PublisherDataBehavior {

    class Publisher(private val behaviorContext: BehaviorContext) {

        /**
         * Lazy means one RetrieveInitializer per Publisher, built on first use and reused
         * afterwards.
         */
        val retrieveInitializer : RetrieveInitializer by lazy {
            RetrieveInitializer(behaviorContext = behaviorContext)
        }

    }

}
