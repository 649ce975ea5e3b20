/*
 * Stand-in for the Unity Ads SCAR adapter's v2100 request extras, under the name the code uses;
 * unity-ads is not served.
 */
package scarid;

/**
 * The adapter's version, sent with each request as its agent.
 */
public class AdUnitIdentifier {
    private final String version;

    public AdUnitIdentifier(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
