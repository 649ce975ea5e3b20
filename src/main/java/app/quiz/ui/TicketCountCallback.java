/*
 * Parses a successful JSON body into TicketCount and hands it, with the unchanged status, to the
 * wrapped callback. A failed status, a null body or a parse error yields null.
 */
package app.quiz.ui;

import com.zensatia.rewardevent.control.model.TicketCount;

public class TicketCountCallback implements ResultCallback {
    public final QuizApi api;
    public final ResultCallback callback;

    public TicketCountCallback(QuizApi api, ResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result, ResultStatus status) {
        String resultJson = (String)result;
        TicketCount res = null;
        if (resultJson != null && status == ResultStatus.SUCCESS) {
            res = (TicketCount) api.fromJson(resultJson, TicketCount.class);
        }
        callback.onResult(res, status);
    }
}
