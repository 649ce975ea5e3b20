/*
 * Application class that runs a one-time setup when the process starts. The setup covers
 * analytics, ads, billing, a version-gated copy of the bundled bible database files, auth config,
 * reading-position defaults, a screen monitor service with its periodic check alarm, and parsing
 * of qt.json into the static contents list. loadRandomContents reads that list, so it only works
 * after initialize has finished. Events go through logEvent to the instance's Firebase-backed
 * trackEvent, and screen views go to the Google Analytics tracker. The initialized flag is set
 * only at the very end, so a run that throws partway is repeated in full on the next call.
 */
package com.zensatia.bible.context;

import base.BaseApplication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensatia.bible.R;
import com.zensatia.bible.activities.BaseAdActivity;
import com.zensatia.bible.helper.BibleDatabase;
import com.zensatia.bible.helper.BibleDatabaseManager;
import com.zensatia.bible.model.BibleContents;
import com.zensatia.bible.model.ContentItem;
import com.zensatia.bible.receiver.AlarmReceiverForServiceCheck;
import com.zensatia.bible.service.ScreenOnMonitor;
import com.zensatia.lib.utils.FileCopier;
import com.zensatia.lib.utils.TintUtils;
import com.zensatia.lib.utils.Utils;

import config.AuthConfig;
import billing.BillingManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WApplication extends BaseApplication {
    // BibleContents 를 리스트로 들고 있는다
    public static ArrayList contents;

    /**
     * 메모리에 들고 있는 목록에서 무작위로 고른 구절들을 리턴
     */
    public static ArrayList loadRandomContents(Context context) {
        Resources res = context.getResources();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String bibleName = pref.getString("pref_bible", res.getString(R.string.default_bible_name));
        // The preferred bible name picks which part of the entry title is used: names containing
        // KOR or kor take the segment before the first '|', and all others take the second
        // segment.
        boolean isKorean = bibleName.contains("KOR") || bibleName.contains("kor");
        String contentName;
        Random r = new Random();
        ArrayList list = new ArrayList();
        Cursor c = null;
        // A null contents list fails on the next line, and an empty one makes nextInt throw
        // IllegalArgumentException.
        r.setSeed(System.currentTimeMillis());
        int rIndex = r.nextInt(WApplication.contents.size());
        BibleContents item = (BibleContents) WApplication.contents.get(rIndex);
        if(isKorean) {
            contentName = item.title.split("\\|")[0];
        } else {
            contentName = item.title.split("\\|")[1];
        }

        contentName = contentName.replace(" ", "");
        int chapter = item.chapter;
        int vs = item.verse_s;
        int ve = item.verse_e;
        BibleDatabaseManager dbMgr = BibleDatabaseManager.getInstance(context);
        // Runs one query per verse from verse_s to verse_e inclusive, in order. For example,
        // verse_s 3 and verse_e 5 give three queries for verses 3, 4 and 5. If verse_e is below
        // verse_s, the list comes back empty.
        for(int i = 0; i <= (ve -vs); i++) {
            c =  dbMgr.getBibleDb().queryVerse(contentName, chapter, vs+i);
            c.moveToFirst();
            list.add(ContentItem.createFrom(c));
            // Each cursor is closed right after its row is copied into a ContentItem, so no cursor
            // stays open across iterations.
            c.close();
        }
        return list;
    }

    /**
     * 이벤트 로깅 API
     */
    public static void logEvent(Context context, String category, String action, String label) {
        // Any exception, including a ClassCastException when the application context is not a
        // WApplication, is printed and swallowed, so a logging failure does not reach the caller.
        try {
            WApplication app = (WApplication) context.getApplicationContext();
            app.trackEvent(category, action, label);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Google Analytics tracker used only for screen views; created lazily by initAnalytics.
     */
    private Tracker tracker;
    /**
     * Firebase instance that receives trackEvent calls; null until initAnalytics runs.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Guard for initialize; set only after all of its steps have run.
     */
    private boolean initialized = false;

    /**
     * Makes sure the database manager exists, then writes chapter 1, verse 1 when no current
     * category is stored. Because the category is saved back as an empty string, this reset
     * repeats on each start until something else stores a non-empty category.
     */
    private void resetCurrentCategory()
    {
        // opens the databases
        BibleDatabaseManager.getInstance(this.getApplicationContext());

        String current = Utils.getString(this.getApplicationContext(), "CURRENT_CAT", "");

        if(Utils.isEmpty(current))
        {
            Utils.saveString(this.getApplicationContext(), "CURRENT_CAT", "");
            Utils.saveInt(this.getApplicationContext(), "CURRENT_CHAPTER", 1);
            Utils.saveInt(this.getApplicationContext(), "CURRENT_VERSE", 1);
        }
    }

    public void initialize() {
        // Returns at once when an earlier call on this instance ran to completion.
        if(initialized) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 28) {
            // Set different data directory for WebView instance.
            WebView.setDataDirectorySuffix("bible");
        }

        // Connect analytics
        initAnalytics();

        Context context = getApplicationContext();

        BaseAdActivity.configureAds(context);

        BillingManager.connect(context);

        // PROCESSED_VERSION_CODE holds the last app version whose bundled databases were all
        // copied. The default of -1 means none were, so a fresh install always takes the copy
        // branch.
        int versionCode = Utils.getVersionCode(context);
        int processedVersion = Utils.getInt(context, "PROCESSED_VERSION_CODE", -1);

        boolean isUpdated = true;

        if(processedVersion < versionCode) {
            Resources res = context.getResources();
            String[] bibleDbFileNames = res.getStringArray(R.array.databaseFileName);
            // Upgrades from a version below 92 first mark the first book as read in each bible
            // database. This runs before the copy below, so it reads row ids from the files about
            // to be replaced. Any failure here is ignored and the copy still goes ahead; fresh
            // installs (-1) skip it.
            if(processedVersion > -1 && processedVersion < 92) {
                try {
                    for (String dbFileName : bibleDbFileNames) {
                        BibleDatabase bibleDb = new BibleDatabase(context, dbFileName);
                        bibleDb.open();
                        bibleDb.markFirstBookRead();
                        bibleDb.close();
                    }
                } catch (Throwable t) {
                }
            }
            // Each asset under db/ is copied to the database path of the same name. A false return
            // or an exception clears isUpdated, so the version is not recorded and every file is
            // copied again on the next start. Example: versionCode 95 with a stored 90 marks,
            // copies, and saves 95 only if all copies succeed.
            for (int i = 0; i < bibleDbFileNames.length; i++) {
                try {
                    String dbFileName = bibleDbFileNames[i];

                    if(FileCopier.copyAsset(context, "db/" + dbFileName, context.getDatabasePath(dbFileName).getAbsolutePath(), true)) {
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isUpdated = false;
            }

            if(isUpdated)
            {
                Utils.saveInt(context, "PROCESSED_VERSION_CODE", versionCode);
            }
        }

        // Failures in auth and SDK setup are printed and do not stop the remaining steps.
        try
        {
            AuthConfig.init(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // initialize user reading info at first time
        resetCurrentCategory();

        try
        {
            TintUtils.initSdk(getApplicationContext(), ".bible", 50 * 1024, 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // start screenstate broadcast listener
        Intent intent = new Intent(this, ScreenOnMonitor.class);

        // From Android 8.0 the monitor is started as a foreground service. A start error on either
        // path is printed and otherwise ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                startForegroundService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // the hourly check that starts it again if it was stopped
        AlarmReceiverForServiceCheck.scheduleNextCheck(this);

        // 바이블 정보를 읽어서 파싱해서 메모리에 로드
        String source = Utils.readAsset(getApplicationContext(), "qt.json");

        // The TypeToken keeps the generic List<BibleContents> type so Gson builds BibleContents
        // objects rather than maps. Gson's default List is an ArrayList, which the cast below
        // relies on.
        Type type = new TypeToken<List<BibleContents>>(){}.getType();
        List<BibleContents> list = new Gson().fromJson(source, type);

        WApplication.contents = (ArrayList) list;
        initialized = true;
    }

    /**
     * Creates each analytics client only while it is still null, so repeated calls reuse the
     * existing clients.
     */
    public void initAnalytics() {
        if (tracker == null) {
            GoogleAnalytics analytics =  GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker("YOUR_TRACKING_ID");
        }
        if (mFirebaseAnalytics == null) {
            // Firebase starts from the settings in values/google_services.xml.
            FirebaseApp.initializeApp(this);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
    }

    /**
     * Sends the sanitized category as the Firebase event name and adds action and label params
     * only when they are non-empty. Does nothing until initAnalytics has created the Firebase
     * instance.
     */
    public synchronized void trackEvent(String category, String action, String label) {
        category = Utils.sanitizeName(category);

        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            if (!Utils.isEmpty(action)) {
                params.putString("action", action);
            }
            if (!Utils.isEmpty(label)) {
                params.putString("label", label);
            }
            mFirebaseAnalytics.logEvent(category, params);
        }
    }

    /**
     * Reports a screen view under the given name through the tracker, if one exists.
     */
    public synchronized void trackScreen(AppCompatActivity activity, String name) {
        if (tracker != null) {
            tracker.setScreenName(name);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Releases the manager singleton, which closes its databases and clears the instance.
        BibleDatabaseManager dm = BibleDatabaseManager.getInstance(
                getApplicationContext()
        );
        dm.release();
    }
}
