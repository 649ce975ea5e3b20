/*
 * Bundles the app id with an AuthManager and a Retrofit client. The client is built on demand from
 * the config, with Gson conversion and RxJava2 call adapters.
 */
package com.zenvitec.buzzad.benefit

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app id, the signed-in user and the client of the BuzzAd server (config.serverUrl).
 */
class BuzzAdBenefitCore(val appId: String, private val config: BuzzAdBenefitBaseConfig) {
    val authManager = AuthManager()

    val userProfile: UserProfile?
        get() = authManager.getUserProfile()

    /**
     * Built on first use. A null serverUrl throws IllegalArgumentException, and because a failed
     * lazy is not cached, the next access tries again.
     */
    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(requireNotNull(config.serverUrl) { "BuzzAdBenefitBaseConfig.serverUrl is not set" })
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
}
