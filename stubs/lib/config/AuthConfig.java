/*
 * Stand-in for the sign-in service's configuration, which can't be had here: init records the
 * application the sign-in calls would use.
 */
package config;

import android.app.Application;

public class AuthConfig {
    private static Application application;

    public static synchronized void init(Application app) {
        application = app;
    }
}
