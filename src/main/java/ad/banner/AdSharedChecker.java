/*
 * Turns one slot's ad data and the device ids into URL-encoded query strings. Both builders start
 * from the same id parameters: package, adid, sid, device key and a 0/1 limit flag. buildParam
 * then adds the kind plus adData.e() and adData.d(). buildBody adds only adData.e().
 */
package ad.banner;

import android.content.Context;
import android.net.Uri;

import com.mmc.man.data.AdData;

/**
 * Builds the parameters of one slot's ad request.
 */
public class AdSharedChecker {
    private final Context context;
    private final AdData adData;

    public AdSharedChecker(Context context, AdData adData) {
        this.context = context;
        this.adData = adData;
    }

    /**
     * The query of a request: kind "base" for the ad, "ssp" for the exchange.
     */
    public String buildParam(String adid, String sid, String deviceKey, boolean limit, String kind) {
        // For kind "base" with limit true, the result is
        // "pkg=..&adid=..&sid=..&dkey=..&limit=1&kind=base&module=..&type=..". Each value is
        // percent-encoded, and the string has no leading "?".
        return ids(adid, sid, deviceKey, limit).appendQueryParameter("kind", kind)
                .appendQueryParameter("module", adData.e()).appendQueryParameter("type", adData.d())
                .build().getEncodedQuery();
    }

    public String buildBody(String adid, String sid, String deviceKey, boolean limit) {
        return ids(adid, sid, deviceKey, limit).appendQueryParameter("module", adData.e())
                .build().getEncodedQuery();
    }

    /**
     * A fresh builder on every call, so buildParam and buildBody never share parameters.
     */
    private Uri.Builder ids(String adid, String sid, String deviceKey, boolean limit) {
        return new Uri.Builder().appendQueryParameter("pkg", context.getPackageName())
                .appendQueryParameter("adid", adid).appendQueryParameter("sid", sid)
                .appendQueryParameter("dkey", deviceKey).appendQueryParameter("limit", limit ? "1" : "0");
    }
}
