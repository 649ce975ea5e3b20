/*
 * Speaks the text passed in the TEXT extra with the platform TextToSpeech engine. The first
 * request stores the text and creates the engine; when onInit reports success, it marks the engine
 * ready and speaks the stored text. Later requests speak at once, using the language, pitch and
 * rate from AppSettings. When media volume is zero or the language is missing or unsupported, only
 * a toast is shown.
 */
package com.zensatia.bible.service;

import config.AppSettings;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import com.zensatia.bible.R;
import com.zensatia.lib.utils.Utils;

public class TTSService extends Service implements TextToSpeech.OnInitListener {

    private String pendingText;
    private TextToSpeech tts;
    /**
     * Stays -1 until onInit reports SUCCESS, and a failed init leaves it unchanged.
     */
    private int ttsStatus = -1;

    public TTSService() {
    }

    private void initTts(){
        // The previous engine is shut down first, so only one engine is live at a time.
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(this, this);
    }

    private void speakText(String text){
        try {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            pendingText = text;
            // Until initialisation succeeds, each request shuts the old engine down and creates a
            // new one. The newest text overwrites pendingText, so only the latest request is kept.
            if( ttsStatus  != TextToSpeech.SUCCESS) {

                initTts();
                return;
            }
            // At zero media volume only a toast is shown, and pendingText keeps the text.
            if( am.getStreamVolume (AudioManager.STREAM_MUSIC) == 0){
                Toast.makeText(this, getResources().getString(R.string.tts_volume_zero), Toast.LENGTH_SHORT).show();
            }else if(!Utils.isEmpty(pendingText)) {
                int res;
                res = tts.isLanguageAvailable(AppSettings.locale);
                if (res == TextToSpeech.LANG_MISSING_DATA) {
                    pendingText = null;
                    Toast.makeText(this, getResources().getString(R.string.tts_missing_data).replace( "__LOCALE__", AppSettings.locale.toString()  ), Toast.LENGTH_SHORT).show();
                    return;
                }else if(res ==  TextToSpeech.LANG_NOT_SUPPORTED){
                    pendingText  = null;
                    Toast.makeText(this, getResources().getString(R.string.tts_not_supported).replace( "__LOCALE__", AppSettings.locale.toString() ), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    tts.setLanguage(AppSettings.locale);
                    tts.setPitch(AppSettings.pitch);
                    tts.setSpeechRate(AppSettings.speechRate);
                }catch(Exception e){
                    e.printStackTrace();
                }
                // QUEUE_FLUSH drops anything still being spoken, so each new request interrupts
                // the previous one.
                tts.speak(pendingText, TextToSpeech.QUEUE_FLUSH, null);
                pendingText = null;
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        // stop ends any speech in progress before shutdown releases the engine.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

            ttsStatus = status;
            if( !Utils.isEmpty(pendingText)) speakText(pendingText);

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service returns START_NOT_STICKY, so after being killed it is not restarted with a
        // null intent.
        speakText( intent.getStringExtra("TEXT"));

        return START_NOT_STICKY;
    }
}
