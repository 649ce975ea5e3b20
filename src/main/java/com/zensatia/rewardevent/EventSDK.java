/*
 * Static entry point of the SDK. init validates its arguments, fills RewardController's shared
 * state and the QuizApi singleton, applies ad theme settings once, records the first init time,
 * and requests app info from the server. The reply goes through InitResponseHandler and
 * RewardController.notifyInitResult to the callback built here. That callback delivers success, a
 * message and, on success only, a new EventControl. A repeat init after success answers from the
 * cached server data without a request. reset clears the in-memory state so the next init runs in
 * full.
 */
package com.zensatia.rewardevent;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import app.quiz.ui.BuzzAdHelper;
import app.quiz.ui.EventLogger;
import app.quiz.ui.QuizApi;

import com.zensatia.ads.mediation.AdManager;
import com.zensatia.rewardevent.control.setting.EventPrefs;

import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;

public class EventSDK {

    private static final String TAG = "RES/RewardEventSDK";

    /**
     * Message delivered on success when the server path gives no message of its own.
     */
    public static final String SUCCESS = "SUCCESS";

    public static final String ERR_PARAM = "ERR_PARAM";
    /**
     * Sent with a detail appended in parentheses, such as the failing step or the server's code.
     */
    public static final String ERR_SERVER = "ERR_SERVER";
    public static final String ERR_REGION = "ERR_REGION";
    public static final String ERR_DISABLED = "ERR_DISABLED";

    public interface OnEventSdkListener {
        void onResult(boolean success, String message, EventControl control);
    }

    /**
     * Only one listener is kept: each init call overwrites it, so a still-pending result goes to
     * the newest listener.
     */
    private static OnEventSdkListener onEventSdkListener;


    /**
     * 결과 응답 오류
     */
    static void reportInitError(String err) {
        sendInitError(err);
    }

    /**
     * 결과 응답 성공
     */
    static void reportInitSuccess(String msg) {
        sendInitSuccess(msg);
    }

    /**
     * Enable or disable analytics.
     */
    public static void enableAnalytics(boolean flag) {
        EventLogger.enabled = flag;
    }

    /**
     * Has no effect.
     */
    public static void enableLog(boolean flag) {
    }

    /**
     * Sdk 를 Initialize 하고 event sdk API 호출을 위한 api control 객체를 리턴한다.
     * - 요청이 성공하면 onResult(true) 로 API control 객체가 리턴된다.
     * - 요청이 실패하면 onResult(false, error) 로 에러 사유가 전달되고 API control 객체가 null로 리턴된다.
     * - 에러 사유
     *   => ERR_PARAM: 호출 시 전달되는 파라메터가 null인 경우
     *   => ERR_SERVER: 서버 설정 오류, 인터넷 연결 오류
     *   => ERR_DISABLED: 서버에 기능이 비활성 설정인 경우
     *   => ERR_REGION: 지역(국가) 사용 불가 설정인 경우
     * </br>
     *
     * === Initialize 결과 응답 처리 ===
     * OnEventSdkListener.onResult(true, "SUCCESS", mEventAPI) 로 전달
     * OnEventSdkListener.onResult(false, "ERR_PARAM(onEventSdkListener)", null) 로 전달
     * OnEventSdkListener.onResult(false, "ERR_PARAM(context)", null) 로 전달
     * OnEventSdkListener.onResult(false, "ERR_SERVER(...)", null) 로 전달
     * OnEventSdkListener.onResult(false, "ERR_DISABLED", null) 로 전달
     * OnEventSdkListener.onResult(false, "ERR_REGION", null) 로 전달
     */
    public static void init(Context context, String admPkgName, String[] appIds, OnEventSdkListener listener) {
        // Stored before the checks so the ERR_PARAM(context) result can reach it.
        onEventSdkListener = listener;

        // 파라메터 검사
        if (context == null) {
            sendInitError(ERR_PARAM + "(context)");
            return;
        }
        if (listener == null) {
            sendInitError(ERR_PARAM + "(onEventSdkListener)");
            return;
        }

        // init callback
        final RewardController.InitCallback callback = new RewardController.InitCallback() {
            @Override
            public void onInitResult(boolean success, String msg) {
                if (success) reportInitSuccess(msg);
                else reportInitError(msg);
            }
        };

        // 이미 초기화된 경우 구분
        if (RewardController.initialized) {
            // This repeat init makes no network call: it prunes dead controllers, grants due
            // points, runs a flagged sync, and rebuilds the result from the cached sdkApp,
            // ignoring this call's context and app ids.
            RewardController.cleanupControllers();
            RewardController.grantAutoPoint();
            RewardController.syncTicketsIfDue();
            BuzzAdHelper.applyBuzzAdTheme();
            String err = RewardController.getInitError(RewardController.sdkApp);
            if (err == null) callback.onInitResult(true, null);
            else callback.onInitResult(false, err);
            return;
        }

        // 인스턴스 설정
        RewardController.context = context;
        // Null or empty ids are skipped, and a null array leaves the list empty.
        RewardController.appIds.clear();
        if (appIds != null && appIds.length > 0) {
            for (String appId: appIds) {
                if (!TextUtils.isEmpty(appId)) RewardController.appIds.add(appId);
            }
        }
        RewardController.callback = callback;

        // 퀴즈 api 공통 초기화
        QuizApi api = QuizApi.getInstance();
        // The package name is overridden only when a non-empty value is given.
        api.context = context;
        if (!TextUtils.isEmpty(admPkgName)) {
            api.packageName = admPkgName;
        }
        // The device id sent with API requests is the secure Android ID.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        api.deviceId = deviceId;

        // 애드매니저 테마 설정
        ArrayList ids = RewardController.appIds;
        // Runs only on the first init after process start or reset; with no app ids no per-app
        // config is set, yet the theme is applied and the flag still set.
        if (!BuzzAdHelper.themeApplied) {
            if (!ids.isEmpty()) {
                AdManager.ConfigBuilder builder = AdManager.newConfigBuilder();
                builder.add("buzzvilr.app.test", "false").add("buzzvilr.banner.cta_bgcolor", "#fffff6d1")
                        .add("buzzvilr.banner.cta_txtcolor", "#ffff9c00")
                        .add("buzzvilr.banner.cta_reward_available", "\uc751\ubaa8\uad8c \ubc1b\uae30")
                        .add("buzzvilr.banner.cta_reward_not_available", "\ubc1b\uae30\uc644\ub8cc")
                        .add("buzzvilr.banner_mrect.cta_bgcolor", "#fffff6d1")
                        .add("buzzvilr.banner_mrect.cta_txtcolor", "#ffff9c00")
                        .add("buzzvilr.banner_mrect.cta_reward_available", "\uc751\ubaa8\uad8c \ubc1b\uae30")
                        .add("buzzvilr.banner_mrect.cta_reward_not_available", "\ubc1b\uae30\uc644\ub8cc");
                builder.add("coupang.banner.cta_bgcolor", "#fffff6d1")
                        .add("coupang.banner.cta_txtcolor", "#ffff9c00")
                        .add("coupang.banner.cta_reward_available", "\uc751\ubaa8\uad8c \ubc1b\uae30")
                        .add("coupang.banner.cta_reward_not_available", "\ubc1b\uae30\uc644\ub8cc")
                        .add("coupang.banner.rolling_interval", "5000")
                        .add("coupang.banner_mrect.cta_bgcolor", "#fffff6d1")
                        .add("coupang.banner_mrect.cta_txtcolor", "#ffff9c00")
                        .add("coupang.banner_mrect.cta_reward_available", "\uc751\ubaa8\uad8c \ubc1b\uae30")
                        .add("coupang.banner_mrect.cta_reward_not_available", "\ubc1b\uae30\uc644\ub8cc")
                        .add("coupang.banner_mrect.rolling_interval", "5000");
                // Each app id gets its own config built from the same two sets of banner keys.
                for (String appId : (ArrayList<String>) ids) {
                    AdManager.set(appId, builder.build());
                }
            }
            BuzzAdHelper.applyBuzzAdTheme();
            BuzzAdHelper.themeApplied = true;
        }

        // sdk 초기화 시간 기록
        if (context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).getLong("INIT_TIME", 0L) == 0L) {
            // INIT_TIME is written only while absent, so it keeps the first-ever init time; reset
            // does not clear it. Afterwards the app-info request goes out with an
            // InitResponseHandler that reports back asynchronously.
            long now = System.currentTimeMillis();
            SharedPreferences.Editor editor = context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).edit();
            editor.putLong("INIT_TIME", now);
            editor.apply();
        }

        // init 요청 토큰
        final RewardController.InitToken token = new RewardController.InitToken();

        // 초기화 요청
        QuizApi.getInstance().fetchAppInfo(new InitResponseHandler(token));
    }

    /**
     * SDK 에서 사용되는 메모리 상태를 모두 초기화한다.
     */
    public static void reset() {
        // Clears memory only: stored preferences such as tickets and timestamps stay, and the
        // listener field is kept.
        RewardController.context = null;
        RewardController.appIds.clear();
        RewardController.callback = null;
        RewardController.activeControllers.clear();
        RewardController.sdkApp = null;
        RewardController.initialized = false;
        RewardController.lastSyncTime = 0L;
        RewardController.UpdateTimerHolder holder = RewardController.updateHolder;
        if (holder != null) {
            Timer timer = holder.timer;
            if (timer != null) {
                timer.cancel();
                holder.timer = null;
            }
            RewardController.updateHolder = null;
        }
        BuzzAdHelper.themeApplied = false;
        // The EventPrefs listener list is cleared under its own lock, matching other code that
        // locks on it.
        synchronized (EventPrefs.listeners) {
            EventPrefs.listeners.clear();
        }
    }

    /**
     * init 에러 전달
     */
    private static void sendInitError(String err) {
        sendInitResult(false, err);
    }

    /**
     * init 결과 전달
     */
    private static void sendInitResult(boolean success, String msg) {
        // Each success creates a new EventControl with its own controller and button holder.
        if (onEventSdkListener != null) {
            EventControl api = null;
            if (success) {
                api = new EventControl();
            }
            onEventSdkListener.onResult(success, msg, api);
        }
    }

    /**
     * init 성공 전달
     */
    private static void sendInitSuccess(String msg) {
        if (msg == null) msg = SUCCESS;
        sendInitResult(true, msg);
    }

    /**
     * SDK Base URL 설정
     */
    public static void setServerUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        // Constructing a URL checks syntax only; a malformed value is printed and the base URL
        // stays unchanged.
        try {
            new URL(url);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        QuizApi.baseUrl = url;
    }
}
