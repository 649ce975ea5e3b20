/*
 * Is built once per app setup, and every contract reads its Context, app ID and verifier.
 */
package com.zenrovel.renrinex.business.data.behavior.basement

import android.content.Context

/**
 * What every contract needs to reach the RenriNex server: the app's Context, the app ID the
 * publisher gave, and the verifier that holds the server's base URL and the credentials.
 */
class BehaviorContext(val context: Context, val appId: String, baseUrl: String) {

    /**
     * Every executor given this context shares one verifier and its credentials; baseUrl is kept
     * only inside it.
     */
    val behaviorVerifier: BehaviorVerifier = BehaviorVerifier(baseUrl)
}
