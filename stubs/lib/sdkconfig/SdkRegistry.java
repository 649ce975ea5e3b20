/*
 * Stand-in for the unidentified SDK's registry of settings by key (see sdkcore.SdkManager).
 */
package sdkconfig;

import java.util.HashMap;
import java.util.Map;

public class SdkRegistry {
    private static final SdkRegistry instance = new SdkRegistry();
    private final Map<String, SdkConfig> configs = new HashMap<>();

    public static SdkRegistry getInstance() {
        return instance;
    }

    public synchronized void setTracker(String key, int tracker) {
        getConfig(key).tracker = tracker;
    }

    public synchronized SdkConfig getConfig(String key) {
        SdkConfig config = configs.get(key);
        if (config == null) {
            config = new SdkConfig(key);
            configs.put(key, config);
        }
        return config;
    }
}
