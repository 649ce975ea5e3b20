/*
 * Launches the ScreenOnMonitor service unless it is already running, and finishes at once with no
 * transition animation. On API 26 and above it uses a foreground-service start. Any exception is
 * printed, and the activity finishes on every path.
 */
package com.zensatia.bible.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.zensatia.bible.service.ScreenOnMonitor;
import com.zensatia.lib.utils.Logger;

public class ServiceLauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Zero animations keep the launch invisible to the user.
        overridePendingTransition(0,0);

        try {
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            Logger.log("Start ServiceLauncherActivity for launch service - " + manager.getRunningServices(Integer.MAX_VALUE).size());
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                // Matches by fully qualified class name; if a match is found, the activity
                // finishes without starting anything.
                if (ScreenOnMonitor.class.getName().equals(service.service.getClassName())) {
                    finish();
                    return;
                }
            }

            // From API 26 the service is started as a foreground service.
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(new Intent(this, ScreenOnMonitor.class));
            } else {
                startService(new Intent(this, ScreenOnMonitor.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

}
