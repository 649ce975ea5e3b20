/*
 * Stores event SDK state in the private "EventSDK" preferences file and broadcasts ticket changes
 * to registered listeners. addTickets saves the new count and then posts a notification to the
 * main thread, where notifyListeners calls every listener registered at that moment. The listener
 * list is a shared static, guarded by locking on the list itself.
 */
package com.zensatia.rewardevent.control.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class EventPrefs {
	public static int getTicketCount(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences("EventSDK", Context.MODE_PRIVATE);
		return preferences.getInt("EVENT_TICKET", 0);
	}

	public static void addTickets(Context ctx, int add) {
		int tickets = getTicketCount(ctx) + add;
		// The count is clamped at zero: with 2 stored tickets, adding -5 saves 0, not -3.
		tickets = Math.max(tickets, 0);
		SharedPreferences.Editor preferences = ctx.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).edit();
		preferences.putInt("EVENT_TICKET", tickets);
		preferences.apply();

		// The new total is sent as a string and delivered later on the main looper, not inside
		// this call.
		postListenerEvent("EVENT_TICKET", String.valueOf(tickets));
	}

	public static void setTicketSynced(Context ctx, boolean sync) {
		SharedPreferences.Editor preferences = ctx.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).edit();
		preferences.putBoolean("SYNC_TICKET", sync);
		preferences.apply();
	}

	public static HashMap loadHashMap(Context ctx, String key) {
		SharedPreferences preferences = ctx.getSharedPreferences("EventSDK", Context.MODE_PRIVATE);
		String serData = preferences.getString(key, "");
		// A missing or empty entry yields null rather than an empty map, so callers must check for
		// null.
		if (TextUtils.isEmpty(serData)) {
			return null;
		} else {
			TypeToken<HashMap> typeToken = new TypeToken<HashMap>() {
			};
			Gson gson = new Gson();

			return gson.fromJson(serData, typeToken.getType());
		}
	}

	public static ArrayList<EventListener> listeners = new ArrayList<>();

	static public void addListener(EventListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	static public void removeListener(EventListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}
	

	static public boolean hasEnterTime(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE);
		long timetamp = preferences.getLong("EVENT_ENTER_TIME", 0);
		// True only when a positive timestamp is stored; the default of 0 counts as never entered.
		return timetamp > 0;
	}

	static public boolean isGuideNotShown(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE);
		long timetamp = preferences.getLong("INIT_GUIDE_TIME", 0);
		return timetamp == 0;
	}


	public static void postListenerEvent(String key, String value) {
		new Handler(Looper.getMainLooper()).post(() -> notifyListeners(key, value));
	}

	public static void notifyListeners(String key, String value) {
		EventListener[] copy;
		synchronized (listeners) {
			// Listeners are copied under the lock and called outside it, so a callback may add or
			// remove listeners without disturbing this loop.
			copy = listeners.toArray(new EventListener[0]);
		}
		for (EventListener l : copy) {
			l.onEvent(key, value);
		}
	}


	public interface EventListener {
		void onEvent(String key, String value);
	}

}
