/*
 * Handles each hourly app-info refresh, replacing the cached sdkApp only when the reply succeeded
 * or the region is disallowed. Other server errors therefore keep the last cached data. The holder
 * argument is not kept.
 */
package com.zensatia.rewardevent;

import app.quiz.ui.ResultCallback;
import app.quiz.ui.ResultStatus;

import com.zensatia.rewardevent.control.model.SdkApp;

public class UpdateResponseHandler implements ResultCallback {

    public UpdateResponseHandler(RewardController.UpdateTimerHolder holder) {
    }

    @Override
    public void onResult(Object result, ResultStatus status) {
        SdkApp app = (SdkApp) result;   // null-safe

        // 기본 서버 응답 기록
        if (app != null && (app.isSuccess() || !app.isRegionAllowed())) {
            RewardController.sdkApp = app;
        }
    }
}
