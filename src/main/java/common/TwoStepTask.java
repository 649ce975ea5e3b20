/*
 * Runs the two Runnables in AsyncTask order: background in doInBackground, then onPostExecute on
 * the main thread once it returns. Neither may be null, since both are run without a check. If
 * background throws, the task fails and the second step does not run.
 */
package common;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs one step in the background, then the other on the main thread.
 */
public class TwoStepTask extends AsyncTask<Void, Void, Void> {
    private final Runnable background;
    private final Runnable onPostExecute;

    public TwoStepTask(Context context, Runnable background, Runnable onPostExecute) {
        this.background = background;
        this.onPostExecute = onPostExecute;
    }

    @Override
    protected Void doInBackground(Void... params) {
        background.run();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onPostExecute.run();
    }
}
