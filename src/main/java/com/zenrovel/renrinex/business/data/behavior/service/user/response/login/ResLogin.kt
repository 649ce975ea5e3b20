/*
 * Login response whose result holds the user ID, access token and new-user flag, defaulting to
 * empty strings and false.
 */
package com.zenrovel.renrinex.business.data.behavior.service.user.response.login

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorFactory
import com.zenrovel.renrinex.business.data.behavior.service.user.contract.login.UserLoginResult

class ResLogin : BehaviorFactory() {
    val result: UserLoginResult = UserLoginResult()
}
