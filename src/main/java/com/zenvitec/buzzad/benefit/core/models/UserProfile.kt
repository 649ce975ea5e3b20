/*
 * A user id, always set, and a session key that may be null.
 */
package com.zenvitec.buzzad.benefit.core.models

class UserProfile(val userId: String, val sessionKey: String?)
