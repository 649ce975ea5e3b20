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
