/*
 * Callback pair for a finished DownloadTask: onError when download threw, onResult otherwise, each
 * given the task's context and message.
 */
package app.omid.download;

import android.content.Context;
import android.os.Message;

/**
 * A download's outcome, on the main thread.
 */
public interface DownloadListener {
    void onError(Context context, DownloadTask task, Message msg);

    void onResult(Context context, DownloadTask.Result result, DownloadTask task, Message msg);
}
