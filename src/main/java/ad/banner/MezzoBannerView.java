/*
 * Runs one banner ad in a RelativeLayout. applyAdData stores the data and listener and may resize
 * the ad. request checks the context, data, app foreground, the data's U() flag and the network,
 * then calls AdSharedManager; its reply reaches BannerRequestHandler, which builds the web view
 * and, through SharedConfigCallback, calls requestAd. Events and failures reach the listener
 * through short poster threads that post back onto a main-looper handler. Viewability and MRAID
 * scroll trackers switch the web view's visibility through a shared visibleState, so repeats are
 * skipped, and destroy releases trackers, loader and web view.
 */
package ad.banner;

import ads.log.AdLog;

import ads.report.AdEventListener;
import ads.report.AdLogReporter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mmc.man.data.AdData;

public class MezzoBannerView extends RelativeLayout {

    /**
     * Main-looper handler built in the constructor; createWebView and the poster threads post onto
     * it, and both dispatch methods drop events while it is null.
     */
    Handler handler = null;

    AdData adData;
    AdEventListener listener;
    MezzoWebView webView = null;

    Context context = null;
    /**
     * Passed to the web view and used as the request type when adData.d() is "1" to "4";
     * setRequestType changes it.
     */
    private String requestType = "1";
    private ViewabilityTracker viewabilityTracker;
    private MraidScrollTracker mraidScrollTracker;
    /**
     * Built in applyAdData; requestAd builds its parameters with it, so applyAdData must run
     * before a request reaches requestAd.
     */
    private AdSharedChecker sharedChecker = null;
    private boolean visibilityEnabled = false;
    /**
     * Last visibility sent to the web view, -1 unknown, 1 visible, 0 hidden; request and destroy
     * reset it to -1 so the next visible or hidden report is sent again.
     */
    private int visibleState = -1;

    /**
     * Stops addBannerView from adding this view twice; only destroy with stopLoadingWebView true
     * clears it.
     */
    private boolean attached = false;
    public boolean loadingFlag = false;
    /**
     * Replaced by SharedConfigCallback each time an advertising ID arrives, and released in
     * destroy.
     */
    AdLoader adLoader;


    public MezzoBannerView(Context context) {
        this(context, null);
    }


    public MezzoBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public MezzoBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // A null context is only logged and leaves this.context null, which request then reports
        // as failure "499".
        if (context != null) {
            this.context = context;
        } else  {
            Log.e("MZ_", "admanview context is null");
        }

        this.requestType = "1";
        handler = new Handler(Looper.getMainLooper());
    }

    private void prepareAdRequest() {
    }


    /**
     * Builds two name and value pairs for the web view. For adData.B() equal to "ad_plus" they are
     * "param" and "body", from buildParam and buildBody; otherwise "mparam" and "sspparam", both
     * from buildParam with "base" and "ssp". Any exception, including a null sharedChecker or
     * webView, is only logged and never reaches the listener.
     */
    final void requestAd(final String adId, final boolean limit) {
        try {

            String[] param = null;
            String[] body = null;

            if ("ad_plus".equals(adData.B())) {
                param = new String[]{"param", sharedChecker.buildParam(AdConfig.adid, AdConfig.sid, adId, limit, "base")};
                body = new String[]{"body", sharedChecker.buildBody(AdConfig.adid, AdConfig.sid, adId, limit)};

            } else {
                param = new String[]{"mparam", sharedChecker.buildParam(AdConfig.adid, AdConfig.sid, adId, limit, "base")};
                body = new String[]{"sspparam", sharedChecker.buildParam(AdConfig.adid, AdConfig.sid, adId, limit, "ssp")};
            }

            // The main handler is passed in with the request pair.
            webView.loadAd(param, body, adData, AdConfig.adid, adId, handler);

        } catch (Exception e) {
            AdLog.error("AdManview requestAD: " + Log.getStackTraceString(e));
        }
    }


    private void releaseExtras() {

    }

    final void createWebView() {
        AdLog.debug("createWebView");
        // Creation is posted to the main handler, so webView is set only after the posted task
        // runs, not when this method returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    webView = new MezzoWebView(context, adData);
                    webView.init(MezzoBannerView.this, requestType, listener);
                    addView(webView.getView());
                } catch (Exception e) {
                    // A failure to build or add the web view reaches the listener as "error" with
                    // status "499" and the stack trace.
                    dispatchAdFailCode(MezzoBannerView.this, adData, "error", "499", Log.getStackTraceString(e));
                    AdLog.error("createWebView : " + Log.getStackTraceString(e));
                }
            }
        });
    }

    public static void initialize(final Context context, final Handler handler) {
    }

    private void dispatchAdEvent(final Object source, final AdData adData,
                                 final String type, final String status, final String jsonDataString) {
        AdLog.debug("onAdEvent type " + type + " status " + status + " jsonDataString " + jsonDataString);

        // Each event starts a new thread whose task only posts the delivery back onto handler, so
        // the listener runs on the main looper after this method returns; with no handler or
        // listener the event is only logged.
        if (handler != null) {
            if (listener != null) {
                Thread worker = new Thread(
                        new AdEventPoster(this, adData, source, type, status, jsonDataString));
                worker.start();
            } else {
                AdLog.debug("admanview : adlistener미적용");
                AdLog.info("admanview  adlistener미적용");
            }
        } else {
            AdLog.debug("admanview : eventhandler is null");
            AdLog.info("admanview  eventhandler is null");
        }
    }

    /**
     * Every failure path in this class and its helpers reports through here, with the same handler
     * and thread path as dispatchAdEvent.
     */
    final void dispatchAdFailCode(final Object source, final AdData adData,
                            final String type, final String status, final String jsonDataString) {
        AdLog.warn("AdManView mAdFailCode : type " + type);
        AdLog.warn("AdManView mAdFailCode : status " + status);
        AdLog.warn("AdManView mAdFailCode : jsonDataString " + jsonDataString);

        if (handler != null) {
            if (listener != null) {
                Thread worker = new Thread(
                        new FailEventPoster(this, adData, source, type, status, jsonDataString));
                worker.start();

            } else {
                AdLog.warn("admanview : adlistener미적용");
                AdLog.info("admanview : adlistener미적용");
            }
        } else {
            AdLog.warn("admanview : eventhandler is null");
            AdLog.info("admanview : eventhandler is null");
        }
    }


    public void onPause() {
        AdLog.info("admanview onPause");
        AdLog.debug("admanview onPause");
        if (webView != null) {
            webView.onPause();
        }
    }

    public void onResume() {
        // Resumes whichever trackers exist, then the web view.
        if (viewabilityTracker != null)
            viewabilityTracker.resume();
        if (mraidScrollTracker != null)
            mraidScrollTracker.resume();

        if (webView != null) {
            webView.onResume();
        }
    }

    public void requestViewability() {
        AdLog.debug("AdManView : reqeustViewability");
        if (viewabilityTracker != null) {
            AdLog.debug("AdManView : Viewability reqeustViewability");
            // The viewability tracker is given this view to check; the scroll tracker got it in
            // attach.
            viewabilityTracker.check(this);
        }
        if (mraidScrollTracker != null) {
            mraidScrollTracker.check();
        }
    }


    public void request(final Handler eventHandler) {

        AdLog.error("AdManView request");

        // Cleared first so a new request sends its first visible or hidden report even if it
        // matches the last one.
        visibleState = -1;

        try {

            // These checks come before anything reads context or adData; with no adData the
            // failure carries null data and the listener gets "mezzobanner".
            if (context == null) {
                dispatchAdFailCode(this, adData, "error", "499", "Context is null");
                return;
            }

            if (adData == null) {
                dispatchAdFailCode(this, null, "error", "499", "adData is null");
                return;
            }

            // Data types "1" to "4" use requestType and any other uses "1"; for example d() "5"
            // with requestType "3" gives type "1".
            String type = "1";
            if ("1".equals(adData.d())) {
                type = requestType;
            } else if ("2".equals(adData.d())) {
                type = requestType;
            } else if ("3".equals(adData.d())) {
                type = requestType;
            } else if ("4".equals(adData.d())) {
                type = requestType;
            } else {
                type = "1";
            }

            //로그 리포팅
            if (!"2".equals(adData.d())) {
                // Logged for every data type except "2", which is logged only when s() is "1"; the
                // same rule guards prepareAdRequest below.
                AdLogReporter.logAdInfo(context, "admanview call request", adData, type, "-1");
            } else if ("2".equals(adData.d()) && "1".equals(adData.s())) {
                AdLogReporter.logAdInfo(context, "admanview call request", adData, type, "-1");
            }

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            // When DeviceUtil.isAppBackground returns true, the request ends with
            // "app_lifecycle_back" and status "5000".
            boolean isAdCoolTimeActivity = DeviceUtil.isAppBackground(context, type);
            AdLog.error("admanview 화면 켜짐상태");

            if (!isAdCoolTimeActivity) {
                AdLog.error("AdManView app foreground");

                // A false U() fails with "device_setting_error" and status "2000" before the
                // network is checked.
                if (!adData.U()) {
                    dispatchAdFailCode(this, adData, "device_setting_error", "2000", "");
                    return;
                }

                if (!"2".equals(adData.d())) {
                    prepareAdRequest();
                } else if ("2".equals(adData.d()) && "1".equals(adData.s())) {
                    prepareAdRequest();
                }

                AdLog.debug("isonline : " + DeviceUtil.isOnline(context));
                // With no network the request ends with "devicenetworkerror" and status "1000".
                if (!DeviceUtil.isOnline(context)) {
                    dispatchAdFailCode(this, adData, "devicenetworkerror", "1000", "");
                } else {
                    try {
                        // Each request gets a new AdSharedManager, which BannerRequestHandler
                        // keeps so SharedConfigCallback reads and saves the sid and adid through
                        // the same instance.
                        AdSharedManager adSharedManager = new AdSharedManager();
                        adSharedManager.checkAdCall(context, adData, new BannerRequestHandler(this, Looper.getMainLooper(), adSharedManager));
                    } catch (Exception e) {
                        dispatchAdFailCode(this, adData, "error", "499", Log.getStackTraceString(e));
                        AdLog.error("adSharedManager.checkAdCall : " + Log.getStackTraceString(e));
                    }
                }
            } else {
                AdLog.debug("AdManView app background");
                dispatchAdFailCode(this, adData, "app_lifecycle_back", "5000", "");
            }

        } catch (Exception e) {
            // Any other exception is sent to the listener as "error" with status "499".
            dispatchAdFailCode(this, adData, "error", "499", Log.getStackTraceString(e));
            AdLog.error("adSharedManager.checkAdCall : " + Log.getStackTraceString(e));
        }
    }

    public void applyAdData(AdData adData, final AdEventListener listener) {

        try {

            // Data and listener are stored before the context check, so failures in a later
            // request still reach this listener.
            this.adData = adData;

            this.listener = listener;

            if (context == null) {
                Log.e("MZ_", "Context is null");
                return;
            }

            // Sizes are recomputed and written back only when s() is "0" and d() is "2"; other
            // data keeps its own sizes.
            if ("0".equals(adData.s())) {
                float deviceWidth = ScreenUtil.getDeviceWidth(context);
                float deviceHeight = ScreenUtil.getDeviceHeight(context);
                AdLog.debug(adData.toString());
                AdLog.debug("device width : " + deviceWidth);
                AdLog.debug("device height : " + deviceHeight);

                int adWidth = 0;
                int adHeight = 0;

                if ("2".equals(adData.d())) {
                    AdLog.debug("전면광고는 내부적으로 다시 계산한다. ");

                    // When R() is "1" the ad keeps a 2:3 shape: height is 1.5 times the width, and
                    // if that exceeds the screen, height comes from calculateSize(240,
                    // deviceHeight) and width is height divided by 1.5.
                    if ("1".equals(adData.R())) {
                        adWidth = DeviceUtil.calculateSize(160, deviceWidth);
                        adHeight = (int) (adWidth * 1.5);

                        if (adHeight > deviceHeight) {
                            adHeight = DeviceUtil.calculateSize(240, deviceHeight);
                            adWidth = (int) (adHeight / 1.5);
                        }
                    } else {
                        // Otherwise height is the full screen height; width is the full width on
                        // screens at least 1.5 times taller than wide, else height divided by 1.5.
                        // For example 1080×1920 (ratio 1.78) gives 1080×1920, and 1200×1600 (ratio
                        // 1.33) gives 1066×1600.
                        boolean identity = true;
                        if (deviceHeight / deviceWidth < 1.5) {
                            identity = false;
                        }

                        adWidth = (int) (!identity ? deviceHeight / 1.5 : deviceWidth);
                        adHeight = (int) (deviceHeight);
                    }

                    AdLog.debug("inter width : " + adWidth);
                    AdLog.debug("inter height : " + adHeight);

                    adData.W(adWidth);
                    adData.V(adHeight);
                }
            }
            AdLog.debug(adData.toString());
            // Built from adData after any resizing; requestAd depends on it.
            sharedChecker = new AdSharedChecker(context, adData);

        } catch (Exception e) {
            // A null adData fails on s() and is only logged, leaving sharedChecker as before.
            AdLog.error("adSharedManager.checkAdCall : " + Log.getStackTraceString(e));
        }
    }

    public void addBannerView(ViewGroup container) {
        if (!attached) {
            // An Android view can have only one parent, so it is removed from any current parent
            // before being added to the container.
            if (this.getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            AdLog.info("admanview addBannerView");
            AdLog.debug("admanview addBannerView");
            container.addView(this);
            attached = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        AdLog.info("banner : ondetachedfromwindow");
        AdLog.debug("banner : ondetachedfromwindow");
        // Full teardown, which clears attached so addBannerView can add this view again.
        destroy("ondetachedfromwindow()", true);
        // Sent after destroy; listener and adData are not cleared by it, so the "destroy" event
        // still reaches the listener.
        dispatchAdEvent(this, adData, "destroy", "destroy", "");
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        AdLog.error("onWindowFocusChanged hasWindowFocus : " + hasWindowFocus);
        // Each tracker is paused, given the new focus, then resumed.
        if (viewabilityTracker != null) {
            viewabilityTracker.pause();
            viewabilityTracker.setWindowFocus(hasWindowFocus);
            viewabilityTracker.resume();
        }
        if (mraidScrollTracker != null) {
            mraidScrollTracker.pause();
            mraidScrollTracker.setWindowFocus(hasWindowFocus);
            mraidScrollTracker.resume();
        }
    }

    public void enableMraidScroll(final boolean isMraid) {

        // The old scroll tracker is released first, so with isMraid false none remains.
        destroyMraidScroll();

        if (isMraid) {
            (mraidScrollTracker = new MraidScrollTracker(context)).setListener(new MraidScrollTracker.MraidScrollListener() {
                @Override
                public void onVisible(int targetY) {
                    AdLog.debug("AdManView : mraidScrollcheck visible");
                    if (webView != null) {
                        // visibleState is shared with the viewability listener, so whichever
                        // tracker reports a change first sends it and a matching report from the
                        // other is skipped.
                        if (visibleState != 1) {
                            visibleState = 1;
                            webView.setVisible(true);
                        }
                    } else {
                        AdLog.error("MraidScrollListener : visible mzWebview is null");
                    }
                }

                @Override
                public void onScrollPercent(int mraidScrollPercent) {
                    if (webView != null) {
                        // Scroll percent is forwarded on every call, with no check against the
                        // last value.
                        webView.setScrollPercent(mraidScrollPercent);
                    } else {
                        AdLog.error("MraidScrollListener : percent mzWebview is null");
                    }
                }

                @Override
                public void hide() {
                    AdLog.debug("AdManView : mraidScrollcheck hide");
                    if (webView != null) {
                        if (visibleState != 0) {
                            visibleState = 0;
                            webView.setVisible(false);
                        }
                    } else {
                        AdLog.error("MraidScrollListener : hide mzWebview is null");
                    }
                }
            });

            mraidScrollTracker.attach(this);
        } else {
            AdLog.error("MraidScrollListener : isMraid is " + isMraid);
        }
    }

    public void startViewability(final int viewabilityTime, final boolean visibilityEnabled) {

        // Any earlier viewability tracker is released before a new one is made.
        destroyViewability();
        AdLog.debug("AdManView : va viewability_time : " + viewabilityTime);
        // The listener below reads the final parameter, which hides this field inside the method.
        this.visibilityEnabled = visibilityEnabled;

        // A time of 0 or less makes no viewability tracker, but the MRAID scroll step at the end
        // still runs.
        if (viewabilityTime > 0) {
            (viewabilityTracker = new ViewabilityTracker(context)).setViewabilityTime(viewabilityTime);
            viewabilityTracker.setListener(new ViewabilityTracker.ViewabilityListener() {
                        @Override
                        public void onVisible(int viewabilityPercent) {
                            AdLog.debug("AdManView : va visible");
                            if (webView != null) {
                                // Visibility changes reach the web view only when
                                // visibilityEnabled is true.
                                if (visibilityEnabled) {
                                    if (visibleState != 1) {
                                        visibleState = 1;
                                        webView.setVisible(true);
                                    }
                                }
                            } else {
                                AdLog.error("viewability : visible mzWebview is null");
                            }
                        }

                        @Override
                        public void onImpression() {
                            AdLog.debug("AdManView : va impression");
                            // The tracker is released before the impression is sent, which ends
                            // viewability tracking for this ad.
                            destroyViewability();
                            if (webView != null) {
                                webView.sendImpression();
                            }
                        }

                        @Override
                        public void hide() {
                            AdLog.debug("AdManView : va hide");
                            if (webView != null) {
                                if (visibilityEnabled) {
                                    if (visibleState != 0) {
                                        visibleState = 0;
                                        webView.setVisible(false);
                                    }
                                }
                            } else {
                                AdLog.error("viewability : hide mzWebview is null");
                            }
                        }
                    });
            // Checks at once instead of waiting for the next resume or focus change.
            requestViewability();

        }

        // The scroll tracker runs exactly when visibilityEnabled is true, whatever viewabilityTime
        // is.
        enableMraidScroll(visibilityEnabled);
    }


    public void destroy(String reason, boolean stopLoadingWebView) {
        AdLog.info("admanview destroy -> " + reason);
        AdLog.debug("admanview destroy -> " + reason);
        // With stopLoadingWebView false only trackers and loader are released; the web view, child
        // views and attached stay.
        visibleState = -1;
        destroyViewability();
        destroyMraidScroll();
        releaseExtras();
        if (adLoader != null) {
            adLoader.release();
        }
        adLoader = null;
        if (stopLoadingWebView) {
            if (webView != null) {
                webView.destroy();
            }
            webView = null;
            // Removes the web view's view added in createWebView, so a later createWebView starts
            // from an empty layout.
            removeAllViews();
            attached = false;
        }
    }

    public void destroyMraidScroll() {
        AdLog.error("destroyMraidScroll");
        if (mraidScrollTracker != null) {
            mraidScrollTracker.release();
            // Set to null after release, so repeated calls do nothing.
            mraidScrollTracker = null;
        }

    }

    public void destroyViewability() {
        AdLog.error("destroyViewability");
        if (viewabilityTracker != null) {
            viewabilityTracker.release();
            // Set to null after release, so repeated calls do nothing.
            viewabilityTracker = null;
        }

    }

    //배너 정보 설정

    public void setRequestType(String requestType) {
        // Used by the next request and the next web view built.
        this.requestType = requestType;
    }

    public void onDestroy() {
        // Logged with the current data before the full teardown.
        AdLogReporter.logAdInfo(context, "admanview call ondestroy", adData, requestType, "-1");
        destroy("ondestroy()", true);
    }
}
