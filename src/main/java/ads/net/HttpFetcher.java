/*
 * Performs blocking HTTP GET requests with HttpURLConnection for subclasses, using one timeout for
 * both connecting and reading. HttpRequest carries the URL and optional cookie and user-agent
 * headers; fetch sends it and wraps the status and body in an HttpResponse. Failures come back as
 * a null return rather than an exception, and a non-200 status yields a response with no body.
 */
package ads.net;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

abstract class HttpFetcher {

    /**
     * Default of 10000 ms, used until a subclass calls setTimeoutMillis.
     */
    private int timeoutMillis = 10 * 1000;

    static class HttpRequest {

        String url;

        String cookie = "";

        String userAgent = "";

        HttpRequest(String url) {
            this(url, null);
        }

        HttpRequest(String url, String cookie) {
            this.url = url;
            // A null or empty cookie leaves the field as the empty string, which fetch treats as
            // no Cookie header.
            if (cookie != null && cookie.length() > 0) {
                this.cookie = cookie;
            }
        }
    }


    static class HttpResponse {

        int code;

        String body;

        HttpResponse(int code, String body) {
            this.code = code;
            this.body = body;
        }

        boolean isSuccess() {
            return code == HttpURLConnection.HTTP_OK;
        }

        @Override
        public String toString() {
            // Non-200 responses render as an empty string, so callers check isSuccess to tell them
            // apart from an empty body.
            return isSuccess() ? body : "";
        }
    }


    HttpResponse fetch(HttpRequest request) {
        HttpURLConnection connection = null;
        BufferedReader reader = null;

        try {
            URL url = new URL(request.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            if (!TextUtils.isEmpty(request.cookie)) {
                connection.addRequestProperty("Cookie", request.cookie);
            }
            if (!TextUtils.isEmpty(request.userAgent)) {
                connection.addRequestProperty("User-Agent", request.userAgent);
            }
            connection.connect();

            int code = connection.getResponseCode();
            // The stream is not read for non-200 statuses, and the response carries a null body.
            if (code != HttpURLConnection.HTTP_OK) {
                return new HttpResponse(code, null);
            }

            int size = 8 * 1024;
            InputStream inputStream = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream), size);
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
                sb.append(line);
            }
            return new HttpResponse(code, sb.toString());
        } catch (Exception exception) {
            // Any exception, including a malformed URL, a timeout or an I/O error, is reported as
            // null.
            return null;
        } finally {
            // The reader is closed before the connection is disconnected, on every path, including
            // the early non-200 return.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException exception) {

                }
            }

            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    void setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }
}
