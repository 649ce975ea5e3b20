/*
 * Starts the ScreenOnMonitor service on every broadcast it receives. It uses
 * startForegroundService on Android 8.0 and later and startService before that, and start failures
 * are printed and ignored.
 */
package com.zensatia.bible.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zensatia.bible.service.ScreenOnMonitor;

public class BootUpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent serviceIntent = new Intent(context, ScreenOnMonitor.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            try {
                context.startForegroundService(serviceIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                context.startService(serviceIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
