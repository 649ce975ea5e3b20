/*
 * Stand-in for the in-house ad mediation library (com.zensatia.ads.mediation), whose ad networks
 * can't be had here: it keeps each app id's settings for the ad views of that id.
 */
package com.zensatia.ads.mediation;

import java.util.HashMap;
import java.util.Map;

public class AdManager {
    private static final Map<String, Map<String, String>> configs = new HashMap<>();

    public static ConfigBuilder newConfigBuilder() {
        return new ConfigBuilder();
    }

    public static synchronized void set(String appId, Map<String, String> config) {
        configs.put(appId, config);
    }

    static synchronized Map<String, String> get(String appId) {
        Map<String, String> config = configs.get(appId);
        return config != null ? config : new HashMap<>();
    }

    public static class ConfigBuilder {
        private final Map<String, String> values = new HashMap<>();

        public ConfigBuilder add(String key, String value) {
            values.put(key, value);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(values);
        }
    }
}
