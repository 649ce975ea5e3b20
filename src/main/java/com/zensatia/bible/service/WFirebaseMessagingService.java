/*
 * Handles incoming Firebase Cloud Messaging data messages. A message whose type field equals
 * revive in any letter case restarts ScreenOnMonitor when that service is not among the running
 * services, using startForegroundService from API 26. Every other message, and each new token,
 * goes only to the base class.
 */
package com.zensatia.bible.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class WFirebaseMessagingService extends FirebaseMessagingService {

    public WFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map<String, String> data = remoteMessage.getData();
        String type = data.get("type");
        // Calling equalsIgnoreCase on the literal makes a missing type field compare false instead
        // of throwing.
        if ("revive".equalsIgnoreCase(type)) {
            try {

                boolean serviceRun = false;
                ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                    if (ScreenOnMonitor.class.getName().equals(service.service.getClassName())) {
                        serviceRun = true;
                        break;
                    }
                }
                // Exceptions from the check or the start are only logged, so a refused start
                // leaves the service stopped until the next revive message or worker run.
                if(!serviceRun){
                    Intent i = new Intent(this, ScreenOnMonitor.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        startForegroundService(i);
                    else
                        startService(i);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onNewToken(String s) {
            super.onNewToken(s);
    }
}
