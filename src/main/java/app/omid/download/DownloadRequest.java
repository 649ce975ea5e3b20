/*
 * DownloadTask whose download step performs a blocking HTTP request for the url and returns the
 * whole body as a UTF-8 String, which DownloadTask.run stores as its response. A non-200 status or
 * any I/O failure comes out as an IOException, which run records as the error.
 */
package app.omid.download;

import android.content.Context;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Downloads a URL's body as text; any status but 200 fails.
 */
public class DownloadRequest extends DownloadTask {
    private final String url;

    public DownloadRequest(Context context, String url, Message message) {
        super(context, message);
        this.url = url;
    }

    @Override
    protected Object download() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read each time out after 10 seconds, so a silent server ends in an exception
        // instead of holding the task.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                // Reads 8 KB chunks into memory until read stops returning data; the whole body is
                // held before it is converted.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            // Runs on success and on every exception, so the connection is released either way.
            connection.disconnect();
        }
    }
}
