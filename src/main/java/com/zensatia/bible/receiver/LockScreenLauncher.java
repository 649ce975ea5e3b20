/*
 * Opens the lock screen activity either directly or through a full-screen-intent notification.
 * launchLockScreen builds the intent and starts the activity at once when overlays are allowed or
 * the launch mode is not eligible on this device model. Otherwise showLockNotification posts a
 * high-importance notification, gated by use_fsi_lock from the stored app configuration. One fixed
 * notification ID links posting and cancelling.
 */
package com.zensatia.bible.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zensatia.bible.R;
import com.zensatia.bible.model.Info;
import com.zensatia.lib.utils.Utils;

public class LockScreenLauncher {


    private static LockScreenLauncher instance;

    public enum LaunchMode {NORMAL, HIGH}
    private static final LaunchMode normalMode = LaunchMode.NORMAL;
    private static final LaunchMode highMode = LaunchMode.HIGH;

    private LockScreenLauncher() {
    }

    public static synchronized LockScreenLauncher getInstance(Context context) {
        if (instance == null) {
            instance = new LockScreenLauncher();
        }
        return instance;
    }

    public void launchLockScreen(Context context, Class lockScreenClass, LaunchMode launchMode, String action) {
        Intent intent = new Intent(context, lockScreenClass);
        // SCREEN_ON is true only for NORMAL mode, regardless of the action.
        intent.putExtra("SCREEN_ON", launchMode == normalMode);
        intent.setAction(action);
        // 화면 켜짐으로 실행된 경우 자동 넘김 비활성화
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            intent.putExtra("AUTO_NEXT", false);
        }
        // 오버레이 권한이 있거나 모드가 맞지 않으면 바로 실행하고, 그 외에는 Full-Screen-Intent 알림 사용
        if (canDrawOverlays(context) || !isLaunchModeAllowed(context, launchMode)) {
            // FLAG_ACTIVITY_NEW_TASK is needed to start from a non-activity context. CLEAR_TOP
            // reuses an existing instance by clearing the activities above it, and
            // EXCLUDE_FROM_RECENTS keeps it out of recents.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            context.startActivity(intent);
            return;
        }
        // Reached only when overlays are denied and the mode is eligible, e.g. HIGH mode on a
        // model outside the listed prefixes.
        showLockNotification(context, intent);
    }

    /**
     * Below Android 8.0, or when the configuration disables full-screen intents, nothing is
     * posted, so that launch shows no lock screen.
     */
    public void showLockNotification(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!isFsiLockEnabled(context)) {
                return;
            }

            int notificationId = 4097; // 고정된 ID 사용
            String channelId = "wbible_channel_lock";

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    |Intent.FLAG_ACTIVITY_CLEAR_TOP
                    |Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    |Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
            );


            // 알림 채널 가져오기
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creates the channel once with high importance; an existing channel keeps the
            // settings it already has.
            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);

            // 채널이 없으면 생성
            if (channel == null) {
                channel = new NotificationChannel(
                        channelId,
                        context.getString(R.string.lock_channel_name),
                        NotificationManager.IMPORTANCE_HIGH
                );
                notificationManager.createNotificationChannel(channel);
            }

            // Removes any earlier lock notification so the fixed ID is posted fresh rather than
            // updated in place.
            notificationManager.cancel(notificationId);

            // 고정된 ID로 알림 업데이트
            notificationManager.notify(
                    notificationId,
                    buildLockNotification(context, intent).build());
        }
    }

    private NotificationCompat.Builder buildLockNotification(Context context, Intent intent) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "wbible_channel_lock");

        // Auto-cancels on tap, uses default lights without vibration and attaches the lock intent
        // as a high-priority full-screen intent.
        mBuilder.setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .setVibrate(null)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(context.getResources().getString(R.string.lock_notification_text))
                .setFullScreenIntent(createLockPendingIntent(context, intent), true); // 풀스크린 인텐트 설정
        return mBuilder;
    }

    private PendingIntent createLockPendingIntent(Context context, Intent lockIntent) {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras from the latest intent.
        return PendingIntent.getActivity(
                context,
                0,
                lockIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void cancelLockNotification(Context context) {
        // Same ID as showLockNotification, so this removes the notification posted there.
        int notificationId = 4097; // 고정된 ID 사용
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId); // 고정된 ID로 알림 취소
    }

    /**
     * Full-Screen-Intent 사용 가능 여부 확인
     */
    private boolean isFsiLockEnabled(Context context) {
        // A missing, empty, null-parsing or malformed configuration falls back to the default
        // use_fsi_lock of a new Info.
        String appConf = Utils.getString(context, "APP_CONF_KEY", "");
        if (TextUtils.isEmpty(appConf)) {
            return new Info().use_fsi_lock; // 기본값 반환
        } else {
            Gson gson = new GsonBuilder().create();
            try {
                Info info = gson.fromJson(appConf, Info.class);
                if (info == null) {
                    return new Info().use_fsi_lock; // 기본값 반환
                }
                return info.use_fsi_lock;
            } catch (Exception e) {
                // 파싱 실패 시 기본값 반환
                return new Info().use_fsi_lock;
            }
        }
    }

    /**
     * canDrawOverlays 사용 가능 여부 확인
     */
    private boolean canDrawOverlays(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // Because this check passes below Android 10, launches there never take the
            // notification route.
            return Settings.canDrawOverlays(context);
        } else {
            // Android 10 미만에서는 항상 허용된 것으로 간주
            return true;
        }
    }

    /**
     * 기기 모델에 따라 Launch Mode가 Full-Screen-Intent 대상인지 확인
     */
    private boolean isLaunchModeAllowed(Context context, LaunchMode launchMode) {
        // Uppercases the model and checks three prefixes; a match admits only NORMAL to the
        // notification route, and any other model admits only HIGH.
        String model = Build.MODEL.toUpperCase();
        boolean isFoldable = model.startsWith("SM-F700") || model.startsWith("SM-F707") || model.startsWith("SM-F711");
        if (isFoldable) {
            // 폴더블인 경우, LaunchMode.NORMAL만 허용
            return launchMode == normalMode;
        } else {
            // 폴더블이 아닌 경우, LaunchMode.HIGH만 허용
            return launchMode == highMode;
        }
    }
}
