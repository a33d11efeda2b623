package com.talvalia.myphototranslates;

import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import translateserver.TranslateServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the translation stand-in started once, and waiting for worker threads. */
public final class TestSupport {
    private static TranslateServer server;

    private TestSupport() {
    }

    /** Starts the translation stand-in on a free port and points the app's calls at it. */
    public static synchronized String startServer() {
        if (server == null) {
            server = TranslateServer.start(0);
            System.setProperty("translate.server", "http://127.0.0.1:" + server.port());
        }
        return System.getProperty("translate.server");
    }

    /** Runs the tasks due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a small 8x6 JPEG at f (parent folders made) and returns f. */
    public static File jpeg(File f) throws IOException {
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    /** Runs the main looper until the condition holds (worker threads post to it), or fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
