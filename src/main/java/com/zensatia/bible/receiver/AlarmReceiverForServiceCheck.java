/*
 * Runs an hourly watchdog for the ScreenOnMonitor service. Each alarm broadcast checks the running
 * services for it and, if it is absent, sets an immediate alarm to BootUpReceiver, which starts
 * it. onReceive then schedules the next check an hour ahead, so the cycle renews itself once
 * started.
 */
package com.zensatia.bible.receiver;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.zensatia.bible.service.ScreenOnMonitor;

import java.util.Calendar;

public class AlarmReceiverForServiceCheck extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        this.scheduleServiceCheck(context);

        // schedule next check
        this.scheduleNextCheck(context);
    }

    protected void scheduleServiceCheck(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Any running service with this class name counts as alive and ends the check.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ScreenOnMonitor.class.getName().equals(service.service.getClassName())) {
                return; // 서비스 살아 있으면 아무 것도 하지 않음
            }
        }

        // 서비스 죽었을 경우 재시작 예약
        Intent alarmIntent = new Intent(context, BootUpReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);

        // Triggering at the current elapsed time makes the alarm due immediately.
        long triggerAtMillis = SystemClock.elapsedRealtime();

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, pendingIntent);
        }
    }


    public static void scheduleNextCheck(Context context) {

        // Any failure is printed and swallowed, and then no next check is scheduled.
        try {
            // Set the alarm to start one hour from now
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.HOUR, 1);

            Intent intent = new Intent(context, AlarmReceiverForServiceCheck.class);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so
            // setting it replaces any pending check instead of adding a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
