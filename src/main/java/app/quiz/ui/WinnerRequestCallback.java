/*
 * Turns a raw string reply into a QuizResultResponse through the parser's fromJson. It hands that
 * response, with the status unchanged, to the wrapped callback.
 */
package app.quiz.ui;

import com.zensatia.rewardevent.control.model.QuizResultResponse;

public class WinnerRequestCallback implements ResultCallback {
    public final QuizApi parser;
    public final ResultCallback callback;

    public WinnerRequestCallback(QuizApi parser, ResultCallback callback) {
        this.parser = parser;
        this.callback = callback;
    }

    /**
     * resultObject must be a String or null, since any other type throws ClassCastException.
     * Parsing happens only on SUCCESS. Otherwise the callback gets null with the original status.
     */
    @Override
    public void onResult(Object resultObject, ResultStatus status) {
        QuizResultResponse parsed = null;
        String result = (String) resultObject;
        if(result != null) {

            if(status == ResultStatus.SUCCESS)
                parsed = (QuizResultResponse) parser.fromJson(result, QuizResultResponse.class);
        }

        // Called once for every result, so the wrapped callback must accept a null response
        // whenever the status is not SUCCESS or the reply was null.
        callback.onResult(parsed, status);
    }
}
