package com.talviren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talviren.stubs.ApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the stand-in server as this JVM's proxy for each test class; helpers to wait for answers
 * that come from other threads, and to read and tap a screen.
 */
public abstract class ServerTest {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per test class and shared by its tests as the JVM's proxy.
        server = new ApiServer().asProxy();
    }

    @AfterClass
    public static void stopServer() {
        // Stopped after each class so the next class starts its own.
        server.stop();
    }

    /** Runs the main looper until the condition holds (5 seconds at most); returns whether it did. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 100 rounds of 50 ms: 5 seconds of looper time at most, and at least as much wall time.
        for (int i = 0; i < 100; i++) {
            // Advances the main looper's clock so posted work, such as runOnUiThread callbacks,
            // runs.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            // The real sleep lets other threads, such as network callbacks, move on before the
            // next round.
            Thread.sleep(50);
        }
        return false;
    }

    /** Clicks the TextView shown under root whose text is exactly text. */
    public static void click(View root, String text) {
        // Every matching view is clicked, not only the first; views not shown are skipped.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** The texts of the TextViews shown under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Buttons count, as they are TextViews; texts come depth-first in child order.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
