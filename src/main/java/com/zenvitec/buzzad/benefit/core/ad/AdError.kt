/*
 * Carries the message of an ad failure, which may be null.
 */
package com.zenvitec.buzzad.benefit.core.ad

class AdError(val message: String?)
