/*
 * Stand-in for the Unity Ads SCAR adapter's v2100 ad request factory, under the name the code
 * uses; unity-ads is not served.
 */
package scarrequest;

import com.google.android.gms.ads.AdRequest;

import scarid.AdUnitIdentifier;

/**
 * Makes the requests of the adapter that take no query info: each names the adapter as its agent.
 */
public class ScarAdRequest {
    private final AdUnitIdentifier identifier;

    public ScarAdRequest(AdUnitIdentifier identifier) {
        this.identifier = identifier;
    }

    public AdRequest build() {
        return new AdRequest.Builder().setRequestAgent("UNITY_" + identifier.getVersion()).build();
    }
}
