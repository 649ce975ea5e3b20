/*
 * Builds an analytics event name from the caller's event name and the app's package, and sends it
 * to Firebase Analytics only while enabled is true.
 */
package app.quiz.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class EventLogger {

    private static final String TAG = "RES/LogEventSender";
    /**
     * Starts false, so nothing is sent until a caller sets it.
     */
    public static boolean enabled = false;

    /**
     * Example: eventName "quiz open" in package a.b.quiz becomes "quiz open_quiz". Dropping
     * characters other than letters, digits and underscore gives "quizopen_quiz", and the prefix
     * makes it "gift_quizopen_quiz". A null context is only logged as an error.
     */
    public static void logEvent(Context context, String eventName) {
        if(context != null) {
				String packageName = context.getPackageName();
				int dotIndex = packageName.lastIndexOf(".");
				if (dotIndex != -1) {
					packageName = packageName.substring(dotIndex + 1);
				}
				String mergedEventName = eventName + "_" + packageName;
				String reformatedEventName = mergedEventName.replaceAll("[^a-zA-Z0-9_]", "");

            if (enabled && !TextUtils.isEmpty(reformatedEventName)) {
                try {
								if (!reformatedEventName.startsWith("gift_")) {
									reformatedEventName = "gift_" + reformatedEventName;
								}
								// 파이어베이스 이벤트명 길이는 최대 40자
								if (reformatedEventName.length() > 40) {
									reformatedEventName = reformatedEventName.substring(0, 40);
								}
                    // Both Exception and Error from the analytics call are caught and written to
                    // the log instead of reaching the caller.
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    firebaseAnalytics.logEvent(reformatedEventName, null);
                } catch (Exception ex) {
                    Log.e(TAG, "logEvent: failed-" + ex.getMessage());
                } catch (Error ex) {
                    Log.e(TAG, "logEvent: failed-" + ex.getMessage());
                }
            }
        }
        else {
            Log.e(TAG, "logEvent: failed");
        }
    }
}
