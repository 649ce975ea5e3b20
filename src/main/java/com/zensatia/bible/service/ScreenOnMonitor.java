/*
 * Long-running foreground service that keeps a verse notification posted and reacts to device
 * events. onCreate registers a receiver for screen, unlock and camera events, a call-state
 * listener, a receiver for alarm-clock broadcasts and a charge receiver, sets the WaAlarmManager
 * listener, and then promotes the service to the foreground under notification id 1; onDestroy
 * unregisters the receivers and the call listener. Calls and alarm broadcasts write
 * LAST_PHONECALL_TIME and hide or detach the current LockerView. The verse notification is built
 * from AppSettings.getBibleIndicator and the bible database. Its two action buttons broadcast to
 * the static nested receivers, which either toggle a favorite and rebuild the notification or pass
 * the text to TTSService. A fired alarm starts AlarmActivity directly when overlays are allowed,
 * and otherwise posts a full-screen-intent notification.
 */
package com.zensatia.bible.service;

import alarm.AlarmItem;

import app.lockscreen.LockerView;

import config.AppSettings;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.text.HtmlCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zensatia.bible.R;
import com.zensatia.bible.activities.AlarmActivity;
import com.zensatia.bible.activities.MainActivity;
import com.zensatia.bible.helper.BibleDatabase;
import com.zensatia.bible.helper.BibleDatabaseManager;
import com.zensatia.bible.helper.FavoriteManager;
import com.zensatia.bible.model.BibleIndicator;
import com.zensatia.bible.model.ContentItem;
import com.zensatia.bible.receiver.OnChargeReceiver;
import com.zensatia.bible.receiver.WakeupReceiver;
import com.zensatia.lib.utils.Utils;
import com.zensatia.waalarmlib.WaAlarmManager;

import java.util.List;

public class ScreenOnMonitor extends Service {
    private BroadcastReceiver wakeupReceiver = null;
    private BroadcastReceiver alarmReceiver = null;
    private BroadcastReceiver chargeReceiver = null;
    /**
     * Kept as a field so that onDestroy can pass this same instance with LISTEN_NONE to stop its
     * callbacks.
     */
    private CallStateListener callStateListener = new CallStateListener();

    /**
     * Broadcast actions sent by clock apps; the same array builds the IntentFilter in
     * registerAlarmReceiver and is checked again in onReceive.
     */
    private static final String[] alarmActions = new String[] {
            "com.android.deskclock.ALARM_ALERT",
            "com.android.deskclock.ALARM_SNOOZE",
            "com.android.deskclock.ALARM_DISMISS",
            "com.android.deskclock.ALARM_DONE",
            "com.android.alarmclock.ALARM_ALERT",
            "com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT",
            "com.samsung.sec.android.clockpackage.alarm.ALARM_STARTED_IN_ALERT",
            "com.lge.clock.alarmclock",
            "com.lge.clock.ALARM_ALERT",
            "com.lge.alarm.alarmclocknew",
            "com.htc.android.worldclock.ALARM_ALERT",
            "com.htc.android.ALARM_ALERT",
            "com.sonyericsson.alarm.ALARM_ALERT",
            "zte.com.cn.alarmclock.ALARM_ALERT",
            "com.motorola.blur.alarmclock.ALARM_ALERT",
            "com.oppo.alarmclock.alarmclock.ALARM_ALERT",
            "com.mobitobi.android.gentlealarm.ALARM_INFO",
            "com.urbandroid.sleep.alarmclock.ALARM_ALERT",
            "com.splunchy.android.alarmclock.ALARM_ALERT"
    };

    private BroadcastReceiver alarmActionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // On a match, the time is stored under the same key that CallStateListener writes, so
            // an alarm ringing is recorded the way an incoming call is.
            for(String a : alarmActions){
                if(a.equals(action)){
                    Utils.saveLong(context, "LAST_PHONECALL_TIME", System.currentTimeMillis());
                    if(LockerView.getCurrentView() != null){ // hide if shown
                        LockerView.getCurrentView().detach();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Handles the favorite button on the verse notification by toggling the favorite keyed by
     * title, chapter and verse, so a second tap undoes the first.
     */
    public static class PinButtonListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            int dbIndex = intent.getIntExtra("DB_INDEX", 0);
            String title = intent.getStringExtra("TITLE");
            int chapter = intent.getIntExtra("CHAPTER", 1);
            int verse = intent.getIntExtra("VERSE", 1);
            String contents = intent.getStringExtra("CONTENT");
            FavoriteManager pm =FavoriteManager.getInstance(context);
            if(pm.isFavorite(title, chapter, verse)){
                pm.removeFavorite(title, chapter, verse);
            }else{
                pm.addFavorite(title, chapter, verse);
            }
            // Rebuilding the notification makes the button label show the new pinned state, and
            // the local broadcast lets in-app listeners refresh as well.
            refreshNotification(context);

                Intent refreshIntent = new Intent();
                refreshIntent.setAction("ACTION_REFRESH_MAIN_ACTIVITY");
                LocalBroadcastManager.getInstance(context).sendBroadcast(refreshIntent);

        }
    }

    public static class SpeakButtonListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String title = intent.getStringExtra("TITLE");
            int chapter = intent.getIntExtra("CHAPTER", 1);
            int verse = intent.getIntExtra("VERSE", 1);
            String contents = intent.getStringExtra("CONTENT");
            // Example: title "John", chapter 3, verse 16 gives "John 3" plus the chapter suffix,
            // then " 16" plus the verse suffix, then a space and the contents; both suffixes come
            // from string resources, so they follow the app's locale.
            String speak = title+" "+chapter+context.getResources().getString(R.string.tts_chapter_suffix)+" "+verse+context.getResources().getString(R.string.tts_verse_suffix)+" "+contents;
            Intent sintent = new Intent(context, TTSService.class);
            sintent.putExtra("TEXT", speak);
            // TTSService reads the text back from the TEXT extra.
            context.startService(sintent);

        }
    }

    /**
     * Uses request code 0 with FLAG_UPDATE_CURRENT, so every call returns the same PendingIntent
     * with its extras, such as the QuizAlarmIntent timestamp, replaced by the latest ones.
     */
    private PendingIntent getAlarmPendingIntent(Context context, Intent qaint) {
        return PendingIntent.getActivity(context, 0, qaint, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Used when no current verse can be read. It calls NotificationChannel APIs that exist only
     * from API 26, and every path into it in this file checks for API 26 first.
     */
    private static Notification buildFallbackNotification(Context context){
        // current position이 없을 때
        String label = context.getResources().getString(R.string.app_name);
        // from oreo, need to create notificationchannel
        {
            CharSequence name = label+" Current Word";        // The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_LOW;
            // The channel id is the same one the verse notification uses, and creating a channel
            // with an existing id updates that channel rather than adding a second one.
            NotificationChannel mChannel = new NotificationChannel("wbible_channel", name, importance);
            mChannel.setShowBadge(false);
            // Set the Notification Channel for the Notification Manager.
            NotificationManager mNotificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        String content = context.getResources().getString(R.string.notification_no_verse);
        Intent aintent = new Intent(context, MainActivity.class);
        // Tapping the notification opens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, aintent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "wbible_channel")
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setContentIntent(pendingIntent)
                .setShowWhen(false)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                .setStyle(new NotificationCompat.BigTextStyle())
                .setContentTitle(label)
                .setContentText(content)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher))
                .setOngoing(true);
        // Posting again under the same id then replaces the notification silently, without a new
        // sound or vibration.
        builder.setOnlyAlertOnce(true);

        return builder.build();
    }
    /**
     * Builds the notification for the verse at AppSettings.getBibleIndicator. If the query or
     * reading its row throws, the fallback notification is returned instead.
     */
    private static Notification buildCurrentWordNotification(Context context){
        // current position
        String title = "";
        String contents = "";
        int chapter = 0;
        int verse = 0;
        int dbIndex = 0;
        // Declared outside the try so that the catch can close it.
        Cursor actCursor = null;

        BibleDatabase db = BibleDatabaseManager.getInstance(context).getBibleDb();
        BibleIndicator posi = AppSettings.getBibleIndicator(context);

        ContentItem actItem;
        try{
            // Any exception from here through createFrom, including one from a null indicator or
            // database, closes the cursor and returns the fallback notification.
            actCursor = db.queryVerse(posi.title, posi.chapter, posi.verse);
            actCursor.moveToFirst();
            actItem = ContentItem.createFrom(actCursor);
        } catch (Exception e) {
            if (actCursor != null) actCursor.close();
            return buildFallbackNotification(context);
        }
        // Code after the try is outside its catch, so an exception from here on goes to the
        // caller's handler in refreshNotification or promoteToForeground.
        dbIndex = AppSettings.getDbIndex(context);
        contents = actItem.getContents();
        title = actItem.title;
        chapter = actItem.chapter;
        verse = actItem.verse;
        actCursor.close();

        // The pin state is keyed by the indicator's title, chapter and verse rather than the row's
        // values, which are the same keys that the pin button's extras carry to PinButtonListener.
        boolean isPinned = FavoriteManager.getInstance(context).isFavorite(posi.title, posi.chapter, posi.verse);


        // from oreo, need to create notificationchannel
        {
            String label = context.getResources().getString(R.string.app_name);
            CharSequence name = label+" Current Word";        // The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel("wbible_channel", name, importance);
            mChannel.setShowBadge(false);
            // Set the Notification Channel for the Notification Manager.
            NotificationManager mNotificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        Spanned addBookmark = HtmlCompat.fromHtml(context.getString(R.string.notification_add_favorite), HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH);
        // When the verse is pinned, the label is wrapped in bold colored markup with a check mark;
        // concatenating the Spanned turns it into plain text, so only the new markup styles it.
        if( isPinned)   addBookmark = HtmlCompat.fromHtml("<b><font color='#ff876c'>"+addBookmark+" \u2714</font></b>", HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH);

        // Create an Intent for the BroadcastReceiver
        Intent pinIntent = new Intent(context, ScreenOnMonitor.PinButtonListener.class);
        // PinButtonListener reads these extras by the same key names, so the two sets of names
        // must stay in step.
        pinIntent.putExtra("DB_INDEX", dbIndex);
        pinIntent.putExtra("TITLE", posi.title);
        pinIntent.putExtra("CHAPTER", posi.chapter);
        pinIntent.putExtra("VERSE", posi.verse);
        pinIntent.putExtra("CONTENT", contents);

        // Create the PendingIntent
        PendingIntent pinPendingIntent = PendingIntent.getBroadcast(
                context, 0, pinIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);

        // Create an Intent for the BroadcastReceiver
        Intent readIntent = new Intent(context, ScreenOnMonitor.SpeakButtonListener.class);
        // The pin and read PendingIntents both use request code 0 but name different receiver
        // classes, so they stay distinct, and FLAG_UPDATE_CURRENT refreshes each one's extras to
        // the current verse.
        readIntent.putExtra("TITLE", posi.title);
        readIntent.putExtra("CHAPTER", posi.chapter);
        readIntent.putExtra("VERSE", posi.verse);
        readIntent.putExtra("CONTENT", contents);

        // Create the PendingIntent
        PendingIntent readPendingIntent = PendingIntent.getBroadcast(
                context, 0, readIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);

        Intent aintent = new Intent(context, MainActivity.class);
        // This is the same request code and MainActivity intent as the fallback's, so both
        // notifications share one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, aintent, PendingIntent.FLAG_IMMUTABLE);

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher);
        // The title reads, for example, "John 3 : 16", and BigTextStyle lets the full verse text
        // expand.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "wbible_channel")
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setSmallIcon(R.drawable.ic_stat_notification)
                        .setContentIntent(pendingIntent)
                        .setShowWhen(false)
                        .setPriority(NotificationCompat.PRIORITY_MIN)
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                        .addAction(R.drawable.ic_notification_speak, context.getString(R.string.notification_read_aloud), readPendingIntent)
                        .addAction(R.drawable.ic_notification_favorite, addBookmark, pinPendingIntent)
                        .setStyle(new NotificationCompat.BigTextStyle())
                        .setContentTitle(String.format("%s %d : %d", title, chapter, verse))
                        .setContentText(contents)
                        .setLargeIcon(largeIcon)
                        .setOngoing(true);
        builder.setOnlyAlertOnce(true);

        return builder.build();
    }
    /**
     * Posts the notification under id 1, the same id that promoteToForeground uses, so it replaces
     * the ongoing service notification in place. Below API 26 it does nothing.
     */
    public static void refreshNotification(Context context){

        Notification notification;
        if(Build.VERSION.SDK_INT<26)
            return;
        try {
            // current position
            notification = buildCurrentWordNotification(context);
            NotificationManager mNotificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Exceptions that buildCurrentWordNotification does not catch itself, such as one
            // after its try, land in the catch below.
            mNotificationManager.notify(1, notification);
        }catch(Exception e){
            // fall back to the notification without the current verse
            notification = buildFallbackNotification(context);
            NotificationManager mNotificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(1, notification);
            e.printStackTrace();
        }

    }

    public ScreenOnMonitor() {
    }
    
    private void registerAlarmReceiver(){
        // register alarm event
        IntentFilter ai = new IntentFilter();
        for(String s: alarmActions) ai.addAction(s);
            // From API 33 a runtime receiver must state whether it is exported. Exported, since
            // the actions come from other apps.
            if ( Build.VERSION.SDK_INT >= 33 ) {
                registerReceiver(alarmActionReceiver, ai, RECEIVER_EXPORTED);
            } else {
                registerReceiver(alarmActionReceiver, ai);
            }
    }

    /**
     * A receiver that is not exported is enough here, because power connected and disconnected are
     * system broadcasts, which still reach it.
     */
    private void registerChargeReceiver(){

        // register charge
        IntentFilter ai = new IntentFilter();
        ai.addAction(Intent.ACTION_POWER_CONNECTED);
        ai.addAction(Intent.ACTION_POWER_DISCONNECTED);
        chargeReceiver = new OnChargeReceiver();
        if ( Build.VERSION.SDK_INT >= 33 ) {
            registerReceiver(chargeReceiver, ai, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(chargeReceiver, ai);
        }
    }

    // setup wa alarm manager
    private void setupAlarmListener(){
        // initialize the WaAlarmManager
        WaAlarmManager.getInstance().init(getApplicationContext());
        // onAlarmChanged does nothing; onAlarmFired does all the work when WaAlarmManager fires an
        // alarm.
        WaAlarmManager.getInstance().setAlarmListener(new WaAlarmManager.OnAlarmListener(){
            @Override
            public void onAlarmChanged() {
            }

            @Override
            public void onAlarmFired(AlarmItem alarm) {

                Context context = getBaseContext();
                PowerManager pm = (PowerManager) context
                        .getSystemService(Context.POWER_SERVICE);

                // ACQUIRE_CAUSES_WAKEUP turns the screen on, and the 5*1000 ms timeout releases
                // the lock by itself after five seconds, which is why no release call follows.
                PowerManager.WakeLock wakeLock = pm.newWakeLock(
                        PowerManager.FULL_WAKE_LOCK |
                                PowerManager.ACQUIRE_CAUSES_WAKEUP |
                                PowerManager.ON_AFTER_RELEASE, "alarmquiz:AlarmReceiver");

                wakeLock.acquire(5*1000);

                Intent qaint = new Intent(context, AlarmActivity.class);
                qaint.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                qaint.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                qaint.putExtra("QuizAlarmIntent", Utils.currentTimeMillis());
                // This stored timestamp comes from System.currentTimeMillis, while the extra above
                // uses Utils.currentTimeMillis.
                Utils.saveLong(context, "LAST_QUIZ_ALARM_TS_KEY", System.currentTimeMillis());

                // With overlay permission the activity starts straight from the service; without
                // it, the full-screen intent of a high-importance notification is used to launch
                // it.
                if (Settings.canDrawOverlays(getBaseContext())) {
                    startActivity(qaint);
                }else{

                    String CHANNEL_ID = "quiz_channel_lock";
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                            .setAutoCancel( true)
                            .setDefaults( NotificationCompat.DEFAULT_LIGHTS)
                            .setVibrate( null)
                            .setSmallIcon(R.drawable.ic_stat_notification)
                            .setContentText( context.getResources().getString(R.string.lock_notification_text))
                            .setFullScreenIntent( getAlarmPendingIntent(context, qaint), true)
                            ;

                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Deleting the channel first lets the settings below apply fresh, because
                    // createNotificationChannel does not raise the importance of an existing
                    // channel.
                    if(Build.VERSION.SDK_INT>=26) {

                        try {
                            // delete this alert's own channel, so it is made again below
                            List<NotificationChannel> ch = mNotificationManager.getNotificationChannels();
                            NotificationChannel del_ch = null;
                            for (NotificationChannel x : ch) {
                                if (!CHANNEL_ID.equals(x.getId())) continue;
                                del_ch = x;
                                break;
                            }
                            if (del_ch != null)
                                mNotificationManager.deleteNotificationChannel(del_ch.getId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                                "QuizAlarm", NotificationManager.IMPORTANCE_HIGH);
                        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                        notificationChannel.enableLights(true);
                        mNotificationManager.createNotificationChannel(notificationChannel);
                    }

                    // Before API 26 no channel is created, and the channel id is ignored there.
                    builder.setChannelId(CHANNEL_ID);
                    Notification notification = builder.build();
                    notification.flags |= Notification.FLAG_INSISTENT;             // keep alerting until the user responds

                    try {
                        // Id 4099 is separate from id 1, so this alert does not replace the verse
                        // notification; setAutoCancel removes it when tapped.
                        mNotificationManager.notify(4099, notification);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        });
    }

    /**
     * Must run soon after the service is started with startForegroundService, as the worker and
     * the messaging service do on API 26 and above. It tries the verse notification first and then
     * the fallback, both under id 1.
     */
    private void promoteToForeground(){

        int sdkVer = Build.VERSION.SDK_INT;

        // Messages whose data type is revive are handled by WFirebaseMessagingService, which
        // restarts this service when it is not running.
        if(sdkVer >= 31){
            // subscribe to the topic used to send revive messages to this service
            FirebaseMessaging.getInstance().subscribeToTopic("foreground_service_revive")
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            boolean ret = task.isSuccessful();
                        }
                    });
        }

        if(sdkVer >= Build.VERSION_CODES.O) {       // foreground

            try {
                Notification notification = buildCurrentWordNotification(this);
                // Assignment rather than |=, so FLAG_FOREGROUND_SERVICE becomes the only flag set
                // on the built notification.
                notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // From API 34 a service type is required, and startForeground throws if these
                    // types are not declared for the service in the manifest; that exception lands
                    // in the catch below.
                    int foregroundServiceType = ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE | ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED;
                    ServiceCompat.startForeground(this,1, notification, foregroundServiceType);
                } else {
                    startForeground(1, notification);
                }
            } catch (Exception e) {
                // The retry uses the same service types, and if it also throws, the stack trace is
                // only printed and the service is not promoted.
                try {
                    Notification notification = buildFallbackNotification(this);
                    notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        int foregroundServiceType = ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE | ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED;
                        ServiceCompat.startForeground(this,1, notification, foregroundServiceType);
                    } else {
                        startForeground(1, notification);
                    }
                    e.printStackTrace();
                }catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }

    }

    /**
     * Runs once per service instance; everything registered here is undone in onDestroy.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        
        // register event receiver
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction( Intent.ACTION_SCREEN_OFF );
        intentFilter.addAction( Intent.ACTION_USER_PRESENT );
        intentFilter.addAction( "com.sec.android.app.camera.ACTION_CAMERA_START");
        // WakeupReceiver handles the screen-on, screen-off, user-present and camera actions added
        // above.
        wakeupReceiver = new WakeupReceiver();
        // exported, since the camera action comes from another app
        if ( Build.VERSION.SDK_INT >= 33 ) {
            registerReceiver( wakeupReceiver, intentFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver( wakeupReceiver, intentFilter);
        }

        // phone state
        try {
            TelephonyManager tManager = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Kept in its own try so that a failure here, such as a missing phone-state
            // permission, does not stop the rest of onCreate.
            tManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }catch(Exception e){
            e.printStackTrace();
        }

        registerAlarmReceiver();
        registerChargeReceiver();
        setupAlarmListener();
        promoteToForeground();
    }
    
    
    @Override
    public void onDestroy() {
        // Each receiver is set to null after it is unregistered, so it is never unregistered
        // twice.
        super.onDestroy();
        if( wakeupReceiver != null){
            unregisterReceiver(wakeupReceiver);
            wakeupReceiver = null;
        }
        if( alarmActionReceiver != null){
            unregisterReceiver(alarmActionReceiver);
            alarmActionReceiver = null;
        }
        if( alarmReceiver != null){
            unregisterReceiver(alarmReceiver);
            alarmReceiver = null;
        }
        if( chargeReceiver != null){
            unregisterReceiver(chargeReceiver);
            chargeReceiver = null;
        }
        ((TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE))
                .listen(callStateListener, PhoneStateListener.LISTEN_NONE);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system recreates the service after killing it and may pass a null
        // intent, which this method never reads.
        super.onStartCommand(intent, flags,startId);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs on the service's base context. It writes 0 to LAST_PHONECALL_TIME and shows the overlay
     * when the line is idle, and writes the current time and hides the overlay while a call is
     * ringing or active.
     */
    @SuppressWarnings("deprecation")
    private class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                Utils.saveLong(getBaseContext(), "LAST_PHONECALL_TIME", 0L);
                setCallOverlayVisibility( View.VISIBLE );
                break;
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK: {
                long currentTime = System.currentTimeMillis();
                Utils.saveLong(getBaseContext(), "LAST_PHONECALL_TIME", currentTime);
                setCallOverlayVisibility( View.GONE );
            }

                break;
            default:
                break;
            }
        }
    }

    /**
     * Does nothing when no overlay is attached, and only logs any exception thrown by
     * setVisibility.
     */
    private void setCallOverlayVisibility(int val){
        if(LockerView.getCurrentView() == null){
            return;
        }

        try {
            LockerView.getCurrentView().setVisibility(val);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
