package com.pelbetor.dailyarmworkoutfree;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import configserver.ParametersServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: Home's parameters served on 127.0.0.1 from the test's folder, the
 * default preferences, and the activities a test started, closed after it with a second of
 * main-looper time (ProcessLifecycleOwner outlives a test).
 */
public abstract class AppTestSupport {
    /**
     * Static so the static start helpers can record controllers; closeAll empties it after each
     * test.
     */
    static final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Reassigned in every test, since each test gets a new application.
     */
    static SharedPreferences prefs;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ParametersServer server;

    /** Points Home at parameters.json in the test's folder, missing until serveParameters writes it. */
    @Before
    public void startParametersServer() throws Exception {
        server = new ParametersServer(folder.getRoot());
        prefs = PreferenceManager.getDefaultSharedPreferences(AApplication.getInstance());
        // commit writes synchronously, so the URL is stored before any activity reads it.
        prefs.edit().putString("parametersUrlKey", server.url("parameters.json")).commit();
    }

    @After
    public void closeActivities() {
        closeAll();
        server.stop();
    }

    static void closeAll() {
        controllers.forEach(ActivityController::close);
        controllers.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    void serveParameters(String json) throws IOException {
        Files.writeString(new File(folder.getRoot(), "parameters.json").toPath(), json);
    }

    /** Starts an activity: created, started, resumed and shown. */
    static <T extends Activity> ActivityController<T> startActivity(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller;
    }

    /** Starts Home as a launch does: created, shown, then given window focus. */
    static ActivityController<Home_Activity> startHome(Intent intent) {
        ActivityController<Home_Activity> controller = startActivity(Home_Activity.class, intent);
        // Focus and the following idle run whatever Home posts when it gains focus, as happens on
        // a real launch.
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Creates the workout screen's video surface, which starts or restores the run and its Timer. */
    static void createSurface(Exercise_Activity activity) {
        SurfaceView view = activity.findViewById(R.id.surfaceView);
        // The fake holder never creates a surface by itself, so each registered callback is called
        // directly.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
    }

    /** Waits in real time, up to 5 s, until done, moving the main looper stepMillis and running what fell due. */
    static void waitFor(BooleanSupplier done, long stepMillis) throws InterruptedException {
        // 500 × 10 ms caps the real wait at about 5 s, moving the looper 500 × stepMillis. On
        // timeout it returns silently, so callers assert afterwards.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
        }
    }
}
