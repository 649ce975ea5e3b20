/*
 * Builds the native-ad server's URLs from a shared base. The base is the preference value with one
 * path segment and the app's package added. Request URLs add the unit, count, sequence, keywords
 * and extras. Event and click URLs identify the ad by its id and request id, and the click URL
 * also carries the ad's target.
 */
package ads.common;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import ads.data.AdEntry;

import java.util.List;

/**
 * The native-ad server's URLs. Its base is the "native_ad_url" preference, by default the ad
 * server's own.
 */
public class AdUrlBuilder {
    public static final String DEFAULT_BASE_URL = "https://native.ads.example/v1";

    private static Uri.Builder base(Context context, String path) {
        String base = PreferenceManager.getDefaultSharedPreferences(context).getString("native_ad_url", DEFAULT_BASE_URL);
        // The preference is read on every build, so a changed value takes effect at once. "ads" on
        // a base ending in /v1 gives /v1/ads?app=<package>.
        return Uri.parse(base).buildUpon().appendPath(path).appendQueryParameter("app", context.getPackageName());
    }

    /**
     * The ads of one unit: how many, the keywords, the request's sequence number and any extras.
     */
    public static String buildRequestUrl(Context context, String adUnitId, int adCount, List keywords, int sequence, Bundle extras) {
        Uri.Builder builder = base(context, "ads").appendQueryParameter("unit", adUnitId)
                .appendQueryParameter("count", String.valueOf(adCount)).appendQueryParameter("seq", String.valueOf(sequence));
        if (keywords != null && !keywords.isEmpty()) {
            // The list is joined with commas before encoding, so ["a","b"] becomes keywords=a%2Cb.
            builder.appendQueryParameter("keywords", TextUtils.join(",", keywords));
        }
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Each extra is appended, so a key that is already present is added a second time.
                // A null value becomes the text "null".
                builder.appendQueryParameter(key, String.valueOf(extras.get(key)));
            }
        }
        return builder.build().toString();
    }

    public static String buildConfigUrl(Context context) {
        return base(context, "config").build().toString();
    }

    public static String buildEventUrl(Context context, AdEntry entry) {
        // Always type "impression". ad is the entry's id and req its request id.
        return base(context, "event").appendQueryParameter("type", "impression")
                .appendQueryParameter("ad", entry.getKeyPrefix()).appendQueryParameter("req", entry.getKeySuffix()).build().toString();
    }

    /**
     * The server counts the click and sends the browser on to the ad's click URL.
     */
    public static String buildClickUrl(Context context, AdEntry entry) {
        // The target URL is encoded as one query value, so its own query survives intact.
        return base(context, "click").appendQueryParameter("ad", entry.getKeyPrefix())
                .appendQueryParameter("req", entry.getKeySuffix()).appendQueryParameter("url", entry.getClickUrl()).build().toString();
    }
}
