/*
 * Runs the nested Screen class through JUnit as a program, so it gets the same Robolectric runner
 * as the tests, and turns the result into an exit code. Screen.start stores the URL of a
 * ParametersServer built on stubs/configserver, then starts Home_Activity and advances the main
 * looper in small steps. It then prints the visible texts by walking the view tree and optionally
 * writes a screenshot.
 */
package com.pelbetor.dailyarmworkoutfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import configserver.ParametersServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test): launches the app under Robolectric the way Android does, the
 * application first, then Home_Activity through its lifecycle and window focus, lets the splash
 * play out, prints the visible texts and buttons, and with -Dscreenshot=FILE saves a PNG of the
 * screen. Run with: mvn -q test-compile exec:exec@start
 */
public class StartApp {
    /**
     * Runs only Screen; each failure's stack trace goes to stderr and the exit code is 0 on
     * success, 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Screen.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(AppTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {
        @Test
        public void start() throws Exception {
            ParametersServer server = new ParametersServer(new File("stubs/configserver"));
            // Committed before the activity is built, so the URL is already in preferences while
            // Home is created.
            PreferenceManager.getDefaultSharedPreferences(AApplication.getInstance()).edit()
                    .putString("parametersUrlKey", server.url("parameters_new_2.json")).commit();
            ActivityController<Home_Activity> controller = Robolectric.buildActivity(Home_Activity.class).setup();
            controller.windowFocusChanged(true);
            // 120 steps of 100 ms give 12 s of looper time, while the 10 ms real sleeps add up to
            // 1.2 s for work on other threads to land between steps.
            for (int i = 0; i < 120; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            View screen = controller.get().getWindow().getDecorView();
            System.out.println("Screen: " + controller.get().getClass().getSimpleName());
            print(screen);
            // An empty property, the default, skips the screenshot.
            String file = System.getProperty("screenshot", "");
            if (!file.isEmpty()) {
                // Drawing the decor view into a bitmap of its own size yields real pixels because
                // the class runs in NATIVE graphics mode.
                Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
                screen.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("Saved " + new File(file).getAbsolutePath());
            }
            server.stop();
        }

        /**
         * Depth-first: a view not shown prunes its whole subtree, text views with empty text print
         * nothing, and clickable ones are tagged [button].
         */
        private static void print(View view) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                String kind = view.isClickable() ? "[button] " : "";
                System.out.println(kind + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
