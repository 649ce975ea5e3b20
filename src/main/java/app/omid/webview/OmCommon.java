/*
 * Base for an Open Measurement tracking flow around one ad view: requestOm activates the SDK and
 * downloads the measurement script, createOmObjects builds the session through the subclass's
 * createAdSession and registers the view, and startSession, the fire methods and finishSession
 * drive that session. Outcomes are not returned directly; each step posts a message code through
 * sendWhat to a handler, and dispatchMessage turns that code into a SessionListener or
 * StateListener call with 0 for success and 1 for failure. Because the handler is only created in
 * requestOm, result messages sent before that call are dropped. lastResponse is static, so the
 * latest downloaded script is shared by every instance.
 */
package app.omid.webview;

import ads.log.AdLog;

import app.omid.download.DownloadListener;
import app.omid.download.DownloadRequest;
import app.omid.download.DownloadTask;
import app.omid.download.ProgressTask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.iab.omid.library.cjnet.Omid;
import com.iab.omid.library.cjnet.adsession.AdEvents;
import com.iab.omid.library.cjnet.adsession.AdSession;
import com.iab.omid.library.cjnet.adsession.VerificationScriptResource;
import com.iab.omid.library.cjnet.adsession.media.MediaEvents;
import com.iab.omid.library.cjnet.adsession.media.VastProperties;
import com.mmc.common.network.data.DataVerification;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class OmCommon {
    protected String tag = "MZ_OMCommon";
    protected Context context = null;
    /**
     * Created by requestOm; while it is still null, sendWhat discards every result message.
     */
    private MessageHandler handler = null;
    private StateListener stateListener;
    private SessionListener sessionListener;

    /**
     * True from a start attempt that did not throw until the next finishSession; it blocks a
     * second start and makes a finish without a start do nothing.
     */
    private boolean sessionStarted = false;

    /**
     * Collects resources from addVerificationScripts; replaced with an empty list on each
     * requestOm.
     */
    protected List verificationResources = new ArrayList();

    protected AdSession adSession  = null;
    protected MediaEvents mediaEvents = null;
    protected AdEvents adEvents = null;
    protected String appVersion;
    /**
     * Message codes: 0 and 1 are load results for the SessionListener, 2 to 5 are session results
     * for the StateListener, as mapped in dispatchMessage.
     */
    private final int msgLoadSuccess = 0;
    private final int msgLoadFailed = 1;
    private final int msgSessionStarted = 2;
    private final int msgSessionStartFailed = 3;
    private final int msgSessionStopped = 4;
    private final int msgSessionError = 5;
    /**
     * Static, so the script body from the most recent successful download in any instance is
     * visible to all of them; requestOm clears it to an empty string.
     */
    public static String lastResponse = "";

    public interface SessionListener{
        public void onRequestResult(int result);
    }

    public interface StateListener{
        public void onSessionStarted(int result);
        public void onSessionFinished(int result);
    }


    /**
     * Holds the owner weakly so queued messages do not keep it alive; once the owner has been
     * collected, arriving messages are ignored.
     */
    private static class MessageHandler extends Handler {

        private final WeakReference reference;

        public MessageHandler(OmCommon activity){

            reference = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message message){
            OmCommon omCommon = (OmCommon)reference.get();
            if(omCommon != null) {
                omCommon.dispatchMessage(message);
            }

        }

    }

    /**
     * Reads the OM SDK version here for logging only; no session or handler exists until
     * createOmObjects and requestOm run.
     */
    public OmCommon(Context context){
        AdLog.log("OMCommon init");
        this.context= context;
        sessionStarted = false;

        appVersion = Omid.getVersion();
        AdLog.log(tag + " appVersion : " + appVersion);
    }


    /**
     * Subclasses build the session for the given view; returning null makes registerAdView and
     * startSession report failure.
     */
    protected abstract AdSession createAdSession(View adView);

    private void requestOmSdk(Context context){
        AdLog.log(tag + "  requestOMSDK");
        // A network success with a null or empty response counts as a failed load.
        DownloadTask request = new DownloadRequest(context, PreferenceManager.getDefaultSharedPreferences(context)
                .getString("omsdk_js_url", "https://advimg.ads.example/sdk/Test/omjs/omsdk-v1.js"), new Message());

        // On success the body is stored in lastResponse before msgLoadSuccess is posted, so the
        // listener can read it when it is notified.
        request.setListener(new DownloadListener() {

            @Override
            public void onError(Context context, DownloadTask task, Message msg) {
                sendWhat(msgLoadFailed);
            }

            @Override
            public void onResult(Context context, DownloadTask.Result result, DownloadTask tasks, Message msg) {

                if (result == DownloadTask.Result.NETWORK_SUCCESS) {
                    if(tasks.getResponse() != null) {
                        lastResponse = String.valueOf(tasks.getResponse());
                        if(!"".equals(lastResponse)){
                            sendWhat(msgLoadSuccess);
                        }else{
                            sendWhat(msgLoadFailed);
                        }
                    }else{
                        sendWhat(msgLoadFailed);
                    }
                }else{
                    sendWhat(msgLoadFailed);
                }
            }

        });

        // The download is run with empty show and hide callbacks, so no progress UI is driven from
        // here.
        ProgressTask progressTask = new ProgressTask(context, new Handler(), false, true);
        progressTask.setListener(new ProgressTask.ProgressListener() {

            @Override
            public void hide() {

            }

            @Override
            public void show() {

            }
        });

        progressTask.execute(request);
    }

    /**
     * Posts instead of calling a listener directly, so callbacks arrive later on the looper the
     * handler was bound to when requestOm ran.
     */
    private void sendWhat(int what){
        if(handler != null) {
            Message msg = new Message();
            msg.what = what;
            handler.sendMessage(msg);
        }
    }


    /**
     * Replaces any earlier session with a new one from createAdSession, derives AdEvents from it
     * and registers the view; each failure is only logged.
     */
    public void createOmObjects(View adView){
        AdLog.log(tag + "  createMoatObject");
        adSession = createAdSession(adView);

        adEvents = AdEvents.createAdEvents(adSession);

        if(adEvents == null){
            AdLog.log(tag + "  createOmObject adEvents fail");
        }else{
            AdLog.log(tag + "  createOmObject adEvents success");
        }

        if(adSession == null){
            AdLog.log(tag + "  createOmObject adSession fail");
        }else{
            AdLog.log(tag + "  createOmObject adSession success");
        }

        registerAdView(adView);

    }


    public SessionListener getSessionListener() {
        return sessionListener;
    }

    public StateListener getStateListener() {
        return stateListener;
    }

    /**
     * Codes 0 and 1 become onRequestResult(0) and onRequestResult(1); codes 2 to 5 go to the
     * StateListener, for example code 3 becomes onSessionStarted(1). If the matching listener is
     * unset, the call throws inside the try and the message is lost.
     */
    protected void dispatchMessage(Message message){

        try {
            switch (message.what) {
                case msgLoadSuccess:
                    getSessionListener().onRequestResult(0);
                    break;

                case msgLoadFailed:
                    getSessionListener().onRequestResult(1);
                    break;
                case msgSessionStarted:
                    getStateListener().onSessionStarted(0);
                    break;
                case msgSessionStartFailed:
                    getStateListener().onSessionStarted(1);
                    break;
                case msgSessionStopped:
                    getStateListener().onSessionFinished(0);
                    break;
                case msgSessionError:
                    getStateListener().onSessionFinished(1);
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            if(AdLog.enabled){
                e.printStackTrace();
            }
        }
    }

    /**
     * Only logs when createOmObjects has not produced AdEvents; exceptions from the SDK are caught
     * and logged, so callers never see them.
     */
    public void fireImpression(){
        AdLog.log(tag + "  impression");
        if(adEvents != null){
            try {
                adEvents.impressionOccurred();
                AdLog.log("OMimpression success");
            }catch (Exception e){
                if(AdLog.enabled){
                    e.printStackTrace();
                }
                AdLog.log("OMimpression fail ");
            }
        }else{
            AdLog.log("OMimpression fail ");
        }
    }

    /**
     * A non-null VastProperties selects the loaded overload that carries them; null falls back to
     * the plain loaded event.
     */
    public void fireLoaded(VastProperties vastProperties){
        AdLog.log(tag + "  loaded");
        if(adEvents != null){
            try {
                if(vastProperties != null) {
                    AdLog.log( tag + "  loaded first");
                    adEvents.loaded(vastProperties);

                }else{
                    AdLog.log( tag + "  loaded second");
                    adEvents.loaded();
                }
                AdLog.log(tag +"  loaded success");
            }catch (Exception e){
                if(AdLog.enabled){
                    e.printStackTrace();
                }
                AdLog.log(tag + "  loaded fail");
            }

        }else{
            AdLog.log(tag + "  loaded fail");
        }
    }
    /**
     * Called by createOmObjects and also public, so a caller can register a view on the current
     * session directly; without a session it only logs.
     */
    public void registerAdView(View adView) {

        AdLog.log(tag + "  registerAdView");
        if(adSession != null){
            try {
                adSession.registerAdView(adView);

                AdLog.log(tag + "  registerAdView success");
            }catch (Exception e){
                if(AdLog.enabled){
                    e.printStackTrace();
                }
                AdLog.log(tag +"  registerAdView fail");
            }

        }else{
            AdLog.log(tag +"  registerAdView fail");
        }

    }


    /**
     * Call this before the others: it creates the handler that carries every later result, resets
     * the verification resources and lastResponse, then activates the SDK and starts the script
     * download. An IllegalArgumentException from activation is reported as a failed load through
     * the new handler.
     */
    public void requestOm(){

        handler = new MessageHandler(this);
        AdLog.log(tag + " request");
        AdLog.log(tag + " Version : " + Omid.getVersion());
        AdLog.log(tag + " isActive : " + Omid.isActive());

        verificationResources = new ArrayList();
        lastResponse = "";

        try{

            Omid.activate(context);
            requestOmSdk(context);

        }catch (IllegalArgumentException e){
            sendWhat(msgLoadFailed);
            if(AdLog.enabled){
                e.printStackTrace();
            }
        }
    }

    /**
     * Only acts after a start. The session is nulled after finish, so createOmObjects must run
     * again before another startSession can succeed; if finish throws, msgSessionError is posted
     * and the session is kept.
     */
    public void finishSession(){
        AdLog.log(tag + "  sessionFinish");
        if(sessionStarted){
            sessionStarted = false;
            if(adSession != null) {
                try{
                    adSession.finish();
                    adSession = null;
                    sendWhat(msgSessionStopped);

                    AdLog.log(tag + "  sessionFinish success");
                }catch (Exception e){
                    if(AdLog.enabled){
                        e.printStackTrace();
                    }
                    sendWhat(msgSessionError);
                    AdLog.log(tag +"  sessionFinish fail");
                }

            }else{
                adSession = null;
                // Even without a session, the finish is reported as stopped (code 4), because a
                // start had been recorded.
                sendWhat(msgSessionStopped);

                AdLog.log(tag + "  sessionFinish fail");
            }
        }

    }

    /**
     * Only acts when no start is recorded. The flag is set before start() and reset if it throws,
     * so a failed start can be retried; a null session posts msgSessionStartFailed.
     */
    public void startSession(){

        AdLog.log(tag + "  sessionStart");
        if(!sessionStarted){
            if(adSession != null) {

                try{
                    sessionStarted = true;
                    adSession.start();

                    sendWhat(msgSessionStarted);

                    AdLog.log(tag + "  sessionStart success");
                }catch (Exception e){
                    if(AdLog.enabled){
                        e.printStackTrace();
                    }
                    AdLog.log(tag + "  sessionStart fail");
                    sessionStarted = false;
                    sendWhat(msgSessionStartFailed);

                }

            }else{
                AdLog.log( tag + "  sessionStart fail");
                sessionStarted = false;
                sendWhat(msgSessionStartFailed);

            }
        }

    }


    public void setSessionListener(SessionListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Returns true only for a non-empty list in which every entry yields a resource. Processing
     * stops at the first bad entry, but resources added before it stay in verificationResources:
     * with three scripts whose second URL is malformed, one resource is added and false is
     * returned. Null or empty input returns false.
     */
    public boolean addVerificationScripts(ArrayList scripts){
        boolean success = false;
        if(scripts != null) {
            int count = scripts.size();
            if (count > 0) {
                success = true;
                for (int i = 0; i < count; i++) {
                    // Each entry must be a DataVerification; any other type throws
                    // ClassCastException, which the catch below treats as a failure.
                    DataVerification data = (DataVerification)scripts.get(i);
                    try{
                        URL url = new URL(data.getScriptUrl());

                        VerificationScriptResource resource = VerificationScriptResource.createVerificationScriptResourceWithParameters(data.getVendorKey(), url, data.getVerificationParameters());
                        if(resource != null){
                            verificationResources.add(resource);
                        }else{
                            success = false;
                            break;
                        }


                    }catch (Exception e){
                        success = false;
                        if(AdLog.enabled){
                            e.printStackTrace();
                        }
                        break;
                    }

                }
            }
        }

        return success;
    }

}
