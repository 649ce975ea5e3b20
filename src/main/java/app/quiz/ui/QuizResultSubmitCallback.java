/*
 * Handles the parsed result for one pager page. It first cancels that page's pending runnable,
 * looked up by the holder's position in the adapter's static map. It then rebinds the page with
 * the result, if one arrived.
 */
package app.quiz.ui;

import com.zensatia.rewardevent.control.model.QuizDetailResponse;
import com.zensatia.rewardevent.control.model.QuizDetailResultResponse;

public class QuizResultSubmitCallback implements ResultCallback {
    public final QuizPagerAdapter.QuizPagerItemHolder owner;
    public final QuizDetailResponse response;

    public QuizResultSubmitCallback(QuizPagerAdapter.QuizPagerItemHolder owner, QuizDetailResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void onResult(Object result, ResultStatus status) {
        // The cast expects an already parsed QuizDetailResultResponse or null, not raw JSON.
        QuizDetailResultResponse res = (QuizDetailResultResponse)result;
        if (QuizPagerAdapter.pendingRunnables.get(owner.position) != null) {
            owner.adapter.handler.removeCallbacks((Runnable) QuizPagerAdapter.pendingRunnables.get(Integer.valueOf(owner.position)));
        }
        if (res != null) {
            owner.adapter.bindQuiz(owner.container, response, res);
        }
    }
}
