/*
 * Passes parsed quiz results on to the resultCallback held by the pager adapter.
 */
package app.quiz.ui;

import com.zensatia.rewardevent.control.model.QuizResultResponse;

/**
 * Forwards only non-null results to the owner's resultCallback. A null result is dropped along
 * with its error status.
 */
public class WinnerResultForwarder implements ResultCallback {

    public final QuizPagerAdapter owner;

    public WinnerResultForwarder(QuizPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object obj, ResultStatus error) {

        // Expects a QuizResultResponse such as WinnerRequestCallback hands on; any other type
        // throws ClassCastException.
        QuizResultResponse result = (QuizResultResponse) obj;
        if(result != null) {
            // Read at each call, so a later change to the adapter's callback takes effect.
            owner.resultCallback.onResult(result, error);
        }
    }
}
