/*
 * Drives the alarm setup screen end to end under Robolectric. A plain activity asks WaAlarmManager
 * to open the setting screen, and the test builds AlarmSetActivity from the captured intent. It
 * rotates the screen with the option sheet open, fills in time, day, sound and option, and saves.
 * It then checks the alarm that AlarmManager holds and the AlarmItem that AlarmHandler stored. The
 * main looper is idled after each click so dialogs and fragment transactions are committed before
 * the next step looks them up.
 */
package com.zensatia.waalarmlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alarm.AlarmHandler;
import alarm.AlarmItem;

import resources.Ids;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.waalarmlib.ui.AlarmSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Calendar;

/** Settings' "quiz alarm setting" -> WaAlarmManager.showAlarmSetting -> AlarmSetActivity. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSetTest {

    /** The device's ringtones as the media provider lists them: one built-in ringtone "Bell", id 5. */
    public static class Ringtones extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Only a query on the internal audio URI gets a row; any other URI gets an empty cursor
         * with the requested columns. Each column is filled by its name: "_id" gets "5", a name
         * starting with "title" gets "Bell", and every other column gets the queried URI string.
         * For example, a projection of {"_id", "title", "_data"} yields {"5", "Bell", the URI}.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI)) {
                return cursor;
            }
            // The row is built in the caller's projection order, so it matches whatever columns
            // the screen asks for.
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) {
                row[i] = "_id".equals(projection[i]) ? "5" : projection[i].startsWith("title") ? "Bell" : uri.toString();
            }
            cursor.addRow(row);
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void savedAlarmIsScheduledWithItsTimeDaySoundAndOption() {
        Context context = RuntimeEnvironment.getApplication();
        // Registering under MediaStore.AUTHORITY routes the app's content-resolver queries on
        // media URIs to Ringtones; it has to happen before the sound list is opened so that list
        // has a ringtone to offer.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Ringtones());
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();

        WaAlarmManager.getInstance().showAlarmSetting(settings);
        // The intent captured here is reused below to build the real screen, so whatever extras
        // showAlarmSetting put on it reach AlarmSetActivity.
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(9939, started.requestCode);
        // a player used out of turn throws, as on a device
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        // setup() takes the activity through create, start and resume, so its views exist for
        // findViewById.
        ActivityController<AlarmSetActivity> controller = Robolectric.buildActivity(AlarmSetActivity.class, started.intent).setup();
        // the option sheet, open while the screen turns, is made again and still reports a pick
        controller.get().findViewById(Ids.alarmOption).performClick();
        // Idling commits the dialog's show transaction, so the sheet is attached before the
        // activity is recreated.
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() destroys and rebuilds the activity as a configuration change does; every
        // later step must use the returned instance, since the old one is destroyed.
        AlarmSetActivity screen = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is looked up again in the new activity's fragment manager, because it is
        // restored there under the same tag.
        DialogFragment option = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("option");
        ((RecyclerView) option.requireView().findViewById(Ids.recyclerView)).getLayoutManager().findViewByPosition(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) screen.findViewById(Ids.alarmOption)).getText().toString().endsWith(AlarmItem.selectContents[1]));
        // After a pick, the sheet is either mid-removal or already detached, depending on whether
        // its dismiss transaction has run yet.
        assertTrue(option.isRemoving() || !option.isAdded());

        TimePicker time = screen.findViewById(Ids.alarmTime);
        // The saved alarm is later expected to fire at 06:45 local time, so these two values are
        // what the scheduling assertions compare against.
        time.setCurrentHour(6);
        time.setCurrentMinute(45);
        ((LinearLayout) screen.findViewById(Ids.alarmDays)).getChildAt(0).performClick();   // Monday

        pick(screen, Ids.alarmSound, "sound", 1);             // the ringtone after the bundled sound
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("sound"))
                .requireView().findViewById(Ids.dialogRoot).performClick();
        // Index 2 is picked after the earlier pick of index 1, so the static AlarmItem.selectIndex
        // must end at 2, the last pick made.
        pick(screen, Ids.alarmOption, "option", 2);
        screen.findViewById(Ids.alarmSave).performClick();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm scheduled = null;
        // Every scheduled alarm is scanned, and the last one whose PendingIntent carries a
        // "uniqId" extra is kept; if none has it, scheduled stays null and the next step throws
        // NullPointerException.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().hasExtra("uniqId")) {  // not the app's hourly service check
                scheduled = alarm;
            }
        }
        // Calendar.getInstance uses the default time zone, so the hour and minute read back are
        // the local wall-clock time of the trigger.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(scheduled.getTriggerAtMs());
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));
        // The trigger must be the next 06:45: strictly in the future and at most 86,400,000 ms
        // away. For example, at 07:00 it falls on the next day at 06:45, 23 h 45 min ahead.
        long ahead = scheduled.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead <= 24 * 3600 * 1000L);

        // The uniqId carried by the PendingIntent is the key that AlarmHandler.findAlarm uses to
        // load the stored item.
        String uniqId = shadowOf(scheduled.operation).getSavedIntent().getStringExtra("uniqId");
        AlarmItem saved = AlarmHandler.getInstance().findAlarm(context, uniqId);
        assertTrue(saved.isEnabled() && saved.isRepeat() && saved.getWeekDays()[0]);
        assertEquals("Bell", saved.getSoundItem().getTitle());
        // The expected URI is the internal audio URI with "/5" appended, where 5 is the _id that
        // Ringtones returned.
        assertEquals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "/5", saved.getSoundItem().getUri(context));
        // selectIndex is static on AlarmItem, so it holds the last option picked, whatever the
        // instance.
        assertEquals(2, AlarmItem.selectIndex);
        assertTrue(screen.isFinishing());
    }

    /**
     * Clicks the row that opens a dialog, then idles so the dialog fragment under tag is attached
     * and its RecyclerView laid out. It then clicks the list item at index and idles again so the
     * click's effects land. findViewByPosition returns null for a row that is not laid out, so
     * index must be visible after the first layout.
     */
    private static void pick(AlarmSetActivity screen, int row, String tag, int index) {
        screen.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        RecyclerView list = dialog.requireView().findViewById(Ids.recyclerView);
        View item = list.getLayoutManager().findViewByPosition(index);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
