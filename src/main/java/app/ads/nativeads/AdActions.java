/*
 * Static helpers for a native ad's impression and click. trackImpression sends the impression
 * event at most once per ad, as checked by SentEventTracker, and then sends each tracking URL not
 * yet marked as sent. handleClick tells the listener the raw click URL and then opens the built
 * click URL in a viewing activity.
 */
package app.ads.nativeads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ads.net.EventSendTask;
import ads.net.SentEventTracker;
import ads.net.SentUrlTracker;
import ads.net.UrlSendTask;

import admodel.Ad;
import ads.data.AdEntry;

import ads.common.AdUrlBuilder;

public abstract class AdActions {

    public static void trackImpression(final Context context, Ad ad) {
        if (ad == null) return;

        // Every Ad passed in must be an AdEntry, or this cast throws ClassCastException.
        final AdEntry adEntry = (AdEntry) ad;

        if (SentEventTracker.wasSent(adEntry)) return;

        new EventSendTask(context).executeTask(adEntry);

        String[] trackingUrls = adEntry.getTrackingUrls();

        if ((trackingUrls != null) && (trackingUrls.length > 0)) {
            // send each URL that was not sent yet
            for (final String url : trackingUrls) {
                if (!SentUrlTracker.wasSent(url)) {
                    new UrlSendTask(context).executeTask(url);
                }
            }
        }
    }

    public static void handleClick(Context context, Ad ad, NativeAdListener listener) {
        if (ad == null) return;

        AdEntry adEntry = (AdEntry) ad;

        if (listener != null) {
            listener.onAdClicked(adEntry.getClickUrl());
        }

        // open the built click URL
        String clickUrl = AdUrlBuilder.buildClickUrl(context, adEntry);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
        // Starting an activity from a context that is not an Activity requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

}
