/*
 * Builds the inquiry URI from the base config's serverUrl and the core's app id, then hands it to
 * whichever app handles ACTION_VIEW.
 */
package com.zenvitec.buzzad.benefit.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase

/** Opens the BuzzAd server's inquiry page (customer support) in the browser. */
object InquiryManager {
    @JvmStatic
    fun showInquiryPage(context: Context, pageName: String) {
        val base = BuzzAdBenefitBase.getInstance()
        // serverUrl is joined to inquiry as plain text, so it must end with a slash for inquiry to
        // become its own path segment. appendQueryParameter encodes the app id and page name.
        val uri = Uri.parse(requireNotNull(base.config.serverUrl) { "BuzzAdBenefitBaseConfig.serverUrl is not set" } + "inquiry")
            .buildUpon()
            .appendQueryParameter("app_id", base.core.appId)
            .appendQueryParameter("page", pageName)
            .build()
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // A context that is not an Activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK
        // is needed or startActivity throws.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Throws ActivityNotFoundException when no installed app handles the URI.
        context.startActivity(intent)
    }
}
