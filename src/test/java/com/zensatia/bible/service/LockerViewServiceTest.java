/*
 * Follows the home key from the lock screen to the overlay. LockActivity is set up with a
 * screen-on intent. A close-system-dialogs broadcast with reason homekey should then start
 * LockerViewService. Once that service is created and started, it shows a LockerView. LockerView
 * keeps a static current view, which the test reads to find the overlay and which must be cleared
 * after its first child is tapped.
 */
package com.zensatia.bible.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.lockscreen.LockerView;

import com.zensatia.bible.R;
import com.zensatia.bible.activities.LockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Home on the lock screen (HomeKeyWatcher) -> LockerViewService -> LockerView over other apps. */
@RunWith(RobolectricTestRunner.class)
public class LockerViewServiceTest {

    @Test
    public void homeKeyOnTheLockScreenShowsTheLockerUntilItIsTapped() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<LockActivity> lock = Robolectric.buildActivity(LockActivity.class,
                new Intent(Intent.ACTION_SCREEN_ON).setClass(app, LockActivity.class)).setup();
        // Setting up the activity may start services; clearing them leaves the queue with only
        // what the home key causes.
        shadowOf(app).clearStartedServices();

        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent locker = shadowOf(app).getNextStartedService();
        assertEquals(LockerViewService.class.getName(), locker.getComponent().getClassName());
        // The lock activity is paused and stopped before the service runs, as happens once home
        // takes it off screen.
        lock.pause().stop();
        // startCommand(0, 1) delivers the captured intent with no flags and start id 1.
        Robolectric.buildService(LockerViewService.class, locker).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        LockerView view = LockerView.getCurrentView();
        assertNotNull(view);
        // The date field must have been filled in, so any non-empty text passes.
        assertTrue(((TextView) view.findViewById(R.id.date)).getText().length() > 0);
        view.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LockerView.getCurrentView());
    }
}
