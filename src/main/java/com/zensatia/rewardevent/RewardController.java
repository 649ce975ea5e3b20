/*
 * Holds the SDK-wide static state and the per-instance activity and button holder. Static state
 * covers the context, app ids, init callback, cached server data, live controllers and the refresh
 * timer. getInitError maps a server reply to an error code, grantAutoPoint credits tickets after
 * an interval, and fetchTickets pulls pending tickets from the server. notifyInitResult finishes
 * init and starts an hourly refresh. Instances attach the floating button and stay in
 * activeControllers until cleanupControllers finds their activity finished or destroyed.
 */
package com.zensatia.rewardevent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.quiz.ui.ApiRequest;
import app.quiz.ui.TicketCountCallback;
import app.quiz.ui.FloatingGiftButton;
import app.quiz.ui.TicketBadgeView;
import app.quiz.ui.QuizApi;
import app.quiz.ui.ResultCallback;
import app.quiz.ui.ResultStatus;

import com.google.gson.Gson;
import com.zensatia.ads.mediation.util.DeviceUtil;
import com.zensatia.rewardevent.control.model.SdkApp;
import com.zensatia.rewardevent.control.model.TicketCount;
import com.zensatia.rewardevent.control.setting.EventPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class RewardController {

    public static class InitToken { }

    public static class UpdateTimerHolder {
        public Timer timer = null;
    }

    public interface InitCallback {
        void onInitResult(boolean success, String msg);
    }

    public static Context context;
    /**
     * Raw list of non-empty app id strings, filled by init.
     */
    public static ArrayList appIds = new ArrayList();
    public static InitCallback callback = null;
    /**
     * Raw list of RewardController instances whose button or page is currently attached.
     */
    public static ArrayList activeControllers = new ArrayList();

    /**
     * Set by notifyInitResult and cleared only by reset; syncTicket and the repeat-init path
     * depend on it.
     */
    public static boolean initialized = false;
    public static UpdateTimerHolder updateHolder = null;
    public static SdkApp sdkApp = null;
    /**
     * Epoch milliseconds of the last syncTicketsIfDue pass, used to throttle it.
     */
    public static long lastSyncTime = 0L;

    public Activity activity = null;
    public FloatingGiftButton uiHolder = null;

    public RewardController() {
        uiHolder = new FloatingGiftButton(context, this);
    }

    /**
     * 서버 응답에 따른 init 오류 코드 리턴
     * - ERR_DISABLED: 서버 설정에 따라 비활성 상태
     * - ERR_REGION: 서비스 가능한 지역이 아닌 경우
     * - ERR_SERVER(code): 기타 서버 오류
     * - null: success
     */
    public static String getInitError(SdkApp app) {
        if (app == null) {
            return EventSDK.ERR_SERVER + "(getSdkApp)";
        }

        // A successful reply fails only when the event is disabled; a failed reply is checked for
        // region first. For example, a failed reply with region allowed and code 500 gives
        // ERR_SERVER(500).
        if (app.isSuccess()) {
            if (!app.isEventEnabled()) {
                return EventSDK.ERR_DISABLED;
            }
        } else {
            if (!app.isRegionAllowed()) {
                return EventSDK.ERR_REGION;
            } else {
                return EventSDK.ERR_SERVER + "(" + app.code + ")";
            }
        }

        return null;
    }

    /**
     * auto point 획득
     */
    public static void grantAutoPoint() {
        Context ctx =  context;
        if (ctx == null) return;

        if (sdkApp == null || !sdkApp.isAutoPointEnabled()) return;

        // The duration is in seconds, since it is multiplied by 1000 below.
        int duration = sdkApp.getAutoPointDuration();
        int ticket = sdkApp.getAutoPointUnit();

        // 잘못된 duration
        if (duration <= 0) return;

        // 잘못된 ticket
        if (ticket <= 0) return;

        long time = ctx.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).getLong("AUTO_POINT_TIME", 0L);
        long now = System.currentTimeMillis();

        // With a duration of 600 and a stored time of 0, any now above 600000 grants one unit. The
        // stored time then becomes now, so intervals that passed during a long gap are not
        // credited.
        if (now > time + duration * 1000L) {
            EventPrefs.addTickets(ctx, ticket);
            SharedPreferences.Editor editor = ctx.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).edit();
            editor.putLong("AUTO_POINT_TIME", System.currentTimeMillis());
            editor.apply();
        }
    }

    /**
     * ticket 조회
     */
    public static void fetchTickets(boolean delay) {
        Context ctx =  context;
        if (ctx == null) return;

        // Posting on the main looper makes this callable from any thread; the delay is 3 s when
        // requested, otherwise none.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                QuizApi api = QuizApi.getInstance();
                ResultCallback resultCallback = new ResultCallback() {
                    @Override
                    public void onResult(Object result, ResultStatus status) {
                        TicketCount cnt = (TicketCount) result;
                        // The context is checked again because reset may have cleared it during
                        // the delay or the request.
                        if (RewardController.context == null || cnt == null) return;
                        if (cnt.isSuccess()) {
                            // The server count is added to the local total; a count of 0 only
                            // clears the sync flag.
                            if (cnt.count > 0)
                                EventPrefs.addTickets(RewardController.context, cnt.count);
                            EventPrefs.setTicketSynced(RewardController.context, false);
                        }
                    }
                };
                String url = QuizApi.baseUrl + "/sdk/draw/fetch_reset";
                // The user id is the Android ID joined to the package name by an underscore.
                String userId = DeviceUtil.getAndroidId(api.context) + "_" + api.context.getPackageName();
                HashMap params = new HashMap<>();
                params.put("userId", userId);
                ApiRequest request = new ApiRequest(url);
                HashMap headers = api.buildAuthParams();
                request.headers.clear();
                request.headers.putAll(headers);
                TicketCountCallback responseHandler = new TicketCountCallback(api, resultCallback);
                String body = new Gson().toJson(params);
                // An empty body is sent in place of a null JSON string.
                request.jsonBody = body == null ? "" : body;
                request.send(responseHandler, null);
            }
        }, (delay ? 3000L : 0L));
    }

    /**
     * 초기화 결과를 콜백에 보고
     */
    public static void notifyInitResult(boolean success, String msg) {
        // With no callback, which is the state after reset, nothing at all happens: no points, no
        // fetch, no timer.
        if (callback != null) {
            // API 응답 성공 정상 리턴
            if (success) {
                grantAutoPoint();
                fetchTickets(false);
            }

            // 1시간 주기로 계속 서버 상태를 업데이트한다.
            if (success || (sdkApp != null && (sdkApp.isSuccess() || sdkApp.isRegionNotAllowed()))) {
                // 주기 설정
                if (updateHolder == null) updateHolder = new UpdateTimerHolder();
                // Any existing timer is cancelled first so repeated init results never leave two
                // refresh timers running.
                if (updateHolder.timer != null) {
                    updateHolder.timer.cancel();
                    updateHolder.timer = null;
                }
                updateHolder.timer = new Timer("UpdateTaskTimer");
                // The first refresh runs one hour after scheduling, then every hour, on the
                // Timer's own background thread.
                updateHolder.timer.schedule(new UpdateTimerTask(updateHolder), 3600000L, 3600000L);

                // Reached on success, and also on failure when the server replied successfully but
                // disabled the event, or disallowed the region. A repeat init then reuses the
                // cached result, while other server errors leave this false so the next init
                // retries the request.
                initialized = true;
            }

            // 초기화시 호출되는 콜백
            callback.onInitResult(success, msg);
        }
    }

    /**
     * 포인트 상태 비동기화(서버<->단말) 검사해서 필요하면 조회
     */
    public static void syncTicketsIfDue() {
        Context ctx =  context;
        if (ctx == null) return;
        long curr = System.currentTimeMillis();
        // Returns when called within 1000 ms of the last pass, so onResume and a repeat init close
        // together fetch only once.
        if (curr - lastSyncTime < 1000L) return;
        lastSyncTime = curr;
        if (ctx.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).getBoolean("SYNC_TICKET", false)) {
            fetchTickets(false);
        }
    }

    /**
     * 종료되었거나 화면이 없는 컨트롤러 정리
     */
    public static void cleanupControllers() {
        if(activeControllers.isEmpty()) return;
        // list to remove
        ArrayList deleteList = new ArrayList();
        for (Object item : activeControllers) {
            RewardController controller = (RewardController) item;
            Activity activity = controller.activity;
            // Controllers whose activity is still alive are kept.
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                continue;
            }
            deleteList.add(controller);
            FloatingGiftButton uiHolder = controller.uiHolder;
            ViewGroup buttonView = uiHolder.buttonView;
            if (buttonView != null) {
                // Unregistering the badge listener stops EventPrefs from holding the dead view;
                // the holder's context and fragment are dropped too.
                EventPrefs.removeListener(((TicketBadgeView) buttonView).listener);
            }
            uiHolder.context = null;
            uiHolder.giftFragment = null;
        }
        if (deleteList.isEmpty()) {
            return;
        }
        // Removal happens after the loop to avoid modifying the list while iterating over it.
        activeControllers.removeAll(deleteList);
    }

    /**
     * 플로팅 버튼 붙이기
     */
    public final void attachButton(AppCompatActivity activity) {
        // A null, finishing or destroyed activity leaves the controller unchanged.
        if (activity == null) {
            return;
        }

        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        this.activity = activity;

        // prepare auto point if needed
        grantAutoPoint();

        // add button to view hierarchy
        uiHolder.attach(activity);

        // cleanup
        cleanupControllers();
        // The contains check lets the same controller re-attach without a duplicate list entry.
        if (!activeControllers.contains(this)) {
            activeControllers.add(this);
        }
    }

}
