package com.callevex;

import static org.junit.Assert.fail;

import android.os.Looper;

import com.oppo.mobad.api.AdFill;
import com.oppo.mobad.api.AdInventory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Shadows;

/** Helpers shared by the tests: waiting for work that answers on the main looper, and image files. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds, failing after five seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("condition not met in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper's work due within the given time, moving its clock on. */
    public static void idle(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Offers the OPPO stand-in an ad for the position, titled with the position id. */
    public static AdFill offer(String posId) {
        AdFill fill = new AdFill(posId);
        AdInventory.offer(posId, fill);
        return fill;
    }

    /** Sets a private static field, e.g. to drop a singleton or a cached value between tests. */
    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Writes a PNG of the given size and returns its file: URL. */
    public static String pngUrl(int width, int height) {
        try {
            File file = File.createTempFile("img", ".png");
            file.deleteOnExit();
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
            return file.toURI().toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
