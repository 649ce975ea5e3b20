/*
 * Reads and writes two settings through one private SharedPreferences file: the alarm, converted
 * to and from JSON with Gson, and the picked option index. Each call asks for the preferences
 * again, and Android returns the same instance for a given file name.
 */
package com.zensatia.waalarmlib.control.setting;

import alarm.AlarmItem;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Stores the alarm (Gson JSON) and the option picked on the settings screen in the private
 * preferences file "waalarmlib".
 */
public class SettingHandler {
    private static final String PREFS = "waalarmlib";

    public static void saveAlarm(Context context, AlarmItem alarm) {
        // apply writes to disk in the background, but the new value can be read from these
        // preferences at once.
        prefs(context).edit().putString("alarm", new Gson().toJson(alarm)).apply();
    }

    /**
     * Null when no alarm was saved yet.
     */
    public static AlarmItem loadAlarm(Context context) {
        return new Gson().fromJson(prefs(context).getString("alarm", null), AlarmItem.class);
    }

    public static void saveSelectIndex(Context context, int index) {
        prefs(context).edit().putInt("selectIndex", index).apply();
    }

    /**
     * defaultIndex comes back only while no index has been saved.
     */
    public static int loadSelectIndex(Context context, int defaultIndex) {
        return prefs(context).getInt("selectIndex", defaultIndex);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
