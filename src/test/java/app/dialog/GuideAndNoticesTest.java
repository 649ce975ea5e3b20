/*
 * Exercises the guide dialog, the notice dialogs opened from Settings and About, and two confirm
 * dialogs, with the main looper paused so that each step idles it explicitly. Settings entries are
 * clicked through the fragment tagged MyPreferenceFragment, and the guide is found as the fragment
 * tagged UserGuideDialogFragment. The first-run test relies on USAGE_VERSION reading 0 by default
 * and checks that it becomes 1; the notices test sets it to 1 itself. Shown dialogs are read back
 * with ShadowDialog.getLatestDialog, so each check must follow the click that opened that dialog.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zensatia.bible.R;
import com.zensatia.bible.activities.MainActivity;
import com.zensatia.bible.activities.SettingsActivity;
import com.zensatia.lib.utils.RepeatingTimer;
import com.zensatia.lib.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The guide on first run and from Settings, the notices, and the two confirm dialogs. */
@RunWith(RobolectricTestRunner.class)
public class GuideAndNoticesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs every task already due on the paused main looper, so posted fragment transactions and
     * click handlers take effect.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * findPreference by key and performClick fire the same handler a tap would; idling afterwards
     * lets the dialog it opens attach.
     */
    private static void click(SettingsActivity settings, String key) {
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("MyPreferenceFragment"))
                .findPreference(key).performClick();
        idle();
    }

    @Test
    public void firstRunGuidePagesThroughAndIsSeenOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        View guide = ((GuideDialog) main.getSupportFragmentManager().findFragmentByTag("UserGuideDialogFragment")).requireView();
        View forward = guide.findViewById(R.id.previous);
        // Here the view with id previous is the one that pages forward; the loop clicks it until
        // it is hidden, which the assertion below places at index 4.
        while (forward.isShown()) {
            forward.performClick();
            idle();
        }
        assertEquals(4, ((ViewPager) guide.findViewById(R.id.viewPager)).getCurrentItem());   // 5 pages in English
        // On the last page the view with id next closes the guide, which removes its fragment and
        // stores USAGE_VERSION as 1.
        guide.findViewById(R.id.next).performClick();
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("UserGuideDialogFragment"));
        assertEquals(1, Utils.getInt(context, "USAGE_VERSION", 0));
        assertFalse(main.isFinishing());

        // Once USAGE_VERSION is 1, a fresh main activity no longer adds the guide fragment.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("UserGuideDialogFragment"));
    }

    @Test
    public void guideFromSettingsClosesOnSwipeDown() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        click(controller.get(), "pref_guide");
        // recreate rebuilds the activity, so the guide looked up afterwards is the restored
        // fragment, and the swipe has to work on that one.
        SettingsActivity settings = controller.recreate().get();   // the guide is restored, still not in usage mode
        idle();
        View guide = ((GuideDialog) settings.getSupportFragmentManager().findFragmentByTag("UserGuideDialogFragment")).requireView();
        View content = guide.findViewById(R.id.content_guide);
        // The parent of the first page dot gives the starting height, and the press begins one
        // pixel below its top.
        View dots = (View) guide.findViewById(R.id.guide_page_1).getParent();
        float y = dots.getTop() + 1;
        long t = SystemClock.uptimeMillis();
        // Down, move and up share time stamp t and x 10 and travel half the content height
        // downward; for content 800 px tall, the finger moves from y to y + 400.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y + content.getHeight() / 2f}, {MotionEvent.ACTION_UP, y + content.getHeight() / 2f}}) {
            content.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 10, e[1], 0));
        }
        // 200 ms of looper time lets the dismissal finish before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("UserGuideDialogFragment"));
        assertFalse(settings.isFinishing());
    }

    @Test
    public void noticesShowAndTheirLinksOpenTheBrowser() {
        SettingsActivity settings = settings();
        click(settings, "pref_niv_copyright");
        Dialog niv = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.notice), ((TextView) niv.findViewById(R.id.dialog_title)).getText().toString());
        TextView detail = niv.findViewById(R.id.notice_detail);
        ((Spanned) detail.getText()).getSpans(0, detail.length(), ClickableSpan.class)[0].onClick(detail);
        assertEquals("https://www.biblica.com", shadowOf(settings).getNextStartedActivity().getDataString());
        niv.findViewById(R.id.notice_confirm).performClick();
        assertFalse(niv.isShowing());

        click(settings, "pref_license");
        Dialog copyright = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.copyright), ((TextView) copyright.findViewById(R.id.copyright_title)).getText().toString());
        copyright.findViewById(R.id.copyright_close).performClick();
        assertFalse(copyright.isShowing());

        click(settings, "pref_tts_guide");
        // This help dialog shows its text in the platform's message view, not in a layout of the
        // app.
        TextView help = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(context.getString(R.string.help_msg_pref_tts), help.getText().toString());

        // With USAGE_VERSION set to 1 the first-run guide stays away, so the about button on the
        // main screen can be clicked directly.
        Utils.saveInt(context, "USAGE_VERSION", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.aboutButton).performClick();
        TextView about = ShadowDialog.getLatestDialog().findViewById(R.id.notice_detail);
        assertTrue(about.getText().toString().contains("Biblica"));
    }

    @Test
    public void confirmDialogsReportTheButtonTapped() {
        int[] which = {0};
        // a listener may close the dialog itself
        DialogInterface.OnClickListener listener = (dialog, w) -> {
            which[0] = w;
            dialog.dismiss();
        };
        SettingsActivity settings = settings();
        CountdownConfirmDialog countdown = new CountdownConfirmDialog(settings, listener);
        countdown.show();
        Switch hint = countdown.findViewById(R.id.safe_countdown);
        assertFalse(hint.isChecked());
        // The switch is off when shown and on once 1100 ms of looper time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(hint.isChecked());
        countdown.findViewById(R.id.action_ok).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
        assertFalse(countdown.isShowing());
        // a timer stopped and started again before its next tick ticks once a period
        int[] ticks = {0};
        RepeatingTimer timer = new RepeatingTimer();
        timer.start(() -> { }, 1000);
        // The first runnable is empty and cannot add to ticks, so a count of exactly 1 after 1100
        // ms shows the second start ticked once in its 1000 ms period, not twice.
        timer.stop();
        timer.start(() -> ticks[0]++, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(1, ticks[0]);

        // The two added options appear as list rows whose titles end in ON or OFF, as read below.
        OptionsDialog options = new OptionsDialog(settings, listener).addSecondOption(true, true).addThirdOption(true, false);
        options.show();
        idle();
        RecyclerView rows = options.findViewById(R.id.option_list);
        StringBuilder titles = new StringBuilder();
        // Only rows the RecyclerView has laid out are its children, which is why the list is read
        // after idle.
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.append(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText()).append('|');
        }
        // Each title is followed by | in the builder, so the check ties ON or OFF to the end of
        // one title.
        assertTrue(titles.toString(), titles.toString().contains(context.getString(R.string.use_by_default) + " ON|"));
        assertTrue(titles.toString(), titles.toString().contains(context.getString(R.string.private_service_ended_title) + " OFF|"));
        options.findViewById(R.id.action_cancel).performClick();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, which[0]);
    }
}
