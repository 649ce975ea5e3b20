/*
 * Keeps the profile in one volatile field, so a profile set on one thread is read on any other
 * thread.
 */
package com.zenvitec.buzzad.benefit.core.auth

import com.zenvitec.buzzad.benefit.core.models.UserProfile

/**
 * Holds the signed-in user; the app sets it after its sign-in.
 */
class AuthManager {
    @Volatile
    private var profile: UserProfile? = null

    fun getUserProfile(): UserProfile? = profile

    fun setUserProfile(userProfile: UserProfile?) {
        profile = userProfile
    }
}
