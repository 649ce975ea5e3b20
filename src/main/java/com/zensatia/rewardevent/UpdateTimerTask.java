/*
 * Scheduled hourly by notifyInitResult's timer; each run requests app info and hands the reply to
 * an UpdateResponseHandler.
 */
package com.zensatia.rewardevent;

import app.quiz.ui.QuizApi;

import java.util.TimerTask;

public class UpdateTimerTask extends TimerTask {

    public final RewardController.UpdateTimerHolder holder;

    public UpdateTimerTask(RewardController.UpdateTimerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        QuizApi.getInstance().fetchAppInfo(new UpdateResponseHandler(holder));
    }

}
