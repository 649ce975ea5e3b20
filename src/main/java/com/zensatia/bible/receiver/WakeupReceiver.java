/*
 * Decides on each received broadcast whether to open LockActivity. A camera-start broadcast only
 * records its time. Other broadcasts first pass filters for a recent camera start, a recent quiz
 * alarm and a pen insert, and only screen-on and screen-off go further. Those then pass checks for
 * a duplicate screen-on, active alarm, ring or call audio, an ongoing or recent call, a missing
 * processed version code and the configured cool time. Broadcasts that pass every check go to
 * LockScreenLauncher, and screen-off also schedules a worker that waits for charging.
 */
package com.zensatia.bible.receiver;

import config.AppSettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telecom.TelecomManager;

import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.zensatia.bible.activities.LockActivity;
import com.zensatia.bible.service.ScreenOnMonitorServiceWorker;
import com.zensatia.lib.utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WakeupReceiver extends BroadcastReceiver  {

    /**
     * Per-instance, so it lasts only as long as this receiver object, whereas lastScreenOnTime is
     * static and shared across the process.
     */
    private long lastCameraStartTime;
    private static long lastScreenOnTime;

    {
        lastCameraStartTime = 0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("com.sec.android.app.camera.ACTION_CAMERA_START")) {
            // 현재 혹은 최근에 카메라 시작 하였으면 화면 켜짐을 무시함
            lastCameraStartTime  = System.currentTimeMillis();
            return ;
        }

        if (isCameraRecentlyStarted() || isQuizAlarmRecent(context, intent) || intent.getAction().equals("com.samsung.pen.INSERT")) {
            return ;
        }

        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON) ||
                intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {



            // Only accepted screen-on events move the mark; e.g. events at 0, 1.5 and 2.5 seconds
            // drop the second and accept the third, which comes 2.5 seconds after the first.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                // 연속 발생 시 중복 처리 방지
                if (System.currentTimeMillis() - lastScreenOnTime < 2000) {
                    return;
                }
                lastScreenOnTime = System.currentTimeMillis();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                scheduleChargeWorker(context);
            }


            // Each probe uses isStreamActive below, which reads false if reflection fails.
            boolean isAlarm = isStreamActive(AudioManager.STREAM_ALARM);
            boolean isRing = isStreamActive(AudioManager.STREAM_RING);
            boolean isVoiceCall = isStreamActive(AudioManager.STREAM_VOICE_CALL);


            // 알람이 뜨는 도중이거나 전화가 걸려 왔으면 무조건 화면을 켜지 않는다.
            if (isAlarm || isRing || isVoiceCall) {
                return;
            }

            AppSettings.load(PreferenceManager.getDefaultSharedPreferences(context), context);
            long lastShowedTime = Utils.getLong(context, "LAST_WAKEUP_TIME",  0L);
            long now = System.currentTimeMillis();
            long lastCallTime = Utils.getLong(context, "LAST_PHONECALL_TIME",  0L);
            // e.g. a call stamped 3 minutes ago gives 180000 ms, under the 300000 ms window, so
            // the launch is skipped. A stored 0, written when a call ends, disables the window.
            long callTime = now - lastCallTime;

            boolean isInCall = false;
            try {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                // Without READ_PHONE_STATE, or if the query throws, isInCall stays false and only
                // the stored timestamp decides.
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                    isInCall = telecomManager.isInCall();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 통화 중인데거나 근래에 통화한 기록이 있으면 전화에 의한 화면 켜짐으로 판단하고 무시함
            if (isInCall || (lastCallTime != 0 && callTime < 5 * 60 * 1000)) {
                return ;
            }


            int lastProcessed = Utils.getInt(context, "PROCESSED_VERSION_CODE", -1);
            // Nothing launches until PROCESSED_VERSION_CODE has been stored as zero or more; its
            // default is -1.
            if (lastProcessed < 0) {
                return ;
            }

            // check configuration of delay
            int coolTime = AppSettings.lockCoolTime;
            // A cool time of 0 disables this check; LAST_WAKEUP_TIME is read here but never
            // written by this class.
            if (coolTime != 0 && (now - lastShowedTime < coolTime)) { return; }


            // Screen-off launches keep HIGH, and screen-on uses NORMAL.
            LockScreenLauncher.LaunchMode mode = LockScreenLauncher.LaunchMode.HIGH;

            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON) ||
                    intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                mode = LockScreenLauncher.LaunchMode.NORMAL;
            }
            LockScreenLauncher.getInstance(context)
                    .launchLockScreen(context, LockActivity.class, mode, intent.getAction());
        }
        return;
    }


    private boolean isQuizAlarmRecent(Context context, Intent intent) {
        long lastQuizAlarmTime = Utils.getLong(context, "LAST_QUIZ_ALARM_TS_KEY", -1L);

        // 2 초 이내 퀴즈 알람에 의한 화면 켜짐
        long elapsedSinceQuizAlarm = System.currentTimeMillis() - lastQuizAlarmTime;
        // With no stored stamp, the default -1 makes the elapsed time huge, so the result is
        // false. Intents carrying QuizAlarmIntent are never filtered.
        return (elapsedSinceQuizAlarm < 2000)  && !intent.hasExtra("QuizAlarmIntent");
    }

    private boolean isCameraRecentlyStarted() {
        return System.currentTimeMillis() < lastCameraStartTime + 2000;
    }

    /**
     * Invokes the hidden android.media.AudioSystem.isStreamActive reflectively with the stream
     * type and 0. Each caught reflection failure is printed and yields false.
     */
    public static boolean isStreamActive(int streamType) {
        Class<?> audioSystemClazz = null;
        Method method = null;
        Boolean ret = false;
        try {
            audioSystemClazz = Class.forName("android.media.AudioSystem");
            method = audioSystemClazz.getDeclaredMethod("isStreamActive", new Class[]{int.class, int.class});
            if (method != null) {
                ret = (Boolean) method.invoke(null, streamType, 0);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Does nothing below Android 8.0. Otherwise it cancels work tagged CHARGE_WORKER_TAG and
     * enqueues one ScreenOnMonitorServiceWorker request, which WorkManager holds until the device
     * is charging.
     */
    private void scheduleChargeWorker(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Constraints constraints = new Constraints.Builder()
                    .setRequiresCharging(true)
                    .build();

            final String TAG = "CHARGE_WORKER_TAG";

            WorkManager.getInstance(context).cancelAllWorkByTag(TAG);

            OneTimeWorkRequest workRequest =
                    new OneTimeWorkRequest.Builder(ScreenOnMonitorServiceWorker.class)
                            .setConstraints(constraints)
                            .addTag(TAG)
                            .build();

            WorkManager.getInstance(context).enqueue(workRequest);
        }
    }
}
