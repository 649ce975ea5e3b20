/*
 * Plays a YouTube video above a playlist built from BibleAdapter. onCreate sets the layout, reads
 * the TITLE and VIDEO_ID extras and builds the adapter, then binds views and starts the player, in
 * that order. Tapping a playlist row replaces videoId and runs initPlayer again, so the player
 * loads the chosen video. The screen is reported to analytics on every resume.
 */
package com.zensatia.bible.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bible.adapter.BibleAdapter;
import app.bible.adapter.ItemClickListener;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.zensatia.bible.R;
import com.zensatia.bible.context.WApplication;
import com.zensatia.bible.model.VideoLink;

public class PlayerActivity extends BaseAdActivity implements View.OnClickListener {

    private final String tag = PlayerActivity.class.getSimpleName();
    private YouTubePlayerView youTubePlayerView;
    private Button backButton;
    private TextView titleView;
    private RecyclerView playlistView;

    private BibleAdapter playlistAdapter;
    private String title;
    /**
     * Overwritten in readIntentExtras by the VIDEO_ID extra, which becomes null when that extra is
     * absent.
     */
    private String videoId = "wKJ9KzGQq0w";

    private void readIntentExtras() {
        // The adapter is created and filled here because bindViews attaches it to the list, so
        // this must run before bindViews.
        playlistAdapter = new BibleAdapter(this);
        playlistAdapter.loadItems();
        Intent intent = getIntent();
        title = intent.getStringExtra("TITLE");
        videoId = intent.getStringExtra("VIDEO_ID");
    }

    private void initPlayer() {
        // Ties the player view to the activity lifecycle so the player reacts to the activity's
        // lifecycle events.
        getLifecycle().addObserver(youTubePlayerView);

        youTubePlayerView.getYouTubePlayerWhenReady(new YouTubePlayerCallback() {
            @Override
            public void onYouTubePlayer(YouTubePlayer youTubePlayer) {
                // Reads the videoId field when the player is ready, not when initPlayer was
                // called, and starts playback at 0 seconds.
                youTubePlayer.loadVideo(videoId, 0.0f);
            }
        });
    }

    private void bindViews() {
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        playlistView = findViewById(R.id.content_list);
        playlistView.setAdapter(playlistAdapter);
        playlistAdapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                // a video row of the list: play that video
                videoId = ((VideoLink) item).videoId;
                // Re-running initPlayer queues another ready callback, which loads the newly
                // selected videoId.
                initPlayer();
            }
        });

        titleView = findViewById(R.id.title);
        // Uses the title read in readIntentExtras; it is null when the TITLE extra is missing.
        titleView.setText(title);

        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener; any other id is ignored.
        switch (v.getId()) {
            case R.id.backButton:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player);

        // Must come before bindViews, which needs the adapter and title set here.
        readIntentExtras();

        bindViews();

        initPlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        WApplication application = (WApplication)getApplication();
        application.trackScreen(this, "Screen::PlayerActivity");
    }

}
