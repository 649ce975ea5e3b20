/*
 * Stand-in for the unidentified SDK that TintUtils.initSdk starts (no registry serves it): after
 * init it hands each key's setting to SdkRegistry.
 */
package sdkcore;

import android.content.Context;

import sdkconfig.SdkRegistry;

public class SdkManager {
    private static SdkManager instance;
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SdkManager();
        }
    }

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SdkManager.init was not called");
        }
        return instance;
    }

    public void setConfig(String key, int config) {
        SdkRegistry.getInstance().getConfig(key).config = config;
    }
}
