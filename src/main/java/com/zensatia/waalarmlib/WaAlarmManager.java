/*
 * Acts as the single app-wide entry point to the alarm library, wrapping AlarmHandler and holding
 * one optional listener. getInstance creates the object lazily, and init passes the context to
 * AlarmHandler only once. getAlarm and showAlarmSetting call init themselves, while the effect and
 * on/off methods do not. Alarm events reach the app through notifyAlarmChanged and
 * notifyAlarmFired; AlarmReceiver calls notifyAlarmFired after it saves a fired alarm.
 */
package com.zensatia.waalarmlib;

import alarm.AlarmHandler;
import alarm.AlarmItem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zensatia.waalarmlib.ui.AlarmSetActivity;

public class WaAlarmManager {
    private static final String TAG = "WAL/WaAlarmManager";

    private static WaAlarmManager instance;

    private boolean inited = false;
    private AlarmHandler alarmHandler = null;
    private OnAlarmListener onAlarmListener = null;

    private WaAlarmManager() {
        alarmHandler = AlarmHandler.getInstance();
    }

    public static synchronized WaAlarmManager getInstance() {
        if (null == instance) {
            instance = new WaAlarmManager();
        }
        return instance;
    }

    public void init(Context context) {

        // init 내부 초기화는 반복 호출하여도 한번만 처리 됨.
        if (inited) {
            return;
        }
        alarmHandler.init(context);
        inited = true;
    }

    public AlarmItem getAlarm(Context context) {
        init(context);
        return alarmHandler.getAlarm(context);
    }

    /**
     * Each argument overwrites the shared static selection on AlarmItem only when it is valid: a
     * non-empty item, at least two contents, and an index of 0 or more, so -1 keeps the current
     * index.
     */
    public void setContentSelect(String item, String[] contents, int indexUsed) {
        if (!TextUtils.isEmpty(item)) {
            AlarmItem.selectItem = item;
        }
        if (null != contents && contents.length > 1) {
            AlarmItem.selectContents = contents;
        }
        if (indexUsed > -1) {
            AlarmItem.selectIndex = indexUsed;
        }
    }

    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    public void setAlarmListener(OnAlarmListener onAlarmListener) {
        this.onAlarmListener = onAlarmListener;

    }

    public void removeAlarmListener() {
        this.onAlarmListener = null;
    }
    public void showAlarmSetting(Activity act) {
        init(act);
        act.startActivityForResult(new Intent(act, AlarmSetActivity.class), 9939);

    }

    public void playAlarmEffect(Context context) {
        alarmHandler.playAlarmEffect(context);

    }
    public void stopAlarmEffect() {
        alarmHandler.stopAlarmEffect();

    }

    public void setAlarmOff(Context context) {
        alarmHandler.setAlarmEnabled(context, false);

    }

    public interface OnAlarmListener {
        void onAlarmChanged();
        void onAlarmFired(AlarmItem alarm);
    }

    public void notifyAlarmChanged() {
        if (onAlarmListener != null) {
            onAlarmListener.onAlarmChanged();
        }
    }

    public void notifyAlarmFired(AlarmItem alarm) {
        if (onAlarmListener != null) {
            onAlarmListener.onAlarmFired(alarm);
        }
    }


}
