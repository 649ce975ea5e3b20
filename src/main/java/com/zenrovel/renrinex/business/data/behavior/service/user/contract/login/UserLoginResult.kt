package com.zenrovel.renrinex.business.data.behavior.service.user.contract.login

/**
 * The logged-in user: the server's user ID and the access token that BEARER requests carry.
 */
data class UserLoginResult(val userID: String = "", val accessToken: String = "", val newUser: Boolean = false)
