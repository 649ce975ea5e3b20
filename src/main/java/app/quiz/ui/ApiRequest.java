/*
 * Sends one HTTP request through OkHttp off the main thread and reports the response body and a
 * ResultStatus to a ResultCallback. send copies the query map into params. buildQuery turns params
 * into a URL-encoded query string, which RequestTask appends to url. The task runs the call on
 * AsyncTask's thread pool and delivers the outcome on the main thread. headers and jsonBody are
 * read only inside doInBackground, so they must be set before send and left alone until the
 * callback fires.
 */
package app.quiz.ui;

import android.os.AsyncTask;
import android.os.Handler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiRequest {
    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that first
     * initializes this class; send uses it to report start-up failures.
     */
    public static Handler mainHandler = new Handler();
    public OkHttpClient client = null;
    public String url = null;
    public Map params = new HashMap();
    public Map headers = new HashMap<>();
    public String jsonBody = null;

    public ApiRequest(String url) {
        client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();
        this.url = url;
    }

    public static String urlEncode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new UnsupportedOperationException(ex);
        }
    }

    /**
     * Returns null when params is empty, so RequestTask adds no '?'. Pairs follow HashMap
     * iteration order, and entries with a null key or value are skipped; if every entry is skipped
     * the result is "" and the url ends in a bare '?'. Example: {tag=[a b, c]} gives
     * "tag=a+b&tag=c", because a List value repeats the key for each element and URLEncoder turns
     * a space into '+'.
     */
    public String buildQuery() {
        if(params.size() <= 0)
            return null;

        String answer = null;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry entry: (Set<Map.Entry>) params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null)
                continue;
            if(entry.getValue() instanceof List) {
                for(Object value: (List) entry.getValue()) {
                    if (sb.length() > 0) {
                        sb.append("&");
                    }
                    sb.append(String.format("%s=%s",
                            urlEncode(entry.getKey().toString()),
                            urlEncode(value.toString())
                    ));
                }
            }
            else {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(String.format("%s=%s",
                        urlEncode(entry.getKey().toString()),
                        urlEncode(entry.getValue().toString())
                ));
            }
        }
        answer = sb.toString();
        return answer.toString();
    }

    public class RequestTask extends AsyncTask<String, Void, String> {
        public ResultStatus resultCode = ResultStatus.SUCCESS;
        public ResultCallback callback = null;
        public String url = null;

        public RequestTask(String url, String query, ResultCallback callback) {
            super();
            this.url = url;
            if(query != null) {
                this.url += ("?" + query);
            }
            this.callback = callback;
        }

        @Override
        public String doInBackground(String... args) {
            try {
                OkHttpClient client = ApiRequest.this.client;

                String responseString = null;
                Request request = null;
                Request.Builder builder = new Request.Builder();
                // A null jsonBody means GET; otherwise the same url is POSTed with jsonBody as an
                // application/json body.
                builder = jsonBody == null ? builder.url(url).get() : builder.url(url).post(RequestBody.create(MediaType.parse("application/json"), jsonBody));

                if (!headers.isEmpty()) {
                    for(String key: (Set<String>) headers.keySet()) {
                        builder.addHeader(key, (String) headers.get(key));
                    }
                }
                request = builder.build();

                // execute blocks this background thread until the response arrives or a 5-second
                // timeout set in the constructor expires. The body is read whatever the HTTP
                // status, so an error page still comes back as a result string.
                Response response = client.newCall(request).execute();

                ResponseBody responseBody = response.body();
                responseString = responseBody.string();

                return responseString;

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                // OkHttp throws this when the url cannot be parsed; returning null afterwards lets
                // onPostExecute keep this code.
                resultCode = ResultStatus.INTERNAL_ERROR;
            } catch (IOException e) {
                e.printStackTrace();
                resultCode = ResultStatus.NETWORK_TIMEOUT;
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // A code set in doInBackground wins; otherwise a null or whitespace-only body
                // becomes UNKNOWN_ERROR and anything else SUCCESS. Exceptions from the callback
                // are printed so they do not escape onto the main thread.
                ResultStatus rs = (resultCode != ResultStatus.SUCCESS) ? resultCode : ((result == null || (result.trim().length() == 0)) ? ResultStatus.UNKNOWN_ERROR : ResultStatus.SUCCESS);
                if(this.callback != null) {
                    this.callback.onResult(result, rs);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Runs instead of onPostExecute once the task is cancelled, reporting CANCELLED with
         * whatever doInBackground returned.
         */
        @Override
        public void onCancelled(String result) {
            try {
                if(this.callback != null) {
                    this.callback.onResult(result, ResultStatus.CANCELLED);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void send(final ResultCallback callback, Map query) {
        // A null query keeps whatever params already held, so a reused instance resends the
        // earlier parameters; a non-null map replaces them entirely.
        if(query != null) {
            params.clear();
            params.putAll(query);
        }

        try {
            RequestTask task = new RequestTask(url, buildQuery(), callback);
            // The thread pool lets several requests run at once instead of queuing on AsyncTask's
            // serial default executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            if(callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onResult(null, ResultStatus.UNKNOWN_ERROR);
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                        }
                    }
                });
            }
        }
    }

}
