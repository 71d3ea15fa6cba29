package com.zalnevan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Globel_Classes.Global_Class;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the backend stand-in, stubs/Backend.java, as the README starts it, once, on a free port.
 */
public class StandIn {

    static String url;

    /** Points Global_Class.APP_URL at the stand-in, starting it first when needed. */
    public static void use() throws Exception {
        if (url == null) {
            ServerSocket free = new ServerSocket(0);
            int port = free.getLocalPort();
            free.close();
            Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/Backend.java",
                    String.valueOf(port)).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            url = "http://localhost:" + port + "/";
            await(() -> {
                try {
                    new Socket("localhost", port).close();
                    return true;
                } catch (IOException e) {
                    return false;
                }
            });
        }
        Global_Class.APP_URL = url;
    }

    /** Lets real threads and the main looper's clock run until done holds, 25 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue(done.getAsBoolean());
    }
}
