/*
 * Turns the raw response into a QuizDetailResultResponse when the status is SUCCESS and the body
 * is non-null. The wrapped callback is invoked once either way and receives null for failures or
 * unparsable JSON.
 */
package app.quiz.ui;

import com.zensatia.rewardevent.control.model.QuizDetailResultResponse;

public class QuizResultCallback implements ResultCallback {
    public final QuizApi api;
    public final ResultCallback callback;

    public QuizResultCallback(QuizApi api, ResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result, ResultStatus status) {
        String resultJson = (String)result;
        QuizDetailResultResponse res = null;
        if (resultJson != null && status == ResultStatus.SUCCESS) {
            res = (QuizDetailResultResponse)api.fromJson(resultJson, QuizDetailResultResponse.class);
        }
        callback.onResult(res, status);
    }
}
