/*
 * Stand-in for the IAB OM SDK (Open Measurement), partner build "cjnet", which is not served: it
 * keeps the SDK's checks on activation and session state, and measures nothing.
 */
package com.iab.omid.library.cjnet.adsession;

import android.webkit.WebView;

public final class AdSessionContext {
    final WebView webView;

    private AdSessionContext(WebView webView) {
        this.webView = webView;
    }

    public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView, String contentUrl, String customReferenceData) {
        // Custom reference data of any length passes here; the OM SDK throws when it is longer
        // than 256 characters.
        if (partner == null || webView == null) {
            throw new IllegalArgumentException("Partner and WebView are required");
        }
        return new AdSessionContext(webView);
    }
}
