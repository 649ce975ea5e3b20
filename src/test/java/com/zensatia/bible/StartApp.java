/*
 * Runs the app inside the test sandbox as a device would and records what it shows. start reads
 * start.activity and start.steps and applies pref: and bible: steps before launch. It then
 * launches the first activity and plays each other step through act. After each step, act drains
 * the main looper and the paused background executor, runSystem starts or stops services and fires
 * full-screen notifications, and follow pushes started activities onto stack or pops finished ones
 * with their results. show then prints the visible texts and notifications and renders the windows
 * into target/screen-N.png.
 */
package com.zensatia.bible;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.zensatia.bible.helper.BibleDatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's start in its host (see README): the Application starts, then the launcher activity (or
 * -Dstart.activity=Name) opens; -Dstart.steps="step;step" then acts as a user would. After each
 * step the texts on screen are printed and a PNG of the screen is written to target/.
 */
@RunWith(StartApp.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {
    /**
     * stack and startIntents grow and shrink together. Entry i of startIntents is the intent that
     * opened activity i, and follow passes it to the activity below when activity i finishes.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> startIntents = new ArrayList<>();
    /**
     * The launch intent, kept so that restart can open the same screen again.
     */
    private Intent first;
    // AsyncTasks run here, after each step, so that their results are on screen
    private final PausedExecutorService background = new PausedExecutorService();
    // the app's services that were started and not stopped, by class name
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    // from a SCREEN_OFF broadcast until SCREEN_ON: a full-screen notification then opens its screen
    private boolean screenOff;
    /**
     * Holds each Notification object that already fired its full-screen intent, compared by
     * identity. A notification still posted at later steps therefore fires only once.
     */
    private final Set<Notification> fullScreenShown = Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * The host's part that Robolectric leaves out: the manifest's content providers are created
     * before Application.onCreate, as Android does (androidx-startup's InitializationProvider
     * initialises WorkManager).
     */
    public static class Host extends RobolectricTestRunner {
        public Host(Class<?> test) throws InitializationError {
            super(test);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            // the environment is the sandbox's own class, hence reflection
            Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
            // Turns on creating the manifest's content providers for this sandbox. It runs before
            // super.beforeTest, which sets up the Application.
            environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "MainActivity");
        String steps = System.getProperty("start.steps", "");
        List<String> actions = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        // AsyncTasks go to the paused executor, so none runs until act calls runAll.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // An empty start.steps splits into one empty step, which is skipped. pref and bible steps
        // are applied at once, before anything launches. Other steps are kept in order as actions.
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.startsWith("pref:") || step.startsWith("bible:")) {
                setPreference(step);
                // the start opened the databases by the preferences it found
                BibleDatabaseManager.getInstance(context).release();
            } else if (!step.isEmpty()) {
                actions.add(step);
            }
        }
        // an installed app is signed (the reward event signs its requests with the certificate)
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new android.content.pm.Signature[]{new android.content.pm.Signature("0123456789abcdef")};
        // A simple name is looked up in com.zensatia.bible.activities; a name with a dot is taken
        // as a full class name.
        first = new Intent(context, Class.forName(name.contains(".") ? name : "com.zensatia.bible.activities." + name));
        // The first runSystem handles services started while the Application was created. The
        // second, after the idle, handles those the first screen started.
        runSystem();
        launch(first);
        shadowOf(Looper.getMainLooper()).idle();
        runSystem();
        // The start screen is index 0, so the i-th action writes screen-i.png, counting from 1.
        show("start", 0);
        for (int i = 0; i < actions.size(); i++) {
            act(actions.get(i));
            show(actions.get(i), i + 1);
        }
    }

    /**
     * "pref:KEY=VALUE" sets a default preference, "bible:KEY=VALUE" one of the app's "bible" file;
     * VALUE is stored as a boolean (true/false), a long (123L), an int (123) or a string ('123' or
     * any other text).
     */
    private void setPreference(String step) {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences pref = step.startsWith("pref:") ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences("bible", Context.MODE_PRIVATE);
        // Only the first '=' splits, so pref:url=a=b stores the value a=b. For example,
        // bible:size=18 stores the int 18, bible:size=18L the long 18, and bible:size='18' the
        // string 18.
        String[] kv = step.substring(step.indexOf(':') + 1).split("=", 2);
        SharedPreferences.Editor editor = pref.edit();
        if (kv[1].equals("true") || kv[1].equals("false")) {
            editor.putBoolean(kv[0], Boolean.parseBoolean(kv[1]));
        } else if (kv[1].matches("-?\\d+L")) {
            editor.putLong(kv[0], Long.parseLong(kv[1].substring(0, kv[1].length() - 1)));
        } else if (kv[1].matches("-?\\d+")) {
            editor.putInt(kv[0], Integer.parseInt(kv[1]));
        } else {
            // Quotes are stripped only when they wrap the whole value, which lets a number or true
            // be stored as a string.
            editor.putString(kv[0], kv[1].replaceAll("^'(.*)'$", "$1"));
        }
        // commit rather than apply, so the value is stored before the app reads it at launch.
        editor.commit();
    }

    private void launch(Intent intent) {
        // setup takes the activity through create, start, post-create, resume and visible before
        // it becomes the top of stack.
        stack.add(Robolectric.buildActivity(classOf(intent), intent).setup());
        startIntents.add(intent);
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The top of stack is the screen the user sees. stack holds at least one entry after the first
     * launch, because follow never pops the bottom one and restart launches again at once.
     */
    private Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * The system's part after each step, as Android does it: creates the app's services that were
     * started (once each; each start reaches onStartCommand), destroys the stopped ones, and opens
     * the screen of a full-screen notification while the screen is off.
     */
    @SuppressWarnings("unchecked")
    private void runSystem() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Intent intent;
        // A service is created only on its first start. Every start, repeats included, gets its
        // own onStartCommand with flags 0 and start id 1.
        while ((intent = shadowOf(context).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
            }
            services.get(name).withIntent(intent).startCommand(0, 1);
        }
        while ((intent = shadowOf(context).getNextStoppedService()) != null) {
            // A stop for a service that was never created here is ignored.
            ServiceController<? extends Service> stopped = services.remove(intent.getComponent().getClassName());
            if (stopped != null) {
                stopped.destroy();
            }
        }
        // while the screen is off, a full-screen notification opens its screen at once
        for (StatusBarNotification posted : context.getSystemService(NotificationManager.class).getActiveNotifications()) {
            Notification n = posted.getNotification();
            // fullScreenShown.add comes last, so a notification is marked only when the screen is
            // off and it has a full-screen intent. One posted while the screen is on can still
            // fire after a later SCREEN_OFF.
            if (screenOff && n.fullScreenIntent != null && fullScreenShown.add(n)) {
                n.fullScreenIntent.send();
            }
        }
    }

    /**
     * "click:NAME" or "long:NAME" (NAME: a view id name or a text shown), "scroll:NAME",
     * "type:NAME=TEXT" (types into that field and presses the keyboard's action key), "link:NAME" (taps
     * the first link of that text, e.g. a note marker), "back", "restart",
     * "broadcast:ACTION?KEY=VALUE&KEY=VALUE" (an intent that Android sends, with string extras).
     */
    private void act(String step) throws Exception {
        if (step.equals("back")) {
            current().onBackPressed();
        } else if (step.equals("restart")) {
            while (!stack.isEmpty()) {
                // Tears down every activity from the top, then launches the first intent as a
                // fresh start. Services and preferences stay as they are.
                stack.remove(stack.size() - 1).pause().stop().destroy();
            }
            startIntents.clear();
            launch(first);
        } else if (step.startsWith("scroll:")) {
            View view = find(step.substring(step.indexOf(':') + 1));
            // Scrolls down by two thirds of the view's own height, for example 600 px for a 900 px
            // list.
            view.scrollBy(0, view.getHeight() * 2 / 3);
        } else if (step.startsWith("type:")) {
            String[] kv = step.substring(5).split("=", 2);
            TextView field = (TextView) find(kv[0]);
            field.setText(kv[1]);
            // Passes only the action bits of imeOptions, as the keyboard's action key would. A
            // field with no action set sends IME_ACTION_UNSPECIFIED.
            field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        } else if (step.startsWith("link:")) {
            TextView view = (TextView) find(step.substring(5));
            Spanned text = (Spanned) view.getText();
            // The text must be a Spanned with at least one ClickableSpan, and only the first one
            // is tapped.
            text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
        } else if (step.startsWith("broadcast:")) {
            // For example, broadcast:ACTION?id=7&mode=a gives an intent for ACTION with string
            // extras id=7 and mode=a. Only the first '?' splits, and each extra splits at its
            // first '='.
            String[] parts = step.substring(10).split("\\?", 2);
            Intent intent = new Intent(parts[0]);
            for (String extra : parts.length > 1 ? parts[1].split("&") : new String[0]) {
                String[] kv = extra.split("=", 2);
                intent.putExtra(kv[0], kv[1]);
            }
            // Only SCREEN_OFF and SCREEN_ON change screenOff, which runSystem reads to decide
            // whether full-screen notifications open. Other broadcasts leave it as it was.
            if (parts[0].equals(Intent.ACTION_SCREEN_OFF) || parts[0].equals(Intent.ACTION_SCREEN_ON)) {
                screenOff = parts[0].equals(Intent.ACTION_SCREEN_OFF);
            }
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
        } else if (step.startsWith("wait:")) {
            // lets the app's network replies and delayed work arrive, for MS milliseconds
            long end = System.currentTimeMillis() + Long.parseLong(step.substring(5));
            while (System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                // idleFor advances the looper's clock by the 50 ms just slept. Delayed messages
                // come due while network replies get real time to arrive.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            }
        } else if (step.startsWith("click:") || step.startsWith("long:")) {
            View view = find(step.substring(step.indexOf(':') + 1));
            if (step.startsWith("click:") && view.getParent() instanceof AdapterView) {
                // a row of a list (e.g. a list dialog): the list handles the tap
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                // getPositionForView gives the row's adapter position, which performItemClick and
                // getItemIdAtPosition need.
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else if (step.startsWith("click:")) {
                view.performClick();
            } else {
                // A long press climbs to the first long-clickable ancestor. If there is none, the
                // root of the tree gets performLongClick.
                while (!view.isLongClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performLongClick();
            }
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
        // Work queued by the step runs first. Then each round of AsyncTasks runs and the results
        // they posted run on the main looper, until a round finds no task left, since results can
        // queue new tasks.
        shadowOf(Looper.getMainLooper()).idle();
        while (background.runAll() > 0) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // runSystem comes after the queues drain, so services started from the step's callbacks
        // are seen too.
        runSystem();
        follow();
    }

    /**
     * Opens the app's activities that the step started, returns results to the one below when the
     * top one finished, and prints the intents meant for other apps.
     */
    private void follow() {
        Intent next;
        // After each launch the loop reads from the new top of stack. An intent with no component,
        // or one for another package, is only printed.
        while ((next = shadowOf(current()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(current().getPackageName())) {
                launch(next);
            } else {
                System.out.println("intent for another app: " + next + " " + next.getExtras());
            }
        }
        // Pops finished top screens but never the bottom one. The result code and data are read
        // before destroy, then delivered to the screen below through receiveResult with the intent
        // that opened the finished one, and that screen is resumed.
        while (stack.size() > 1 && current().isFinishing()) {
            Activity done = current();
            int resultCode = shadowOf(done).getResultCode();
            Intent data = shadowOf(done).getResultIntent();
            stack.remove(stack.size() - 1).pause().stop().destroy();
            Intent started = startIntents.remove(startIntents.size() - 1);
            shadowOf(current()).receiveResult(started, resultCode, data);
            stack.get(stack.size() - 1).resume();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View find(String name) {
        Context context = RuntimeEnvironment.getApplication();
        if (name.matches(".+#\\d+")) {
            // NAME#N: the N-th view with that id on screen (e.g. a cell of a grid)
            int id = context.getResources().getIdentifier(name.substring(0, name.lastIndexOf('#')), "id", context.getPackageName());
            List<View> found = new ArrayList<>();
            for (View window : windows()) {
                collect(window, id, found);
            }
            return found.get(Integer.parseInt(name.substring(name.lastIndexOf('#') + 1)) - 1);
        }
        // getIdentifier gives 0 when no id has that name, and then only a shown text can match.
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        List<View> windows = windows();
        // the top window first: the screens below stay shown in the host
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            View view = id != 0 ? window.findViewById(id) : null;
            if (view == null) {
                view = findText(window, name);
            }
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("nothing on screen is " + name);
    }

    private void collect(View view, int id, List<View> found) {
        // isShown needs this view and all its ancestors to be visible, so views inside hidden
        // containers are not counted.
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private View findText(View view, String text) {
        // A view that is hidden or lies wholly off screen is skipped together with its subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            View target = view;
            // From a matching text, climbs to the nearest clickable ancestor but stops below an
            // AdapterView, so a list row is returned rather than the list. If no clickable
            // ancestor is found, the text view itself is returned.
            while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof AdapterView)) {
                target = (View) target.getParent();
            }
            return target.isClickable() || target.getParent() instanceof AdapterView ? target : view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched from last to first, so among overlapping views the one drawn
            // on top wins.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The windows on screen, bottom first: the current activity and any dialog or overlay above it.
     */
    private List<View> windows() {
        List<View> views = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            // the screens below the current activity, and their dialogs, are covered
            Context owner = view.getContext();
            // Unwraps ContextWrapper layers to reach the owning Activity. A window whose context
            // reaches no Activity counts as an overlay.
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            boolean coveredScreen = false;
            for (ActivityController<? extends Activity> below : stack) {
                // A window is covered when it is the decor view of any activity on stack other
                // than the top one.
                coveredScreen |= below.get() != current() && below.get().getWindow().getDecorView() == view;
            }
            // Dialogs of lower activities fail the owner check, so only the top activity's windows
            // and windows with no activity remain.
            if (view.isShown() && !coveredScreen && (owner == current() || !(owner instanceof Activity))) {
                views.add(view);
            }
        }
        // bottom first, as the window manager stacks them: the activity below its dialogs
        views.sort(Comparator.comparingInt(view -> ((WindowManager.LayoutParams) view.getLayoutParams()).type));
        // List.sort is stable, so windows of the same type keep the window manager's order.
        return views;
    }

    private void show(String step, int index) throws Exception {
        System.out.println("== " + current().getClass().getSimpleName() + " after " + step);
        View top = current().getWindow().getDecorView();
        // Both sides are at least 1, since createBitmap rejects a zero size, which a decor view
        // has before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(top.getWidth(), 1), Math.max(top.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Each window is drawn at its own screen offset, bottom first, so dialogs land over the
        // activity as on a device.
        for (View window : windows()) {
            printTexts(window);
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        // the notification shade
        for (StatusBarNotification posted : current().getSystemService(NotificationManager.class).getActiveNotifications()) {
            Bundle extras = posted.getNotification().extras;
            System.out.println("notification " + posted.getId() + ": " + extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        File dir = new File("target");
        dir.mkdirs();
        // Each step writes its own numbered file, and screen.png is overwritten with the latest.
        for (String file : new String[]{"screen-" + index + ".png", "screen.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private void printTexts(View view) {
        // Uses the same visibility rule as findText, so the printed texts are the ones find can
        // match. They are printed in child order.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
