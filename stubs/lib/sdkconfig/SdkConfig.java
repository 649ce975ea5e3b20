/*
 * Stand-in for the unidentified SDK's per-key setting (see sdkcore.SdkManager).
 */
package sdkconfig;

public class SdkConfig {
    public final String key;
    public int config;
    public int tracker;

    SdkConfig(String key) {
        this.key = key;
    }
}
