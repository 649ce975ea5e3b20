/*
 * Issues GET requests for ad content, configuration, events and arbitrary URLs on top of
 * HttpFetcher. Each public method builds or takes a URL and goes through requestUrl, which picks a
 * user-agent, fetches, and turns a null or non-200 result into a RequestException. Only requestAd
 * and requestConfig return the body; the send methods discard it.
 */
package ads.net;

import ads.common.AdUrlBuilder;
import ads.common.DebugLog;
import ads.data.AdEntry;
import ads.util.NetworkUtils;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdRequestClient extends HttpFetcher {

    public AdRequestClient(Context context) {
        super();
        // The context-derived timeout is in seconds and HttpFetcher expects milliseconds, so 15
        // seconds becomes 15000.
        int timeout = NetworkUtils.getTimeoutSeconds(context) * 1000;
        setTimeoutMillis(timeout);
    }

    public AdRequestClient(int timeoutSeconds) {
        super();
        setTimeoutMillis(timeoutSeconds * 1000);
    }

    public String requestAd(Context context, String apiModuleId, int pageIndex, List keywords, int requestCount, Bundle options) throws RequestException {
        String url = AdUrlBuilder.buildRequestUrl(context, apiModuleId, pageIndex, keywords, requestCount, options);
        return requestWithUserAgent(context, url);
    }

    public String requestConfig(Context context) throws RequestException {
        String url = AdUrlBuilder.buildConfigUrl(context);
        // Passes false, so the user-agent comes from the three-argument getUserAgent overload
        // instead of the one-argument one the other requests use.
        return requestUrl(context, url, false);
    }

    public void sendRequest(Context context, String url) throws RequestException {
        requestWithUserAgent(context, url);
    }

    public void sendEvent(Context context, AdEntry entry) throws RequestException {
        String url = AdUrlBuilder.buildEventUrl(context, entry);
        requestWithUserAgent(context, url);
    }

    public void sendUrl(Context context, String url) throws RequestException {
        sendRequest(context, url);
    }

    private String requestWithUserAgent(final Context context, String url) throws RequestException {
        return requestUrl(context, url, true);
    }

    private String requestUrl(final Context context, String url, boolean isMeta) throws RequestException {
        DebugLog.log("requestUrl=" + url);
        HttpRequest request = new HttpRequest(url);
        if (isMeta) {
            request.userAgent = NetworkUtils.getUserAgent(context);
        } else {
            request.userAgent = NetworkUtils.getUserAgent(context, 1L, TimeUnit.SECONDS);
        }
        HttpResponse response = fetch(request);
        // fetch returns null whenever an exception occurs, such as a malformed URL or a timeout,
        // so this covers transport failures.
        if (response == null) {
            throw new RequestException("Null Response");
        }

        if (!response.isSuccess()) {
            throw new RequestException("HTTP Status Code is " + response.code);
        }

        // The status is 200 here, so toString yields the body, which may be an empty string.
        return response.toString();
    }
}
