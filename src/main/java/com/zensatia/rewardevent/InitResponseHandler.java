/*
 * Handles the app-info reply to the request made by EventSDK.init. It caches a non-null reply as
 * sdkApp, maps it to an error code or null, and reports the outcome through notifyInitResult. The
 * token passed to it is not kept.
 */
package com.zensatia.rewardevent;

import app.quiz.ui.ResultCallback;
import app.quiz.ui.ResultStatus;

import com.zensatia.rewardevent.control.model.SdkApp;

public class InitResponseHandler implements ResultCallback {

    public InitResponseHandler(RewardController.InitToken token) {
    }

    @Override
    public void onResult(Object result, ResultStatus status) {
        SdkApp app = (SdkApp) result;   // null-safe

        // 기본 서버 응답 기록
        if (app != null) {
            // A null reply leaves any earlier sdkApp cached but still yields
            // ERR_SERVER(getSdkApp).
            RewardController.sdkApp = app;
        }

        String err = RewardController.getInitError(app);
        if (err == null) {
            RewardController.notifyInitResult(true, null);
        } else {
            RewardController.notifyInitResult(false, err);
        }
    }
}
