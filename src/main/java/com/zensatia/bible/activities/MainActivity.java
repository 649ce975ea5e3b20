package com.zensatia.bible.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.adapter.BibleAdapter;
import app.quiz.ui.BuzzAdHelper;

import com.zensatia.bible.R;
import com.zensatia.bible.context.WApplication;
import com.zensatia.bible.model.ContentItem;
import com.zensatia.ads.mediation.RewardSession;
import com.zensatia.lib.utils.Utils;
import com.zensatia.rewardevent.EventControl;
import com.zensatia.rewardevent.EventSDK;

import java.util.Arrays;
import java.util.List;

import config.AppSettings;

/**
 * The reading screen: a page of verses of the main bible at the saved position, with the sub
 * bible's lines below. LockActivity shows the same screen over the lock screen.
 */
public class MainActivity extends BaseAdActivity implements View.OnClickListener {
    protected BibleAdapter adapter;
    protected EventControl eventControl;

    /**
     * A favourite toggled from the notification changes what the rows show.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.refreshAll();
        }
    };

    protected boolean isLockScreen() {
        return false;
    }

    protected String getAdUnitId() {
        return "YOUR_AD_UNIT_ID";
    }

    protected void trackScreen() {
        ((WApplication) getApplication()).trackScreen(this, "Screen::MainActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        AppSettings.load(pref, this);
        if (isLockScreen()) {
            setShowWhenLocked(true);
        }
        setContentView(R.layout.activity_main);

        RecyclerView contentList = findViewById(R.id.content_list);
        contentList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BibleAdapter(this);
        adapter.setClickListener(this);
        contentList.setAdapter(adapter);
        applySettings();
        adapter.restoreSelection();
        if (AppSettings.shuffleEnabled) {
            showRandomContents();
        }
        readLockExtras(getIntent());
        updateTitle();

        findViewById(R.id.prevButton).setOnClickListener(this);
        findViewById(R.id.nextButton).setOnClickListener(this);
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(refreshReceiver, new IntentFilter("ACTION_REFRESH_MAIN_ACTIVITY"));
        initEventSdk();
    }

    /**
     * The reward event, when the app's config (Utils.isEventSdkEnabled) turns it on: its gift button
     * floats over the screen. EVENT_SERVER_URL in the "bible" prefs points it at another quiz server.
     */
    private void initEventSdk() {
        if (isLockScreen() || !Utils.isEventSdkEnabled(this)) {
            return;
        }
        EventSDK.setServerUrl(Utils.getString2(this, "EVENT_SERVER_URL", ""));
        EventSDK.enableAnalytics(true);
        EventSDK.init(this, Utils.getEventPackageName(this), new String[]{"YOUR_EVENT_AD_APP_ID"}, (success, message, control) -> {
            if (!success || isFinishing() || isDestroyed()) {
                return;
            }
            eventControl = control;
            addContentView(control.getButtonView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            control.showButton(this);
        });
    }

    /**
     * An ad's reward goes on to the reward event: a network that credits the quiz server has the
     * tickets synced from it, any other gives one ticket.
     */
    public void onAdReward(String networkName, RewardSession session) {
        if (eventControl == null) {
            return;
        }
        if (Arrays.asList(BuzzAdHelper.adNetworkNames).contains(networkName)) {
            eventControl.syncTicket();
        } else {
            eventControl.addTicket(1);
        }
    }

    /**
     * The book and chapter of the page shown.
     */
    protected void updateTitle() {
        ContentItem item = adapter.getCurrentItem();
        TextView title = findViewById(R.id.title);
        title.setText(item.title + " " + item.chapter);
        title.setTextColor(getResources().getColor(AppSettings.theme.isLightTheme() ? R.color.primary_text_l : R.color.pri_text));
    }

    /**
     * Theme, page size and the sub bible line, from AppSettings and the preferences.
     */
    private void applySettings() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        findViewById(R.id.rootLayout).setBackground(AppSettings.theme.getDrawable());
        adapter.setPageSize(Integer.parseInt(pref.getString("pref_chapter_display_count",
                getString(R.string.pref_chapter_display_count_default))));
        adapter.setSubLookupEnabled(AppSettings.getSubIndicator(this) != null);
        adapter.setAutoAdvance(isLockScreen());
        adapter.setDarkTheme(!AppSettings.theme.isLightTheme());
    }

    /**
     * Jumps to the first verse of a random qt.json passage.
     */
    private void showRandomContents() {
        List items = WApplication.loadRandomContents(this);
        ContentItem first = (ContentItem) items.get(0);
        adapter.selectVerse(first.title, first.chapter, first.verse);
    }

    /**
     * A lock screen started at screen-off moves on to the next page (AUTO_NEXT is false when the
     * screen was turned on); SCREEN_ON refreshes the clock header right away.
     */
    private void readLockExtras(Intent intent) {
        if (!isLockScreen()) {
            return;
        }
        if (intent.getBooleanExtra("AUTO_NEXT", true)) {
            adapter.moveNext(true);
            adapter.notifyDataSetChanged();
        }
        if (intent.getBooleanExtra("SCREEN_ON", false)) {
            adapter.start();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readLockExtras(intent);
        updateTitle();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.prevButton) {
            adapter.movePrevious(true);
            adapter.notifyDataSetChanged();
            updateTitle();
        } else if (id == R.id.nextButton) {
            adapter.moveNext(true);
            adapter.notifyDataSetChanged();
            updateTitle();
        } else if ("main selection".equals(view.getTag())) {
            selectBible("pref_bible", R.array.pref_bibles, R.array.pref_bibles_values);
        } else if ("sub selection".equals(view.getTag())) {
            selectBible("pref_sub_bible", R.array.pref_sub_bibles, R.array.pref_sub_bibles_values);
        }
    }

    /**
     * Stores the chosen bible under key and reopens the databases at the same position.
     */
    private void selectBible(String key, int namesId, int valuesId) {
        String[] values = getResources().getStringArray(valuesId);
        new AlertDialog.Builder(this)
                .setTitle(R.string.select_bible)
                .setItems(namesId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit()
                                .putString(key, values[which]).apply();
                        AppSettings.load(PreferenceManager.getDefaultSharedPreferences(MainActivity.this), MainActivity.this);
                        applySettings();
                        adapter.resetData();
                        updateTitle();
                    }
                })
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.start();
        trackScreen();
        if (eventControl != null) {
            eventControl.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }
}
