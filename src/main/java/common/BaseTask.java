/*
 * An AsyncTask that fetches the constructor's URL as text in the background, then passes the text,
 * or null after a failure, to the ResultCallback on the main thread. request() is protected so a
 * subclass can fetch other URLs with the same rules. As with any AsyncTask, each instance can be
 * executed only once.
 */
package common;

import android.os.AsyncTask;

import callback.ResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * An HTTP GET in the background: request(url) returns the reply's body, and onResponse gets it on
 * the main thread and hands it to the callback. Subclasses may build their own request in
 * doInBackground and handle the reply in onResponse.
 */
public abstract class BaseTask extends AsyncTask<Object, Void, Object> {
    private final String url;
    private final ResultCallback callback;

    protected BaseTask(String url, ResultCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    /**
     * Throws IOException when the server can't be reached or answers with an error status.
     */
    protected String request(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connect and read each time out after 15 s (15000 ms). A timeout throws
            // SocketTimeoutException, an IOException, so doInBackground returns null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int status = connection.getResponseCode();
            // Any status but 200, even 201 or 204, becomes an IOException carrying the status and
            // URL.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the server declares.
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs on success and on failure alike, after try-with-resources has closed the
            // stream.
            connection.disconnect();
        }
    }

    /**
     * A failed request gives null.
     */
    @Override
    protected Object doInBackground(Object... params) {
        try {
            return request(url);
        } catch (IOException e) {
            // The error is only printed; onResponse and the callback see null and cannot tell
            // which failure happened.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast holds while doInBackground returns a String or null. A subclass returning any
        // other type would cause a ClassCastException here.
        onResponse((String) result);
    }

    @SuppressWarnings("unchecked")
    protected void onResponse(String result) {
        // A null callback is allowed; the reply is then dropped unless a subclass overrides
        // onResponse.
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
