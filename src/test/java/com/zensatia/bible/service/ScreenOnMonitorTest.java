/*
 * Checks ScreenOnMonitor's foreground notification for John 3:16, set as the current verse in
 * setUp, and its two actions. Actions are read from the notification posted under id 1 and fired
 * by sending their PendingIntents, then the main looper is idled so the receivers run. The
 * notification is read again after each tap because the tap reposts it with a new action title.
 * The speak action starts TTSService, which is built directly so the shadow TextToSpeech can be
 * told init succeeded and then asked what was spoken.
 */
package com.zensatia.bible.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zensatia.bible.helper.FavoriteManager;
import com.zensatia.lib.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The foreground verse notification, its Favourite action and its Speak action (TTSService). */
@RunWith(RobolectricTestRunner.class)
public class ScreenOnMonitorTest {
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = app.getSystemService(NotificationManager.class);
        // Any non-zero media volume keeps the speech path open; only the volume-zero test lowers
        // it.
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        Utils.saveString(app, "CURRENT_CAT", "John");
        Utils.saveInt(app, "CURRENT_CHAPTER", 3);
        Utils.saveInt(app, "CURRENT_VERSE", 16);
    }

    @Test
    public void runsInTheForegroundWithTheVerseNotification() {
        ScreenOnMonitor service = Robolectric.buildService(ScreenOnMonitor.class).create().get();

        // Foreground id 1 is also the id that action() reads the notification under.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("wbible_channel", n.getChannelId());
        // The title joins book, chapter and verse with " : ", and the text begins with the verse
        // read from the database.
        assertEquals("John 3 : 16", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("For God so loved"));
        assertEquals(2, n.actions.length);
        assertEquals("Read aloud", n.actions[0].title.toString());
        assertEquals("Favorite", n.actions[1].title.toString());
    }

    @Test
    public void favouriteActionAddsTheVerseAndASecondTapRemovesIt() throws Exception {
        Robolectric.buildService(ScreenOnMonitor.class).create();
        // A one-element array lets the anonymous receiver change the count it captures.
        int[] refreshes = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshes[0]++;
            }
        }, new IntentFilter("ACTION_REFRESH_MAIN_ACTIVITY"));
        FavoriteManager favorites = FavoriteManager.getInstance(app);

        // The first tap adds the favourite, ends the action title with a check mark and sends one
        // refresh broadcast; the second tap undoes both and sends another, so the count goes 1
        // then 2.
        tap(action(1));
        assertTrue(favorites.isFavorite("John", 3, 16));
        assertTrue(action(1).title.toString().endsWith("\u2714"));
        assertEquals(1, refreshes[0]);

        tap(action(1));
        assertFalse(favorites.isFavorite("John", 3, 16));
        assertFalse(action(1).title.toString().endsWith("\u2714"));
        assertEquals(2, refreshes[0]);
    }

    @Test
    public void speakActionReadsTheVerseThroughTextToSpeech() throws Exception {
        Robolectric.buildService(ScreenOnMonitor.class).create();
        // Creating the monitor may start services; clearing them leaves only the one the tap
        // starts.
        shadowOf(app).clearStartedServices();
        tap(action(0));
        Intent speak = shadowOf(app).getNextStartedService();
        assertEquals(TTSService.class.getName(), speak.getComponent().getClassName());

        // Registered before the engine is made so en_US counts as available; the
        // unsupported-language test skips this and gets the other outcome.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        TextToSpeech engine = startTts(speak);
        String spoken = shadowOf(engine).getLastSpokenText();
        // Spoken text puts the words chapter and verse after the numbers, as in John 3 chapter 16
        // verse, before the verse text.
        assertTrue(spoken, spoken.startsWith("John 3 chapter 16 verse For God so loved the world"));
        assertEquals(Locale.US, shadowOf(engine).getCurrentLanguage());
    }

    @Test
    public void nothingIsSpokenAtVolumeZero() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

        TextToSpeech engine = startTts(new Intent(app, TTSService.class).putExtra("TEXT", "John 3"));

        assertNull(shadowOf(engine).getLastSpokenText());
        // At volume zero nothing reaches the engine, and a toast asks for the volume to be raised
        // instead.
        assertEquals("The media volume is 0. Turn it up to hear the verse.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnsupportedLanguageIsToldAndNotSpoken() {
        // No language availability was added here, so US English is reported unsupported and the
        // toast names it as en_US.
        TextToSpeech engine = startTts(new Intent(app, TTSService.class).putExtra("TEXT", "John 3"));

        assertNull(shadowOf(engine).getLastSpokenText());
        assertEquals("en_US is not supported by the speech engine.", ShadowToast.getTextOfLatestToast());
    }

    /** Starts TTSService with the intent and lets the engine report that it is ready. */
    private TextToSpeech startTts(Intent intent) {
        // startCommand with flags 0 and start id 1; the service makes its engine, which the shadow
        // records as the last instance.
        Robolectric.buildService(TTSService.class, intent).create().startCommand(0, 1);
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Calling the captured listener with SUCCESS is what lets the service go on to set the
        // language and speak.
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine;
    }

    private Notification.Action action(int index) {
        // Index 0 is the read-aloud action and 1 the favourite action, on the notification
        // currently posted under id 1.
        return shadowOf(notifications).getNotification(1).actions[index];
    }

    private void tap(Notification.Action action) throws Exception {
        action.actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
