/*
 * AsyncTask that runs one DownloadTask. doInBackground calls run on a worker thread and returns
 * the same task. onPostExecute, on the main thread, hides the progress listener when showProgress
 * is set and then calls deliver.
 */
package app.omid.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

/**
 * Runs a download off the main thread and hands its outcome to the download's listener; with
 * showProgress the progress listener is shown before and hidden after.
 */
public class ProgressTask extends AsyncTask<DownloadTask, Void, DownloadTask> {

    public interface ProgressListener {
        void hide();

        void show();
    }

    private final boolean showProgress;
    private ProgressListener listener;

    public ProgressTask(Context context, Handler handler, boolean showProgress, boolean cancelable) {
        this.showProgress = showProgress;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        // Both show and hide need showProgress and a listener set before execute is called.
        if (showProgress && listener != null) {
            listener.show();
        }
    }

    @Override
    protected DownloadTask doInBackground(DownloadTask... tasks) {
        // Only tasks[0] runs, so execute must be given at least one task.
        tasks[0].run();
        return tasks[0];
    }

    @Override
    protected void onPostExecute(DownloadTask task) {
        // hide runs before deliver, so the progress UI is already gone when the download listener
        // is told.
        if (showProgress && listener != null) {
            listener.hide();
        }
        task.deliver();
    }
}
