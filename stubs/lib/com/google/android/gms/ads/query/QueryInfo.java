/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads): Maven Central serves no version
 * whose query-info API matches the code (19.0.1 is too old, 25.x lacks play-services-ads-api),
 * and the SDK needs Google Play services at run time. Query infos are made here, and ads
 * "load" as placeholders, answered on the main thread; nothing leaves the device.
 */
package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class QueryInfo {
    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    /**
     * The query is the app, the format, the request agent and a fresh nonce, Base64-encoded.
     */
    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null || format == null || request == null) {
                callback.onFailure("Internal Error.");
                return;
            }
            // The query here is a readable record of package, format, agent and a random UUID; the
            // SDK's query is an opaque signal.
            String raw = context.getPackageName() + "|" + format + "|" + request.getRequestAgent() + "|" + UUID.randomUUID();
            callback.onSuccess(new QueryInfo(Base64.encodeToString(raw.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
        });
    }
}
