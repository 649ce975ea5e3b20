package com.zenvitec;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Starts the BuzzAd stand-in server (stubs/buzzad) on 127.0.0.1 at a free port, as the README does. */
public final class BuzzAdStandIn implements AutoCloseable {
    public final String url;
    private final Process process;

    public BuzzAdStandIn() throws Exception {
        // The child process uses the same Java installation that runs the tests, and is handed a
        // single source file to launch directly.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Port 0 is passed so the server binds a free port. Stderr is merged into stdout so the
        // address line is found whichever stream prints it.
        process = new ProcessBuilder(java, "stubs/buzzad/BuzzAdServer.java", "0").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        // Blocks until the address line appears; if the process exits first, readLine returns null
        // and the substring below throws NullPointerException.
        do {
            line = out.readLine();
        } while (line != null && !line.contains("http://"));
        url = line.substring(line.indexOf("http://"));
    }

    /** The server's answer to GET path. */
    public String get(String path) throws Exception {
        // A new client is made per call; try-with-resources closes the response once the body
        // string has been read.
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url + path).build()).execute()) {
            return response.body().string();
        }
    }

    /** Runs the main looper (where the SDK delivers its results) and the clock until done, for up to 20 s. */
    public static void runMainLooperUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        // Each pass advances Robolectric's main looper and clock by 50 ms, running due callbacks,
        // then sleeps 20 ms of real time so background threads can post results. The loop returns
        // when done holds or after 20 s, without failing either way.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Override
    public void close() {
        process.destroy();
    }
}
