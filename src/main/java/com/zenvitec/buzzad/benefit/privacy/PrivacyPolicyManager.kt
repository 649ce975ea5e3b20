/*
 * Declares PrivacyPolicyManager with no members or state.
 */
package com.zenvitec.buzzad.benefit.privacy

class PrivacyPolicyManager
