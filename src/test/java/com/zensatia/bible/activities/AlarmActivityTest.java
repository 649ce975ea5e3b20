/*
 * Drives the alarm screen under Robolectric, from a saved and scheduled alarm until it is switched
 * off. The test registers media info for the app's bundled alarm sound so the shadow player can
 * prepare it, records every MediaPlayer that gets created, and then launches the activity with the
 * alarm intent extra. It checks that the first player created is started, looping and playing that
 * sound. It then checks that tapping the off button releases the player, disables the stored
 * alarm, leaves one scheduled system alarm and finishes the activity.
 */
package com.zensatia.bible.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alarm.AlarmHandler;
import alarm.AlarmItem;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import com.zensatia.bible.R;
import com.zensatia.waalarmlib.control.setting.SettingHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** AlarmActivity plays the alarm sound; "Turn alarm off" stops it and switches the alarm off. */
@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    @Test
    public void playsTheAlarmSoundUntilTurnedOff() {
        Context app = RuntimeEnvironment.getApplication();
        AlarmItem alarm = new AlarmItem();
        alarm.setEnabled(true);
        SettingHandler.saveAlarm(app, alarm);
        AlarmHandler.getInstance().scheduleAlarm(app, alarm);
        Uri sound = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.wal_default_alarm);
        // ShadowMediaPlayer can only prepare a data source it has media info for, and the data
        // source must match the one the activity builds for this exact URI; the info gives a 1000
        // ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // The listener has to be set before the activity is built, because the player is created
        // during setup(). players.get(0) below depends on this.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class,
                new Intent(app, AlarmActivity.class).putExtra("QuizAlarmIntent", 1L)).setup().get();

        ShadowMediaPlayer playing = shadowOf(players.get(0));
        assertEquals(ShadowMediaPlayer.State.STARTED, playing.getState());
        assertEquals(DataSource.toDataSource(app, sound), playing.getDataSource());
        assertTrue(players.get(0).isLooping());

        activity.findViewById(R.id.quiz_alarm_off).performClick();

        // END is the shadow's state after release(), so the player has been let go and not merely
        // paused or stopped.
        assertEquals(ShadowMediaPlayer.State.END, playing.getState());
        assertFalse(AlarmHandler.getInstance().findAlarm(app, alarm.getUniqId()).isEnabled());
        // only the app's hourly service check is left
        assertEquals(1, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        assertTrue(activity.isFinishing());
    }
}
