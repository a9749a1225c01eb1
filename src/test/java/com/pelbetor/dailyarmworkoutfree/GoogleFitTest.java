/*
 * Checks the Google Fit button in Settings and the session written for a finished workout, using
 * GoogleSignIn's test sign-in and FitStore. Each test signs out and clears stored sessions before
 * it runs and again after its activities close, so no account or session carries over. Settings
 * tests install the Fit package and read the button's state. Workout tests seed a saved run one
 * second before its end, start Exercise_Activity, and read FitStore's sessions for the signed-in
 * account.
 */
package com.pelbetor.dailyarmworkoutfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.FitStore;
import com.google.android.gms.fitness.data.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Google Fit in Settings (connect, disconnect) and on a finished workout (session push). */
@RunWith(AppTestRunner.class)
public class GoogleFitTest extends AppTestSupport {

    /**
     * The scope an account is signed in with to count as connected.
     */
    private static final Scope ACTIVITY_WRITE = new Scope("https://www.googleapis.com/auth/fitness.activity.write");
    /**
     * Toast text expected when a workout ends without Fit permission.
     */
    private static final String HINT = "Go to app settings to connect to Google Fit!";

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signOut() {
        // Passing null signs the test account out.
        GoogleSignIn.signInForTesting(null);
        FitStore.clear();
    }

    @After
    @Override
    public void closeActivities() {
        super.closeActivities();
        // Signs out again after closing, so the next test starts without an account or sessions.
        signOut();
    }

    private void installFit() {
        PackageInfo fit = new PackageInfo();
        fit.packageName = "com.google.android.apps.fitness";
        // Registering the Fit package with the package manager is what lets the button show.
        shadowOf(app.getPackageManager()).installPackage(fit);
    }

    private Button fitButton() {
        // Opens a new Settings each call, so the button reflects the current package and UI mode.
        return startActivity(Settings_Activity.class, null).get().findViewById(R.id.googleFitOutlet);
    }

    private static String latestDialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void fitButtonShowsOnlyWithFitInstalledAndNotOnTv() {
        // Hidden without Fit, still hidden on a TV with Fit, visible once the mode is back to
        // normal.
        assertNotEquals(View.VISIBLE, fitButton().getVisibility());
        installFit();
        UiModeManager uiMode = (UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE);
        shadowOf(uiMode).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        assertNotEquals(View.VISIBLE, fitButton().getVisibility());
        shadowOf(uiMode).setCurrentModeType(Configuration.UI_MODE_TYPE_NORMAL);
        assertEquals(View.VISIBLE, fitButton().getVisibility());
    }

    @Test
    public void tapAsksForPermissionAndOnlyAGrantedResultShowsSuccess() {
        installFit();
        Button button = fitButton();
        button.performClick();
        ShadowActivity settings = shadowOf((Activity) button.getContext());
        ShadowActivity.IntentForResult request = settings.getNextStartedActivityForResult();
        // The result is matched on request code 74391.
        assertEquals(74391, request.requestCode);
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, request.intent.getAction());

        // Only RESULT_OK gives the "Success" dialog; a canceled result gives "Error".
        settings.receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals("Success", latestDialogTitle());
        settings.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Error", latestDialogTitle());
    }

    @Test
    public void grantedButtonReadsConnectedAndDisconnectRevokesAndResetsIt() {
        installFit();
        GoogleSignInAccount account = GoogleSignIn.signInForTesting("user@example.com", ACTIVITY_WRITE);
        Button button = fitButton();
        assertEquals(app.getString(R.string.Google_Fit_Connected), button.getText().toString());
        assertTrue(button.isSelected());

        button.performClick();
        assertEquals("Connected", latestDialogTitle());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button is the disconnect; idling lets the revoke complete and the button
        // reset.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.Google_Fit), button.getText().toString());
        assertFalse(button.isSelected());
        // Disconnecting revokes, leaving the account with no granted scopes.
        assertTrue(account.getGrantedScopes().isEmpty());
    }

    /** Starts a workout saved one second before the end of its tenth exercise, and lets it finish. */
    private ActivityController<Exercise_Activity> finishWorkout(int countedSeconds) throws InterruptedException {
        // Sequence 10 with counter 1 is one second before the end, and countedSeconds becomes the
        // session length.
        prefs.edit()
                .putBoolean("isrunningkey", true)
                .putInt("sequenceintkey", 10)
                .putInt("counterintkey", 1)
                .putInt("secondsOfWorkoutCompletedKey", countedSeconds)
                .commit();
        // A null intent starts the run with no extras.
        ActivityController<Exercise_Activity> exercise = startActivity(Exercise_Activity.class, null);
        SurfaceView surface = exercise.get().findViewById(R.id.surfaceView);
        // The surface callback is made by hand so the workout starts running.
        exercise.get().surfaceCreated(surface.getHolder());
        View completed = exercise.get().findViewById(R.id.workoutCompletedLayout);
        // Waits until the completed screen shows.
        waitFor(() -> completed.getVisibility() == View.VISIBLE, 0);
        assertEquals(View.VISIBLE, completed.getVisibility());
        return exercise;
    }

    @Test
    public void finishedWorkoutStoresOneSessionUntilHomeResumes() throws Exception {
        installFit();
        GoogleSignIn.signInForTesting("user@example.com", ACTIVITY_WRITE);
        ActivityController<Exercise_Activity> exercise = finishWorkout(95);
        // A resume right after finishing must not write a second session.
        exercise.pause().resume();

        List<Session> sessions = FitStore.sessions("user@example.com");
        assertEquals(1, sessions.size());
        Session session = sessions.get(0);
        assertEquals(app.getString(R.string.arm_app_name), session.name);
        assertEquals("calisthenics", session.activity);
        // 95 counted seconds give 95,000 ms between start and end.
        assertEquals(95_000L, session.endTime - session.startTime);

        // Once Home has opened, the next resume of the finished workout writes a second session.
        startActivity(Home_Activity.class, null);
        exercise.pause().resume();
        assertEquals(2, FitStore.sessions("user@example.com").size());
    }

    @Test
    public void withoutPermissionTheHintToastShowsOnce() throws Exception {
        installFit();
        ActivityController<Exercise_Activity> exercise = finishWorkout(95);
        // Without permission, finishing shows the hint toast.
        assertTrue(ShadowToast.showedToast(HINT));
        int toasts = ShadowToast.shownToastCount();
        exercise.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // A later resume adds no toast, and nothing is stored in FitStore.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(FitStore.sessions("user@example.com").isEmpty());
    }
}
