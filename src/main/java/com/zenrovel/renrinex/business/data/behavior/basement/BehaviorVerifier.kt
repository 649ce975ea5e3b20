/*
 * Holds mutable credentials that every request of one BehaviorContext shares.
 */
package com.zenrovel.renrinex.business.data.behavior.basement

/**
 * The server a BehaviorContext talks to and the credentials its requests carry: the app secret
 * from app/initialize (BASIC, with the app ID), the user's access token from the login (BEARER),
 * and the metaData that some requests add.
 */
class BehaviorVerifier(val baseUrl: String) {
    /**
     * BehaviorExecutor reads these at each execute, so a later change applies from the next
     * request on.
     */
    var appSecret: String = ""
    var accessToken: String = ""
    var metaData: String = ""
}
