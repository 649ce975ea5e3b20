/*
 * WorkManager worker that restarts ScreenOnMonitor when its class name is not among
 * ActivityManager's running services, using startForegroundService on API 26 and above so that the
 * service must then promote itself.
 */
package com.zensatia.bible.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class ScreenOnMonitorServiceWorker extends Worker {


    public ScreenOnMonitorServiceWorker(Context appContext, WorkerParameters params){
        super(appContext, params);
    }


    @Override
    public ListenableWorker.Result doWork() {

        Context context = getApplicationContext();
        boolean serviceRun = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // From API 26, getRunningServices returns only the caller's own services, which is enough
        // here because the service being searched for belongs to this app.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ScreenOnMonitor.class.getName().equals(service.service.getClassName())) {
                serviceRun = true;
            }
        }
        if(!serviceRun){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                context.startForegroundService(new Intent(context, ScreenOnMonitor.class));
            else
                context.startService(new Intent(context, ScreenOnMonitor.class));
        }

        // Returns success after every run that finishes, so WorkManager never retries it.
        return ListenableWorker.Result.success();
   }
}
