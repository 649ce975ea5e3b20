/*
 * Handles alarm broadcasts that carry an alarm's "uniqId" and also phone-state broadcasts, holding
 * back an alarm that fires during a call until the call ends. The two static fields keep the last
 * seen call state and at most one pending alarm between broadcasts. A fired alarm is looked up,
 * rescheduled if it repeats, and checked against today's weekday, then saved and reported to the
 * app through WaAlarmManager.
 */
package com.zensatia.waalarmlib.control.main;

import alarm.AlarmHandler;
import alarm.AlarmItem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.zensatia.waalarmlib.WaAlarmManager;
import com.zensatia.waalarmlib.control.setting.SettingHandler;

import java.util.Calendar;
import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {

    private static String lastCallState = TelephonyManager.EXTRA_STATE_IDLE;
    private static AlarmItem pendingAlarm = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String uniqId = intent.getStringExtra("uniqId");
        // 전화통화종료 or 전화수신종료
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)
                || "com.zensatia.waalarmlib.PHONE_STATE".equals(action)) {

            String extraState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            // Only a change into the idle state replays the pending alarm; a repeated idle
            // broadcast leaves changed false and returns early.
            boolean changed = false;
            if (null != extraState) {
                changed = !extraState.equals(lastCallState);
                lastCallState = extraState;
            }
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(extraState) && changed) {
                // 대기 알람이 있을때
                if (null != pendingAlarm) {
                    uniqId = pendingAlarm.getUniqId();
                } else {
                    // 대기 알람이 없다면 처리 할게 없음.
                    return;
                }
            } else {
                return;
            }
        }
        // Cleared before the call check so that a held-back alarm fires at most once; if a call is
        // still active, it is stored again below.
        pendingAlarm = null;

        // Either the last broadcast state or the live TelephonyManager state marks a call; if the
        // system query fails, the broadcast-based value stands.
        boolean onCall = !TelephonyManager.EXTRA_STATE_IDLE.equals(lastCallState);
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int callStateInt = telephonyManager.getCallState();
            if (callStateInt != TelephonyManager.CALL_STATE_IDLE) {
                onCall = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null == uniqId) {
            // 알람 uniqId가 없다.
            return;
        }


        AlarmItem alarm = AlarmHandler.getInstance().findAlarm(context, uniqId);
        if (null == alarm) {
            // 이미 삭제 되었다.
            return;
        }

        if (!alarm.isEnabled()) {
            // 사용 안하는 것 알람은 무시처리.
            return;
        }

        boolean isRepeat = alarm.isRepeat();
        if (isRepeat) {
            // 알람 다시 생성..
            AlarmHandler.getInstance().scheduleAlarm(context, alarm);
            try {
                boolean isPickedDay = false;
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
                if (currentDay > Calendar.SUNDAY) {
                    // getWeekDays is indexed Monday first: Monday (2) gives 0, Saturday (7) gives
                    // 5, and Sunday (1) uses index 6. If the lookup throws, the alarm goes ahead
                    // as if the day were picked.
                    int index = currentDay - Calendar.MONDAY;
                    isPickedDay = alarm.getWeekDays()[index];
                } else {
                    isPickedDay = alarm.getWeekDays()[6];
                }
                if (!isPickedDay) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (onCall) {
            // 전화 중일때 알람 동작 보류
            pendingAlarm = alarm;
            return;
        }

        alarm.setMemo("");

        if (!isRepeat) {
            // 1회용 알람 ON/OFF 상태 변경.
            alarm.setEnabled(false);
        }
        // 알람 ON/OFF 상태 변경.
        // 1회용 알람 저장과 같이 작동.
        SettingHandler.saveAlarm(context, alarm);

        // 앱에 알림...
        WaAlarmManager.getInstance().notifyAlarmFired(alarm);
    }

}
