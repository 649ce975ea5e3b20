/*
 * A process-wide singleton created eagerly. init replaces its config and builds a new
 * BuzzAdBenefitCore from the app id and that config.
 */
package com.zenvitec.buzzad.benefit

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig

/**
 * The SDK's one instance: the app id and user session (core) and the settings the app gave
 * init() (config).
 */
class BuzzAdBenefitBase private constructor() {
    /**
     * Volatile so that a core set by init on one thread is seen by other threads. Until init runs,
     * appId is empty.
     */
    @Volatile
    var core: BuzzAdBenefitCore = BuzzAdBenefitCore("", BuzzAdBenefitBaseConfig())
        private set

    @Volatile
    var config: BuzzAdBenefitBaseConfig = BuzzAdBenefitBaseConfig()
        private set

    companion object {
        private val instance = BuzzAdBenefitBase()

        @JvmStatic
        fun getInstance(): BuzzAdBenefitBase = instance

        /** Called once by the app, before the SDK's parts run. */
        @JvmStatic
        fun init(appId: String, config: BuzzAdBenefitBaseConfig) {
            instance.config = config
            instance.core = BuzzAdBenefitCore(appId, config)
        }
    }
}
