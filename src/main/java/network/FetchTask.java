package network;

import callback.ResultCallback;
import common.BaseTask;

/**
 * Gets url and hands the reply's body (null when the request failed) to the callback.
 */
public class FetchTask extends BaseTask {
    public FetchTask(String url, ResultCallback callback) {
        super(url, callback);
    }
}
