/*
 * Turns a raw string result into a QuizDetailListRes by JSON parsing through QuizApi, then passes
 * it to the wrapped callback with the same status. A status other than SUCCESS, or a null result,
 * passes null instead.
 */
package app.quiz.ui;

import com.zensatia.rewardevent.control.model.QuizDetailListRes;

public class QuizDetailListCallback implements ResultCallback {
    public final QuizApi parser;
    public final ResultCallback callback;

    public QuizDetailListCallback(QuizApi parser, ResultCallback callback) {
        this.parser = parser;
        this.callback = callback;
    }

    @Override
    public void onResult(Object resultObject, ResultStatus status) {
        QuizDetailListRes parsed = null;
        String result = (String) resultObject;
        if(result != null) {
            if(status == ResultStatus.SUCCESS)
                parsed = (QuizDetailListRes) parser.fromJson(result, QuizDetailListRes.class);
        }

        callback.onResult(parsed, status);
    }
}
