/*
 * Keeps all of its state in one private preferences file, read again on every call. checkAdCall
 * spaces out each slot's calls and reports the outcome to a handler. The id getters and saveIds
 * read and write the ids that later requests send. getDeviceKey creates and stores its key on
 * first use.
 */
package ad.banner;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.mmc.man.data.AdData;

import java.util.UUID;

/**
 * The banner SDK's stored state ("mezzo_ad" preferences): the last ad call of each slot, the
 * device's advertising id and session id, and a device key made once per install.
 */
public class AdSharedManager {
    /**
     * Shortest time between two ad calls of one slot.
     */
    public static final long AD_INTERVAL_MILLIS = 60 * 1000L;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mezzo_ad", Context.MODE_PRIVATE);
    }

    /**
     * Sends what 1 to the handler when the slot may call for an ad (and records the call), else 0.
     */
    public void checkAdCall(Context context, AdData adData, Handler handler) {
        // Each module and type pair from the ad data has its own timestamp, so slots are throttled
        // apart.
        String key = "last_call_" + adData.e() + "_" + adData.d();
        long now = System.currentTimeMillis();
        long last = prefs(context).getLong(key, 0L);
        // With no stored call, last is 0, so the first call is always allowed. If the last call
        // was 30 s ago, 30000 < 60000 blocks it, and the stored time stays where it was.
        boolean allowed = now - last >= AD_INTERVAL_MILLIS;
        if (allowed) {
            prefs(context).edit().putLong(key, now).apply();
        }
        // The outcome goes out as a message to the given handler's thread rather than as a return
        // value.
        Message.obtain(handler, allowed ? 1 : 0).sendToTarget();
    }

    /**
     * The stored session id, or a new one.
     */
    public String getSid(Context context) {
        String sid = prefs(context).getString("sid", "");
        // A missing session id gives a new random one that is not stored. Each call then returns a
        // different id until saveIds writes one.
        return sid.isEmpty() ? UUID.randomUUID().toString() : sid;
    }

    public String getAdid(Context context) {
        return prefs(context).getString("adid", "");
    }

    public static void saveIds(Context context, String adid, String sid) {
        prefs(context).edit().putString("adid", adid).putString("sid", sid).apply();
    }

    public static String getDeviceKey(Context context) {
        // The key is made and stored only when none exists, then reused for the life of the
        // install's preferences.
        String key = prefs(context).getString("device_key", "");
        if (key.isEmpty()) {
            key = UUID.randomUUID().toString();
            prefs(context).edit().putString("device_key", key).apply();
        }
        return key;
    }
}
