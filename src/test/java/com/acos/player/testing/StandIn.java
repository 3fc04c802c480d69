package com.acos.player.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Starts the API server stand-in on a free port with a test's data file and points the app at
 * it; also runs the main looper until a condition holds.
 */
public final class StandIn implements AutoCloseable {

    private final Process process;
    private final String baseUrl;

    private StandIn(Process process, int port) {
        this.process = process;
        this.baseUrl = "http://127.0.0.1:" + port;
        System.setProperty("api.base.url", baseUrl);
    }

    /** @param data a data file under src/test/resources/data, or null for the server's own data */
    public static StandIn start(String data) throws IOException {
        ProcessBuilder builder = new ProcessBuilder("python3", "stubs/api-server/server.py", "--port", "0");
        if (data != null) {
            builder.command().add("--data");
            builder.command().add(new File("src/test/resources/data", data).getPath());
        }
        Process process = builder.redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        if (line == null || !line.startsWith("listening on ")) {
            process.destroy();
            throw new IOException("stand-in did not start: " + line);
        }
        return new StandIn(process, Integer.parseInt(line.substring("listening on ".length()).trim()));
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public void close() {
        process.destroy();
        System.clearProperty("api.base.url");
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
