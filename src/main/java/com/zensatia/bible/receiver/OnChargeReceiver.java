/*
 * On each broadcast, waits a random delay and then opens ServiceLauncherActivity in a new task,
 * unless ScreenOnMonitor is already among the running services.
 */
package com.zensatia.bible.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zensatia.bible.activities.ServiceLauncherActivity;
import com.zensatia.bible.service.ScreenOnMonitor;
import com.zensatia.lib.utils.Logger;

import java.util.Random;

public class OnChargeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Posting to the main looper lets onReceive return at once; the service check runs when
        // the delayed task fires.
        Handler mHandler = new Handler(Looper.getMainLooper());
        // The delay is 0 to 2999 ms, since nextInt(3000) excludes 3000.
        mHandler.postDelayed(new Runnable() {

                                 @Override
                                 public void run() {

                                     ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                                     for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                                         // A running service with this class name ends the task
                                         // without starting anything.
                                         if (ScreenOnMonitor.class.getName().equals(service.service.getClassName())) {
                                             return;
                                         }
                                     }
                                     Logger.log("Start onChargingReceiver");
                                     Intent intent = new Intent(context, ServiceLauncherActivity.class);
                                     // NEW_TASK is needed because the start comes from a
                                     // non-activity context.
                                     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                     context.startActivity(intent);
                                 }
                             }
                , new Random().nextInt(3000)   // 3초 내 랜덤 딜레이
        );
    }
}
