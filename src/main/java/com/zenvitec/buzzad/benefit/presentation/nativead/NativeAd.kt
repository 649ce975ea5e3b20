/*
 * Wraps one Ad and returns it unchanged from getAd.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead

import com.zenvitec.buzzad.benefit.core.models.Ad

class NativeAd(private val ad: Ad) {
    fun getAd(): Ad = ad
}
