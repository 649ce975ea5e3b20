/*
 * Builds the Open Measurement session for HTML banner ads shown in a WebView, providing the
 * createAdSession step that OmCommon.createOmObjects calls. Any other view type, or any exception
 * from the SDK, yields a null session, which the base class then reports as a failed registration
 * and start.
 */
package app.omid.webview;

import ads.log.AdLog;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.iab.omid.library.cjnet.adsession.AdSession;
import com.iab.omid.library.cjnet.adsession.AdSessionConfiguration;
import com.iab.omid.library.cjnet.adsession.AdSessionContext;
import com.iab.omid.library.cjnet.adsession.CreativeType;
import com.iab.omid.library.cjnet.adsession.ImpressionType;
import com.iab.omid.library.cjnet.adsession.Owner;
import com.iab.omid.library.cjnet.adsession.Partner;

public class OmWebViewBanner extends OmCommon{

    public OmWebViewBanner(Context context) {
        super(context);
        // Set after super, so the log lines written by the base constructor still use the base
        // tag.
        tag = "MZ_OMBanner_Webview";

    }

    @Override
    protected AdSession createAdSession(View adView){
        AdLog.log( tag + " getAdSession");
        AdSession adSession = null;
        try {
            Partner partner = Partner.createPartner("Cjnet", "3.0.0");

            AdSessionContext adSessionContext = null;
            AdSessionConfiguration adSessionConfiguration = null;
            // Context and configuration are created only for a WebView; the configuration declares
            // an HTML display creative whose impression counts at begin-to-render, with impression
            // events owned natively and no media event owner.
            if(adView instanceof WebView) {
                adSessionContext = AdSessionContext.createHtmlAdSessionContext(partner, (WebView) adView, "", "");
                adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(CreativeType.HTML_DISPLAY, ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, Owner.NONE, false);

            }

            if(adSessionContext != null && adSessionConfiguration != null) {
                adSession = AdSession.createAdSession(adSessionConfiguration, adSessionContext);
            }

            AdLog.log(tag + "  adSessionContext: " + adSessionContext);
            AdLog.log(tag +"  adSessionConfiguration: " + adSessionConfiguration);
            AdLog.log(tag + "  session : " + adSession);
        }catch (Exception e){
            if(AdLog.enabled){
                e.printStackTrace();
            }
        }

        return adSession;
    }
}
