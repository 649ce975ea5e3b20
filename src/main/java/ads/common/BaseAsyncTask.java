/*
 * Adapts AsyncTask so subclasses override runInBackground and onResult instead. executeTask always
 * uses the shared thread pool, so tasks can run in parallel rather than one after another.
 */
package ads.common;

import android.os.AsyncTask;

/**
 * A background task of the native-ad code: runInBackground off the main thread, onResult on it.
 */
public abstract class BaseAsyncTask extends AsyncTask<Object, Void, Object> {

    protected Object runInBackground(Object[] params) {
        return null;
    }

    protected void onResult(Object result) {
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The array is passed through unchanged. A subclass can cast it to the type executeTask
        // was given, because arrays are covariant.
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult(result);
    }

    public boolean isTaskCancelled() {
        return isCancelled();
    }

    public void executeTask() {
        // The task then receives a null array, not an empty one.
        executeOnExecutor(THREAD_POOL_EXECUTOR, (Object[]) null);
    }

    /**
     * The task gets the arguments' own array type (an AdEntry[] for AdEntry arguments).
     */
    @SafeVarargs
    public final <T> void executeTask(T... params) {
        // Varargs build a T[], so AdEntry arguments reach runInBackground as an AdEntry[].
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }
}
