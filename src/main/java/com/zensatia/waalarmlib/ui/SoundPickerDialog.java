/*
 * Shows a bottom sheet that lists a bundled default alarm sound followed by the device ringtones.
 * Tapping a row previews that sound on the alarm stream, and the chosen SoundItem goes to a
 * listener when the sheet closes. The current choice arrives as JSON in the arguments and is
 * parsed in onCreateView; buildSoundList then uses it to mark the selected row. The dialog and its
 * SoundListAdapter share one sounds list: onItemClick rewrites the selected flags and
 * commitSelection reads them back.
 */
package com.zensatia.waalarmlib.ui;

import resources.Ids;
import resources.Layouts;
import resources.Raws;
import resources.Strings;
import resources.Styles;

import model.SoundItem;

import base.BaseBottomSheetDialogFragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class SoundPickerDialog extends BaseBottomSheetDialogFragment implements SoundListAdapter.OnItemClickListener {


    private RecyclerView recyclerView;
    private SoundListAdapter adapter;
    private ArrayList<SoundItem> sounds;
    private MediaPlayer player;
    private Handler handler;
    private Context context;
    private SoundItem selectedSound;
    private OnSoundSelectedListener soundListener;


    public interface OnSoundSelectedListener {
        void onSoundSelected(SoundItem soundItem);
    }

    /**
     * Stored as a Gson JSON string under "soundItem" so it survives re-creation; onCreateView
     * reads it back with the same key.
     */
    public static SoundPickerDialog newInstance(SoundItem soundItem) {
        SoundPickerDialog fragment = new SoundPickerDialog();
        Bundle args = new Bundle();
        Gson gson = new Gson();
        String json = gson.toJson(soundItem);
        args.putString("soundItem", json);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * All flags are cleared and then only the tapped one is set, so exactly one item stays
     * selected. Any running preview is stopped before a new player is made, so previews never
     * overlap.
     */
    @Override
    public void onItemClick(int pos) {
        for (SoundItem item : sounds) {
            item.setSelected(false);
        }
        sounds.get(pos).setSelected(true);

        stopPreview();

        try {
            player = new MediaPlayer();
            player.setDataSource(context, Uri.parse(sounds.get(pos).getUri(context)));
            player.setAudioStreamType(AudioManager.STREAM_ALARM);
            // Looping is on, but the delayed stop posted below ends playback after one duration.
            // For example, a 3000 ms sound plays once and then stops.
            player.setLooping(true);
            player.prepare();
            player.start();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopPreview();
                }
            }, player.getDuration());
        } catch (Exception e) {
            e.printStackTrace();
            // a player that failed to prepare cannot be stopped, so it is released here
            player.release();
            player = null;
        }
        // The adapter holds this same list, so setting it again and notifying redraws every row
        // with the new flags.
        recyclerView.invalidate();
        adapter.setItems(sounds);
        adapter.notifyDataSetChanged();

    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * A cancel, such as a back press or a tap outside, still delivers the current selection before
     * the sheet closes.
     */
    public void onCancel(DialogInterface dialog) {
        commitSelection();
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseBottomSheetDialogFragment.STYLE_NORMAL, Styles.bottomSheetDialog);

     
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        setCancelable(true);
        Bundle args = getArguments();
        String soundJson = args.getString("soundItem");

        Gson gson = new Gson();
        selectedSound = gson.fromJson(soundJson, SoundItem.class);
        // Must be set before buildSoundList runs below, which uses it to query ringtones and build
        // the default URI.
        context = requireContext();

        View view = inflater.inflate(Layouts.soundPickerDialog, container, false);

        RelativeLayout container_root = view.findViewById(Ids.dialogRoot);
        container_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitSelection();
                dismiss();
            }
        });
        recyclerView = view.findViewById(Ids.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new SoundListAdapter(recyclerView, context, buildSoundList(selectedSound), this);
        recyclerView.setAdapter(adapter);
        handler = new Handler(Looper.getMainLooper());
        return view;
    }

    public void onDestroy() {
        super.onDestroy();
        stopPreview();
        recyclerView.setAdapter(null);
        adapter = null;
        recyclerView = null;

    }


    /**
     * Stops the preview so audio does not keep playing after the fragment pauses.
     */
    public void onPause() {
        super.onPause();
        stopPreview();
    }

    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener removes itself first, so it runs on the first layout only. It then expands
        // the sheet fully and clears the frame's background.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    /**
     * Falls back to index 0, the default sound, when no item is selected. Example: a saved
     * ringtone that is no longer on the device leaves every flag false, so the default is
     * reported. Nothing is reported when no listener is set.
     */
    public void commitSelection() {
        stopPreview();

        int selectedIndex = 0;
        for (int i = 0; i < sounds.size(); i++) {
            if (sounds.get(i).isSelected()) {
                selectedIndex = i;
            }
        }
        if (soundListener != null) {
            soundListener.onSoundSelected(sounds.get(selectedIndex));
        }
    }

    /**
     * Each ringtone's URI is built from the content URI, a slash and the row id. The map is keyed
     * by title, so two ringtones with the same title collapse into one entry.
     */
    public ArrayList<SoundItem> buildSoundList(SoundItem selectedSound) {
        sounds = new ArrayList<>();
        HashMap<String, String> ringTones = new HashMap<>();
        try {
            RingtoneManager ringtoneManager = new RingtoneManager(context);
            ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);

            Cursor cursor = ringtoneManager.getCursor();
            while (cursor.moveToNext()) {
                ringTones.put(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX),
                        cursor.getString(RingtoneManager.URI_COLUMN_INDEX) + "/" + cursor.getString(RingtoneManager.ID_COLUMN_INDEX));
            }
        } catch (Exception e) {
            Log.e("CA/PopupAlarmSound", "buildSoundList err: " + e.getMessage());
        }
        Object[] keys = ringTones.keySet().toArray();
        // The keys are title strings, so this sorts them in case-sensitive alphabetical order.
        // Example: titles "Beep" and "Alarm" give a list of size 3: default, Alarm, Beep.
        Arrays.sort(keys);

        // Slot 0 holds the bundled default sound, the ringtones follow sorted by title
        for (int i = 0; i < keys.length + 1; ++i) sounds.add(new SoundItem());
        String defaultAlarmSoundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + Raws.defaultAlarmSound).toString();
        // The default row is selected when no sound was passed in or when the passed sound is the
        // default one.
        if (selectedSound != null && !selectedSound.isDefault()) {
            sounds.set(0, new SoundItem(false, getResources().getString(Strings.defaultSoundTitle), true, defaultAlarmSoundUri));
        } else {
            sounds.set(0, new SoundItem(true, getResources().getString(Strings.defaultSoundTitle), true, defaultAlarmSoundUri));
        }

        for (int i = 0; i < keys.length; ++i) {
            // A ringtone row is selected only when the passed sound is not the default and its URI
            // exactly equals this ringtone's URI.
            boolean isSelectedSound = selectedSound != null && selectedSound.getUri(context).equals(ringTones.get(keys[i])) && !selectedSound.isDefault();
            sounds.set(i + 1, new SoundItem(isSelectedSound, String.valueOf(keys[i]), false, ringTones.get(keys[i])));
        }
        return sounds;
    }


    public void setOnSoundSelectedListener(OnSoundSelectedListener listener) {
        this.soundListener = listener;
    }


    /**
     * Removing all handler callbacks cancels a pending timed stop, so an old callback cannot end a
     * later preview. It can be called repeatedly because the player is nulled after release.
     */
    public void stopPreview() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
