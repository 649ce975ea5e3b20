/*
 * Base class for background downloads. Subclasses supply download. run calls it and stores either
 * the response with NETWORK_SUCCESS or the thrown exception, and deliver later reports that
 * outcome to the DownloadListener. deliver reads what run wrote, so run must finish first.
 * ProgressTask calls run on a worker thread and deliver on the main thread, in that order.
 */
package app.omid.download;

import android.content.Context;
import android.os.Message;

/**
 * A download: run() does the work off the main thread, deliver() tells the listener.
 */
public abstract class DownloadTask {

    public enum Result {
        NETWORK_SUCCESS,
        NETWORK_FAIL
    }

    protected final Context context;
    protected final Message message;
    private DownloadListener listener;
    /**
     * Stays NETWORK_FAIL unless download returns normally.
     */
    private Result result = Result.NETWORK_FAIL;
    private Object response;
    private Exception error;

    protected DownloadTask(Context context, Message message) {
        this.context = context;
        this.message = message;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public Object getResponse() {
        return response;
    }

    protected abstract Object download() throws Exception;

    public void run() {
        try {
            response = download();
            result = Result.NETWORK_SUCCESS;
        } catch (Exception e) {
            // The exception is kept rather than rethrown, so a failing download never escapes run;
            // deliver checks it instead.
            error = e;
        }
    }

    public void deliver() {
        if (listener == null) {
            return;
        }
        // An error takes precedence. If deliver runs before run, error is still null, and onResult
        // gets the default NETWORK_FAIL.
        if (error != null) {
            listener.onError(context, this, message);
        } else {
            listener.onResult(context, result, this, message);
        }
    }
}
