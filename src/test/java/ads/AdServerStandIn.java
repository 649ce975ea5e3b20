/*
 * Starts a second JVM that runs the server source file directly, with port 0 and a data file as
 * arguments, and reads the first line of its output to learn the base URL. records and get then
 * reach that server over plain HTTP, and close ends the process, so the class belongs in
 * try-with-resources.
 */
package ads;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Runs the stand-in ad server (stubs/adserver/AdServer.java) on a free port of 127.0.0.1.
 */
public class AdServerStandIn implements AutoCloseable {
    private final Process process;
    public final String baseUrl;

    public AdServerStandIn() throws Exception {
        // Uses the launcher of the running JVM, so the child process runs on the same runtime as
        // the tests.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "stubs/adserver/AdServer.java", "0", "stubs/adserver/ads.tsv")
                .redirectErrorStream(true).start();
        // Standard error is merged into this stream, so if startup fails, the first line of its
        // error text ends up in the exception message.
        String line = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)).readLine();
        if (line == null || !line.startsWith("listening on ")) {
            process.destroy();
            throw new IllegalStateException("ad server did not start: " + line);
        }
        // Everything after the 13-character prefix is kept as the base URL.
        baseUrl = line.substring("listening on ".length());
    }

    /**
     * What the server recorded, one "kind ad request" a line.
     */
    public String records() throws Exception {
        return get(baseUrl + "/records");
    }

    /**
     * A GET that follows no redirect, so nothing leaves this machine.
     */
    public static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        // Only a successful body is read; for a status of 400 or more getInputStream throws an
        // IOException, which reaches the caller.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Override
    public void close() {
        process.destroy();
    }
}
