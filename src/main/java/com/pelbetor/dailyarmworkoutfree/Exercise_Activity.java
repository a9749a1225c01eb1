/*
 * Runs a timed arm workout: each exercise shows a looping, muted video clip with its name, target
 * muscles and hints, and plays cue sounds. A Timer fires once a second and hands each tick to the
 * UI thread. There, exerciseCounter is decremented, checkCountdownCues sets the ready, set, go or
 * exercise-time display and plays sounds, and onCountdownTick moves to the next exercise when the
 * counter reaches 0. surfaceCreated starts a new workout, resumes a running one or shows the
 * finished screen, using SharedPreferences written by onPause, onStop and finishWorkout plus the
 * intent extras. finishWorkout saves the day and week seconds, shows calories, may send a Google
 * Fit session, counts completed workouts and shows an interstitial, whose dismissal can lead to a
 * rating prompt.
 */
package com.pelbetor.dailyarmworkoutfree;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.squareup.picasso.Picasso;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import fitness.FitnessClients;
import fitness.FitnessOptions;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;


/**
 * The activity registers itself as the click listener of every control button; as the prepared,
 * error and completion listener of both media players; as the audio focus listener; as the
 * listener of both fade animations; and as the callback of the video surface. All of those events
 * therefore arrive at the override methods further down this class.
 */
public class Exercise_Activity extends Activity implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener, Animation.AnimationListener, SurfaceHolder.Callback {

    /**
     * Re-read from the default preferences in many methods right before use, so each method works
     * on the values currently stored rather than on a copy taken at creation.
     */
    private SharedPreferences preferences;
    /**
     * Editor for the default preferences; most writers obtain a new one just before their puts and
     * then commit, which writes synchronously.
     */
    private SharedPreferences.Editor preferenceEditor;
    /**
     * Read in onStart. When true, per-exercise coaching audio plays and the exercise name, the
     * fixed English muscle names in targetMusclesLabel and the hints are shown. When false, only
     * chimes play and the workout title replaces the exercise name.
     */
    private boolean instructionsEnabled;
    /**
     * Cast from getApplication in onCreate; supplies the banner calls, the ad height used for
     * margins and the splash flags.
     */
    AApplication app;
    private AudioManager audioManager;
    /**
     * Fires the one-second tick. A cancelled Timer cannot schedule again, so every restart cancels
     * and purges the old one and builds a new instance.
     */
    private Timer timer;
    /**
     * Both animations have this activity as their listener, so the end of either one hides
     * fadeView in onAnimationEnd.
     */
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    /**
     * Read from startAudioSettingKey; together with soundEnabled it gates the focus request and
     * chime at the first exercise second.
     */
    private boolean audioStartEnabled;
    private RelativeLayout exerciseLayout;
    private ScrollView scrollView;
    private ImageView fadeView;
    /**
     * Replaces the exercise views once the workout ends; onResume checks its visibility to tell
     * whether the finished screen is up.
     */
    private RelativeLayout workoutCompletedLayout;
    /**
     * Holds the position text from updateRemainingDisplay, such as 3/10; onPause and onStop save
     * the text and surfaceCreated restores it.
     */
    private TextView remainingExercisesDisplay;
    /**
     * Current exercise: 1 to 20 for the two blocks of ten, and 0 before the first start and after
     * finishWorkout. Most lookups in this class switch on it.
     */
    private int exerciseSequence;
    /**
     * From the intent extra. The values 0, 1 and 2 select exercises of 30, 45 or 60 counted
     * seconds and offset all counter thresholds accordingly.
     */
    private int workoutLength;
    /**
     * From the intent extra. Selection 0 starts at exercise 1 and selection 1 at exercise 11, and
     * the values 0 to 4 pick the title shown when instructions are off.
     */
    private int workoutSelected;
    /**
     * Exercise number a partial workout begins with, from the intent extra.
     */
    private int startFromExercise;
    /**
     * Ticks left in the current exercise cycle. A cycle starts at rest + 37, 52 or 67 by length;
     * it covers the ready, set and go phases and then the exercise seconds down to 1, and the
     * value 0 triggers the next exercise.
     */
    private int exerciseCounter;
    /**
     * Exercise seconds displayed so far, incremented once per tick in showCueState(0). It is saved
     * on pause and stop and feeds the day and week totals and the calorie count.
     */
    private int secondsCompleted;
    /**
     * These label texts are read back from preferences; surfaceCreated puts them on the labels
     * when a running workout resumes after the activity was stopped.
     */
    private String exercisesRemaining;
    private String exerciseName;
    private String targetMuscles;
    private String targetMusclesTwo;
    private String hintsText;
    /**
     * Set after the first window focus change, so the media sizing and text shrinking in
     * onWindowFocusChanged run once per activity instance.
     */
    private boolean layoutDone;
    private boolean soundEnabled;
    /**
     * True from the start of a workout until finishWorkout. It is stored as isrunningkey so a
     * recreated activity resumes the workout instead of starting it again.
     */
    private boolean running;
    /**
     * Start requests read from preferences; surfaceCreated consumes them and stores both as false
     * once a workout has begun.
     */
    private boolean completeWorkout;
    private boolean partialWorkout;
    /**
     * Set by finishWorkout and cleared by every exercise start; the interstitial dismiss handler
     * offers rating or Instagram only while it is true.
     */
    private boolean workoutComplete;
    private TextView readySetGoLabel;
    private TextView exerciseTimeDisplay;
    private TextView exerciseNameLabel;
    private TextView targetMusclesLabel;
    private TextView targetMusclesTwoLabel;
    private TextView hintsLabel;
    /**
     * Workout calories from the last run of updateCalorieDisplay.
     */
    private int calories = 0;
    private TextView calorieTitle;
    private TextView calorieWorkoutTitle;
    private TextView calorieWorkoutDisplay;
    private TextView calorieTodayTitle;
    private TextView calorieTodayDisplay;
    private TextView calorieWeekTitle;
    private TextView calorieWeekDisplay;
    private TextView calorieNote;
    /**
     * Calorie settings filled by loadCalorieSettings. A weight of 0 means none was entered, and
     * placeholder text is then shown instead of numbers.
     */
    private boolean calorieEnabled;
    /**
     * Screen density and width in dp are taken from densityKey and dpWidthKey in preferences
     * rather than measured here; they default to 1.0 and 320.
     */
    private float density;
    private float dpWidth;
    private boolean usesPounds;
    private boolean usesKilograms;
    private int weightSetting;
    private ImageView borderImage;
    private Button settingsButton;
    private ImageButton instagramLargeButton;
    private Button closeButton;
    private Button facebookButton;
    private Button twitterButton;
    private Button shareButton;
    private Button rateButton;
    private Button getFullButton;
    private Button getDWFreeButton;
    /**
     * The holder's callbacks drive surfaceCreated and surfaceDestroyed, and videoPlayer draws its
     * frames on it.
     */
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * videoPlayer loops the muted clip of the current exercise. It is released and nulled when the
     * surface is destroyed or the workout ends, and prepareVideo rebuilds it when needed.
     */
    private MediaPlayer videoPlayer;
    /**
     * audioPlayer plays one cue at a time and is reset for each new cue; it is released in onStop
     * and onDestroy.
     */
    private MediaPlayer audioPlayer;
    private AssetFileDescriptor videoFileDescriptor;
    private AssetFileDescriptor audioFileDescriptor;
    /**
     * Created on the main thread in onCreate, so the runnables posted to it run on that thread and
     * may touch views.
     */
    private Handler handler;
    private ProgressBar spinner;
    /**
     * Running total of finished workouts. The ad dismiss handler reads it to choose between rating
     * prompts and the Instagram button.
     */
    private int completedWorkoutCount;
    private ImageButton pauseButton;
    private ImageButton playButton;
    private ImageButton skipForwardButton;
    private ImageButton skipBackwardButton;
    private Bundle intentExtras;
    /**
     * Loaded during exercise 10 or 20 and shown by showAdRunnable after finishWorkout. It is
     * nulled once shown or when a load fails.
     */
    private InterstitialAd interstitialAd;

    /**
     * Runs on the UI thread for each timer tick. The counter is decremented before
     * onCountdownTick, so every check there sees the new value.
     */
    private Runnable tickRunnable = new Runnable() {
        public void run() {
            exerciseCounter--;
            onCountdownTick();
        }
    };

    /**
     * Posted after an interstitial is dismissed on AdMob builds, to start the in-app review
     * request.
     */
    private Runnable reviewRunnable = new Runnable() {
        public void run() {
            requestReviewFlow();
        }
    };

    /**
     * Used in place of the review flow when AdMob is not enabled.
     */
    private Runnable rateDialogRunnable = new Runnable() {
        public void run() {
            showRateDialog();
        }
    };

    /**
     * Posted 500 ms after finishWorkout has set exerciseSequence to 0, so prepareCueAudio picks
     * the completion sound. With sound off, nothing happens.
     */
    private Runnable playCueRunnable = new Runnable() {
        public void run() {
            if (soundEnabled == true) {
                readySetGoLabel.setVisibility(View.INVISIBLE);
                hideSpinner();
                prepareCueAudio();
            }
        }
    };

    /**
     * Shows a loaded interstitial; with none loaded it does nothing, and any exception thrown by
     * show is swallowed.
     */
    private Runnable showAdRunnable = new Runnable() {
        public void run() {
            try {
                if (interstitialAd != null) {
                    interstitialAd.show(Exercise_Activity.this);
                }
            } catch (Exception e) {
                // Do nothing.
            }
        }
    };

    /**
     * Re-enables all four controls 500 ms after a skip backward, so rapid taps cannot stack
     * several skips.
     */
    private Runnable enableControlsRunnable = new Runnable() {
        public void run() {
            skipBackwardButton.setEnabled(true);
            skipForwardButton.setEnabled(true);
            pauseButton.setEnabled(true);
            playButton.setEnabled(true);
        }
    };

    /**
     * The same re-enabling, posted after skipForward.
     */
    private Runnable enableControlsAfterSkipRunnable = new Runnable() {
        public void run() {
            skipBackwardButton.setEnabled(true);
            skipForwardButton.setEnabled(true);
            pauseButton.setEnabled(true);
            playButton.setEnabled(true);
        }
    };

    /**
     * Completes a pause 500 ms later by re-enabling the controls and swapping the pause button for
     * play. pauseWorkout does not disable playButton.
     */
    private Runnable pausedControlsRunnable = new Runnable() {
        public void run() {
            resetSpinner();
            skipBackwardButton.setEnabled(true);
            skipForwardButton.setEnabled(true);
            pauseButton.setEnabled(true);
            pauseButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Pausing stops the timer, which freezes exerciseCounter at its current value, and pauses a
     * playing video; a cue sound already playing is left alone. The controls stay disabled until
     * pausedControlsRunnable runs.
     */
    private void pauseWorkout() {
        resetSpinner();
        if (videoPlayer != null) {
            if (videoPlayer.isPlaying()) {
                videoPlayer.pause();
            }
        }
        // Cancelling drops the pending ticks; resumeWorkout builds a new Timer.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        skipBackwardButton.setEnabled(false);
        skipForwardButton.setEnabled(false);
        pauseButton.setEnabled(false);
        // Lets the screen sleep while paused.
        exerciseLayout.setKeepScreenOn(false);
        handler.postDelayed(pausedControlsRunnable, 500);
    }

    /**
     * Stops the spinner's rotation by setting its end angle to 0. The cast requires the
     * indeterminate drawable to be a RotateDrawable.
     */
    private void resetSpinner() {
        RotateDrawable rotateDrawable = (RotateDrawable) spinner.getIndeterminateDrawable();
        rotateDrawable.setToDegrees(0);
    }

    /**
     * Undoes pauseWorkout. It restarts the video, or prepares a new one when the player was
     * released along with the surface, and schedules ticks again from the frozen counter.
     */
    private void resumeWorkout() {
        showSpinnerIfReady();
        if (videoPlayer != null) {
            videoPlayer.start();
        }
        else {
            prepareVideo();
        }
        playButton.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.VISIBLE);
        exerciseLayout.setKeepScreenOn(true);
        // Sequence 0 is the finished state, so no ticks are scheduled.
        if (exerciseSequence != 0) {
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            timer = new Timer();
            // The first tick comes after 1000 ms and then one every 1000 ms, each handed to the UI
            // thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    tickOnUiThread();
                }
            }, 1000, 1000);
        }
    }

    /**
     * Chooses a raw resource name and resolves it to an id through the public static int field of
     * that name on WorkoutResourceIds. It then loads the sound into the reused audioPlayer, and
     * onPrepared starts playback. Called at the first tick of each countdown and after the workout
     * ends.
     */
    private void prepareCueAudio() {
        // Cue audio is loaded only when it is about to play.
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // Stays empty for a sequence outside 1 to 20 with instructions on; getField then fails,
        // mediaPrepared stays false and nothing plays.
        String cueName = "";

        // Without instructions only a chime plays, with applause after the
        // last exercise if enabled in settings.
        if (instructionsEnabled == false) {
            cueName = "soundchime";
            // Sequence 0 is the finished state set by finishWorkout, so this picks the
            // end-of-workout sound.
            if (exerciseSequence == 0) {
                if (preferences.getBoolean("completionAudioWithApplauseKey", false) == true) {
                    cueName = "soundchimeapplause";
                }
            }
        }
        else {
            // Each exercise has its own coaching cue.
            switch (exerciseSequence) {
                case 1:
                    cueName = "soundoverheadpress";
                    break;
                case 2:
                    cueName = "soundbicepcurls";
                    break;
                case 3:
                    cueName = "soundtricepextensionright";
                    break;
                case 4:
                    cueName = "soundtricepextensionleft";
                    break;
                case 5:
                    cueName = "soundbentoverrow";
                    break;
                case 6:
                    cueName = "soundfrontraises";
                    break;
                case 7:
                    cueName = "soundreversebridgedips";
                    break;
                case 8:
                    cueName = "soundhalfpushups";
                    break;
                case 9:
                    cueName = "soundhighsideplankright";
                    break;
                case 10:
                    cueName = "soundhighsideplankleft";
                    break;
                case 11:
                    cueName = "soundhammercurls";
                    break;
                case 12:
                    cueName = "soundlateralraises";
                    break;
                case 13:
                    cueName = "soundonearmpushupright";
                    break;
                case 14:
                    cueName = "soundonearmpushupleft";
                    break;
                case 15:
                    cueName = "soundhiloplank";
                    break;
                case 16:
                    cueName = "soundchestfly";
                    break;
                case 17:
                    cueName = "soundchestpress";
                    break;
                case 18:
                    cueName = "soundskullcrushers";
                    break;
                case 19:
                    cueName = "soundreverseplankdips";
                    break;
                case 20:
                    cueName = "soundfullpushups";
                    break;
            }
            // If enabled in settings use the completed workout cue with
            // applause instead of without applause.
            if (exerciseSequence == 0) {
                cueName = "soundnewcompleted";
                if (preferences.getBoolean("completionAudioWithApplauseKey", false) == true) {
                    cueName = "soundnewcompletedapplause";
                }
            }
        }
        // Set only after a data source is attached, so the listeners and prepare run only for a
        // player that has a source.
        boolean mediaPrepared = false;
        try {
            // The player is created once and reset before each reuse, because setDataSource is
            // only allowed while a player is in the idle state.
            if (audioPlayer == null) {
                audioPlayer = new MediaPlayer();
            }
            else {
                audioPlayer.reset();
            }
            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Reflection maps the name to the resource id; a missing field throws
            // NoSuchFieldException, which the last catch absorbs.
            int id = WorkoutResourceIds.class.getField(cueName).getInt(null);
            audioFileDescriptor = getResources().openRawResourceFd(id);
            audioPlayer.setDataSource(audioFileDescriptor.getFileDescriptor(), audioFileDescriptor.getStartOffset(), audioFileDescriptor.getLength());
            // The descriptor may be closed as soon as setDataSource returns, since the player
            // holds its own reference to the file.
            audioFileDescriptor.close();
            mediaPrepared = true;
        } catch(IOException e) {
            Log.d("TAG", "audioMediaPlayer create failed 1:", e);
        } catch(IllegalArgumentException e) {
            Log.d("TAG", "audioMediaPlayer create failed 2:", e);
        } catch(SecurityException e) {
            Log.d("TAG", "audioMediaPlayer create failed 3:", e);
        } catch (Exception e) {
            // Do nothing.
        }
        // prepare runs synchronously on the UI thread, and the prepared listener registered just
        // above starts the sound.
        if (mediaPrepared == true) {
            audioPlayer.setVolume(1.0f, 1.0f);
            audioPlayer.setOnPreparedListener(this);
            audioPlayer.setOnErrorListener(this);
            audioPlayer.setOnCompletionListener(this);
            try {
                audioPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same loading steps as prepareCueAudio with a fixed resource name. It plays the
     * chime at the first exercise second when start audio is enabled.
     */
    private void prepareChimeAudio() {
        // Loads the high chime, which plays once prepared.
        boolean mediaPrepared = false;
        try {
            if (audioPlayer == null) {
                audioPlayer = new MediaPlayer();
            }
            else {
                audioPlayer.reset();
            }
            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            int id = WorkoutResourceIds.class.getField("soundchimehigh").getInt(null);
            audioFileDescriptor = getResources().openRawResourceFd(id);
            audioPlayer.setDataSource(audioFileDescriptor.getFileDescriptor(), audioFileDescriptor.getStartOffset(), audioFileDescriptor.getLength());
            audioFileDescriptor.close();
            mediaPrepared = true;
        } catch(IOException e) {
            Log.d("TAG", "audioMediaPlayer create failed 1:", e);
        } catch(IllegalArgumentException e) {
            Log.d("TAG", "audioMediaPlayer create failed 2:", e);
        } catch(SecurityException e) {
            Log.d("TAG", "audioMediaPlayer create failed 3:", e);
        } catch (Exception e) {
            // Do nothing.
        }
        if (mediaPrepared == true) {
            audioPlayer.setVolume(1.0f, 1.0f);
            audioPlayer.setOnPreparedListener(this);
            audioPlayer.setOnErrorListener(this);
            audioPlayer.setOnCompletionListener(this);
            try {
                audioPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the clip for the current exercise into the reused videoPlayer, muted and looping, and
     * draws it on surfaceHolder; onPrepared starts it. An unmatched sequence falls back to the
     * clip of the first exercise.
     */
    private void prepareVideo() {
        String movie = "overheadpress";
        // The video file names are unique for each exercise.
        switch (exerciseSequence) {
            case 1: movie = "overheadpress";
                break;
            case 2: movie = "bicepcurls";
                break;
            case 3: movie = "tricepextensionright";
                break;
            case 4: movie = "tricepextensionleft";
                break;
            case 5: movie = "bentoverrow";
                break;
            case 6: movie = "frontraises";
                break;
            case 7: movie = "reversebridgedips";
                break;
            case 8: movie = "halfpushups";
                break;
            case 9: movie = "highsideplankright";
                break;
            case 10: movie = "highsideplankleft";
                break;
            case 11: movie = "hammercurls";
                break;
            case 12: movie = "lateralraises";
                break;
            case 13: movie = "onearmpushupright";
                break;
            case 14: movie = "onearmpushupleft";
                break;
            case 15: movie = "hiloplank";
                break;
            case 16: movie = "chestfly";
                break;
            case 17: movie = "chestpress";
                break;
            case 18: movie = "skullcrushers";
                break;
            case 19: movie = "reverseplankdips";
                break;
            case 20: movie = "fullpushups";
                break;
        }
        boolean mediaPrepared = false;
        // Any failure here, including an unknown field name, leaves mediaPrepared false and the
        // player reset with no clip.
        try {
            if (videoPlayer == null) {
                videoPlayer = new MediaPlayer();
            } else {
                videoPlayer.reset();
            }
            int id = WorkoutResourceIds.class.getField(movie).getInt(null);
            videoFileDescriptor = getResources().openRawResourceFd(id);
            videoPlayer.setDataSource(videoFileDescriptor.getFileDescriptor(), videoFileDescriptor.getStartOffset(), videoFileDescriptor.getLength());
            videoFileDescriptor.close();
            mediaPrepared = true;
        }
        catch ( Exception e) {
            // Do nothing.
        }
        if (mediaPrepared == true) {
            try {
                // Volume is 0 because all sound comes from audioPlayer. Looping repeats the clip
                // until the next exercise resets the player.
                videoPlayer.setLooping(true);
                videoPlayer.setVolume(0.0f, 0.0f);
                videoPlayer.setDisplay(surfaceHolder);
                videoPlayer.setOnPreparedListener(this);
                videoPlayer.setOnErrorListener(this);
                videoPlayer.prepare();
            }
            catch ( Exception e) {
                // Do nothing.
            }
        }
    }

    /**
     * Steps back by handing the current number to startExerciseBefore.
     */
    private void startPreviousExercise() {
        startExerciseBefore(exerciseSequence);
    }

    /**
     * Reads the calorie toggle, the entered weight and its unit flags. Called from surfaceCreated,
     * and from onResume while the finished screen is up so that settings changed meanwhile are
     * used.
     */
    private void loadCalorieSettings() {
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        calorieEnabled = preferences.getBoolean("calorieSettingKey", false);
        weightSetting = preferences.getInt("weightSettingKey", 0);
        usesPounds = preferences.getBoolean("weightUnitPoundsKey", false);
        usesKilograms = preferences.getBoolean("weightUnitKilogramsKey", false);
    }

    /**
     * Inserts one calisthenics session, ending now and starting secondsOfWorkout earlier, into
     * Google Fit for the last signed-in account. The insert runs asynchronously, and its success
     * or failure is only logged.
     */
    private void pushSessionToFit(int calories, int secondsOfWorkout) {
        Log.d("workouttFit", "workouttFit Fit pushToFit");

        // The flag is cleared before the request is sent, so updateCalorieDisplay skips Fit from
        // then on whatever the insert's outcome.
        preferenceEditor.putBoolean("hasNotYetPushedToGoogleFit", false);
        preferenceEditor.commit();

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        long endTime = cal.getTimeInMillis();
        // Example: 300 seconds puts the start 300000 ms before the end time.
        long startTime = endTime - (secondsOfWorkout * 1000);

        Session session = new Session.Builder()
                .setName((String)getText(R.string.arm_app_name))
                .setActivity("calisthenics")
                .setStartTime(startTime, TimeUnit.MILLISECONDS)
                .setEndTime(endTime, TimeUnit.MILLISECONDS)
                .build();

        // Build a request to insert the Session
        SessionInsertRequest insertRequest = new SessionInsertRequest.Builder()
                .setSession(session)
                .build();

        Log.d("workouttfit", "workouttfit Inserting the session in the Sessions API");
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        // Without a signed-in account this throws; updateCalorieDisplay wraps the call in a catch.
        Objects.requireNonNull(account);
        FitnessClients.forAccount(this, account)
                .insertSession(insertRequest)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d("workouttfit", "workouttfit Session insert was successful!");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d("workouttfit", "workouttfit There was a problem inserting the session: " +
                                e.getLocalizedMessage());
                    }
                });
    }

    /**
     * Runs on every tick before onCountdownTick handles the counter values 0, 1 and 30. The
     * trigger is rest + 36, 51 or 66 for lengths 0, 1 and 2. A cycle starts one higher and is
     * decremented once, so the trigger is the first tick of the cycle and the exercise cue plays
     * as the ready phase begins. The ready, set and go phases then take 6 + rest ticks, and the
     * exercise seconds follow from 30, 45 or 60 down to 1.
     */
    private void checkCountdownCues() {
        // At 0 onCountdownTick starts the next exercise, so no sound or display state is set here.
        if (exerciseCounter == 0) {
            return;
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Rest is read on every tick, so a changed setting applies at the next comparison.
        int rest = preferences.getInt("restBetweenExercisesSettingKey", 0);
        if (soundEnabled == true) {
            int trigger = 0;
            // Example: length 1 with a rest of 6 gives a trigger of 57, one below the starting
            // count of 58.
            if (workoutLength == 2) {
                trigger = rest + 66;
            }
            else if (workoutLength == 1) {
                trigger = rest + 51;
            }
            else if (workoutLength == 0) {
                trigger = rest + 36;
            }
            if (workoutLength == 2 && exerciseCounter == trigger) {
                prepareCueAudio();
            }
            else if (workoutLength == 1 && exerciseCounter == trigger) {
                prepareCueAudio();
            }
            else if (workoutLength == 0 && exerciseCounter == trigger) {
                prepareCueAudio();
            }
        }
        // Focus is requested one tick before the first exercise second, so it is held when the
        // chime starts on the next tick; for length 0 that is 31 and then 30.
        if (soundEnabled == true && audioStartEnabled == true) {
            if (workoutLength == 2 && exerciseCounter == 61) {
                requestAudioFocus();
            }
            else if (workoutLength == 1 && exerciseCounter == 46) {
                requestAudioFocus();
            }
            else if (workoutLength == 0 && exerciseCounter == 31) {
                requestAudioFocus();
            }
            if (workoutLength == 2 && exerciseCounter == 60) {
                prepareChimeAudio();
            }
            else if (workoutLength == 1 && exerciseCounter == 45) {
                prepareChimeAudio();
            }
            else if (workoutLength == 0 && exerciseCounter == 30) {
                prepareChimeAudio();
            }
        }
        int countdownTrigger = 0;
        if (workoutLength == 2) {
            countdownTrigger = rest + 66;
        }
        else if (workoutLength == 1) {
            countdownTrigger = rest + 51;
        }
        else if (workoutLength == 0) {
            countdownTrigger = rest + 36;
        }
        // Show the ready, set and go states counting down to each exercise.
        if (rest == 0) {
            // Only rests of 0, 6 and 12 have display branches. With no rest, each phase lasts two
            // ticks. Example for length 0: 36 and 35 show READY, 34 and 33 SET, 32 and 31 GO, and
            // from 30 down to 1 the exercise time.
            if (workoutLength == 2 && (exerciseCounter == (rest + 66) || exerciseCounter == (rest + 65))) {
                showCueState(33);
                return;
            }
            else if (workoutLength == 2 && (exerciseCounter == (rest + 64) || exerciseCounter == (rest + 63))) {
                showCueState(22);
                return;
            }
            else if (workoutLength == 2 && (exerciseCounter == (rest + 62) || exerciseCounter == (rest + 61))) {
                showCueState(11);
                return;
            }
            else if (workoutLength == 1 && (exerciseCounter == (rest + 51) || exerciseCounter == (rest + 50))) {
                showCueState(33);
                return;
            }
            else if (workoutLength == 1 && (exerciseCounter == (rest + 49) || exerciseCounter == (rest + 48))) {
                showCueState(22);
                return;
            }
            else if (workoutLength == 1 && (exerciseCounter == (rest + 47) || exerciseCounter == (rest + 46))) {
                showCueState(11);
                return;
            }
            else if (workoutLength == 0 && (exerciseCounter == (rest + 36) || exerciseCounter == (rest + 35))){
                showCueState(33);
                return;
            }
            else if (workoutLength == 0 && (exerciseCounter == (rest + 34) || exerciseCounter == (rest + 33))) {
                showCueState(22);
                return;
            }
            else if (workoutLength == 0 && (exerciseCounter == (rest + 32) || exerciseCounter == (rest + 31))) {
                showCueState(11);
                return;
            }
            else {
                // Any other count shows the exercise time and adds a completed second.
                showCueState(0);
            }
        }
        else if (rest == 6) {
            // With 6 seconds of rest each phase takes four ticks, twelve in all. Example for
            // length 0: the trigger is 42, so 42 to 39 show READY, 38 to 35 SET and 34 to 31 GO.
            // The ones digit of the cue varies, but showCueState renders each tens group the same
            // way.
            if (exerciseCounter == countdownTrigger) {
                showCueState(33);
            }
            else if (exerciseCounter == (countdownTrigger - 1)) {
                showCueState(33);
            }
            else if (exerciseCounter == (countdownTrigger - 2)) {
                showCueState(32);
            }
            else if (exerciseCounter == (countdownTrigger - 3)) {
                showCueState(31);
            }
            else if (exerciseCounter == (countdownTrigger - 4)) {
                showCueState(23);
            }
            else if (exerciseCounter == (countdownTrigger - 5)) {
                showCueState(23);
            }
            else if (exerciseCounter == (countdownTrigger - 6)) {
                showCueState(22);
            }
            else if (exerciseCounter == (countdownTrigger - 7)) {
                showCueState(21);
            }
            else if (exerciseCounter == (countdownTrigger - 8)) {
                showCueState(13);
            }
            else if (exerciseCounter == (countdownTrigger - 9)) {
                showCueState(13);
            }
            else if (exerciseCounter == (countdownTrigger - 10)) {
                showCueState(12);
            }
            else if (exerciseCounter == (countdownTrigger - 11)) {
                showCueState(11);
            }
            else {
                showCueState(0);
            }
        }
        else if (rest == 12) {
            // With 12 seconds of rest each phase takes six ticks, from the trigger down to trigger
            // - 17. Example for length 2: the trigger is 78, READY runs from 78 to 73, SET from 72
            // to 67 and GO from 66 to 61, and the exercise starts at 60.
            if (exerciseCounter == countdownTrigger) {
                showCueState(33);
            }
            else if (exerciseCounter == (countdownTrigger - 1)) {
                showCueState(33);
            }
            else if (exerciseCounter == (countdownTrigger - 2)) {
                showCueState(32);
            }
            else if (exerciseCounter == (countdownTrigger - 3)) {
                showCueState(32);
            }
            else if (exerciseCounter == (countdownTrigger - 4)) {
                showCueState(31);
            }
            else if (exerciseCounter == (countdownTrigger - 5)) {
                showCueState(31);
            }
            else if (exerciseCounter == (countdownTrigger - 6)) {
                showCueState(23);
            }
            else if (exerciseCounter == (countdownTrigger - 7)) {
                showCueState(23);
            }
            else if (exerciseCounter == (countdownTrigger - 8)) {
                showCueState(22);
            }
            else if (exerciseCounter == (countdownTrigger - 9)) {
                showCueState(22);
            }
            else if (exerciseCounter == (countdownTrigger - 10)) {
                showCueState(21);
            }
            else if (exerciseCounter == (countdownTrigger - 11)) {
                showCueState(21);
            }
            else if (exerciseCounter == (countdownTrigger - 12)) {
                showCueState(13);
            }
            else if (exerciseCounter == (countdownTrigger - 13)) {
                showCueState(13);
            }
            else if (exerciseCounter == (countdownTrigger - 14)) {
                showCueState(12);
            }
            else if (exerciseCounter == (countdownTrigger - 15)) {
                showCueState(12);
            }
            else if (exerciseCounter == (countdownTrigger - 16)) {
                showCueState(11);
            }
            else if (exerciseCounter == (countdownTrigger - 17)) {
                showCueState(11);
            }
            else {
                showCueState(0);
            }
        }
    }

    /**
     * Shrinks the text one pixel at a time until it fits the content width less 10 px. The label
     * needs a measured width: with 10 px or less (for example before layout) the size is left.
     */
    private void shrinkTextToFit(TextView label) {
        // Shrink the label text until it fits.
        float desiredWidth = label.getWidth() - label.getPaddingLeft() - label.getPaddingRight();
        Rect bounds = new Rect();
        label.getPaint().getTextBounds(label.getText().toString(), 0, label.getText().toString().length(), bounds);
        int textWidth = bounds.width();
        if (desiredWidth <= 10) {
            return;
        }
        // Example: a 300 px content width with 320 px of measured text loses one pixel of text
        // size per pass until the text measures at most 290 px.
        while (textWidth > desiredWidth - 10) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, label.getTextSize() - 1);
            label.getPaint().getTextBounds(label.getText().toString(), 0, label.getText().toString().length(), bounds);
            textWidth = bounds.width();
        }
    }

    /**
     * Example: exercise 13 shows 3/10. A sequence of 0 or above 30 matches no range and leaves the
     * previous text.
     */
    private void updateRemainingDisplay() {
        // Shows the position of the exercise within its block of ten.
        int fromNumber = exerciseSequence;
        int toNumber = 10;
        if (exerciseSequence >= 1 && exerciseSequence <= 10) {
            fromNumber = exerciseSequence - 0;
            toNumber = 10;
            remainingExercisesDisplay.setText(String.format("%d/%d", fromNumber, toNumber));
        }
        else if (exerciseSequence >= 11 && exerciseSequence <= 20) {
            fromNumber = exerciseSequence - 10;
            toNumber = 10;
            remainingExercisesDisplay.setText(String.format("%d/%d", fromNumber, toNumber));
        }
        else if (exerciseSequence >= 21 && exerciseSequence <= 30) {
            fromNumber = exerciseSequence - 20;
            toNumber = 10;
            remainingExercisesDisplay.setText(String.format("%d/%d", fromNumber, toNumber));
        }
    }

    /**
     * Sized so the text spans about four lines: it shrinks until a quarter of the one-line width
     * fits. With no content width (for example before layout) the size is left.
     */
    private void shrinkTextToQuarterWidth(TextView label) {
        // Shrink the label text until a quarter of it fits.
        float desiredWidth = label.getWidth() - label.getPaddingLeft() - label.getPaddingRight();
        Rect bounds = new Rect();
        label.getPaint().getTextBounds(label.getText().toString(), 0, label.getText().toString().length(), bounds);
        // Uses integer division. With a 180 px width the loop stops once the full one-line text
        // measures at most 723 px, since 723 / 4 is 180.
        int textWidth = bounds.width() / 4;
        if (desiredWidth <= 0) {
            return;
        }
        while (textWidth > desiredWidth) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, label.getTextSize() - 1);
            label.getPaint().getTextBounds(label.getText().toString(), 0, label.getText().toString().length(), bounds);
            textWidth = bounds.width() / 4;
        }
    }

    /**
     * Shows the red READY state and resets exerciseCounter to the start of a cycle for the current
     * length and rest, so a skipped-to exercise begins with a full countdown. It reads through the
     * preferences field, which onCreate has already set.
     */
    private void showReadyState() {
        readySetGoLabel.setText(R.string.READY);
        exerciseTimeDisplay.setVisibility(View.INVISIBLE);
        readySetGoLabel.setTextColor(Color.RED);
        setSpinnerRed();
        readySetGoLabel.setVisibility(View.VISIBLE);
        showSpinnerIfReady();
        if (workoutLength == 0) {
            exerciseCounter = preferences.getInt("restBetweenExercisesSettingKey", 0) + 37;
        }
        else if (workoutLength == 1) {
            exerciseCounter = preferences.getInt("restBetweenExercisesSettingKey", 0) + 52;
        }
        else if (workoutLength == 2) {
            exerciseCounter = preferences.getInt("restBetweenExercisesSettingKey", 0) + 67;
        }
    }

    /**
     * Shows or hides the calorie panel and, when a weight is set, computes workout, day and week
     * calories from the stored seconds. Then, while Google Fit is installed and not yet pushed to,
     * it either tells the user once to connect or sends the workout as a session. Called from
     * finishWorkout after the seconds are saved, from onResume on the finished screen, and when
     * surfaceCreated restores a finished workout.
     */
    private void updateCalorieDisplay() {
        int dayCalories;
        int weekCalories;
        if (calorieEnabled == false) {
            calorieTitle.setVisibility(View.INVISIBLE);
            calorieWorkoutTitle.setVisibility(View.INVISIBLE);
            calorieWorkoutDisplay.setVisibility(View.INVISIBLE);
            calorieTodayTitle.setVisibility(View.INVISIBLE);
            calorieTodayDisplay.setVisibility(View.INVISIBLE);
            calorieWeekTitle.setVisibility(View.INVISIBLE);
            calorieWeekDisplay.setVisibility(View.INVISIBLE);
            calorieNote.setVisibility(View.INVISIBLE);
        }
        else {
            calorieTitle.setVisibility(View.VISIBLE);
            calorieWorkoutTitle.setVisibility(View.VISIBLE);
            calorieWorkoutDisplay.setVisibility(View.VISIBLE);
            calorieTodayTitle.setVisibility(View.VISIBLE);
            calorieTodayDisplay.setVisibility(View.VISIBLE);
            calorieWeekTitle.setVisibility(View.VISIBLE);
            calorieWeekDisplay.setVisibility(View.VISIBLE);
            calorieNote.setVisibility(View.VISIBLE);
        }
        // A weight of 0 counts as not entered.
        if (calorieEnabled == true && weightSetting != 0) {
            // The rate per second and pound of body weight is chosen by the application's package
            // name prefix; with no matching prefix it stays 0 and every total is 0.
            double mvpa = 0.00000;
            // Calorie burn rate per second and pound of body weight for each app.
            if (AApplication.getInstance().getPackageName().startsWith("com.pelbetor.dailyworkouts")) {
                mvpa = 0.0;
            } else if (AApplication.getInstance().getPackageName().startsWith("com.pelbetor.dailyab")) {
                mvpa = 0.00042692;
            } else if (AApplication.getInstance().getPackageName().startsWith("com.pelbetor.dailyarm")) {
                mvpa = 0.00054231;
            } else if (AApplication.getInstance().getPackageName().startsWith("com.pelbetor.dailybutt")) {
                mvpa = 0.00065769;
            } else if (AApplication.getInstance().getPackageName().startsWith("com.pelbetor.dailycardio")) {
                mvpa = 0.00111923;
            } else if (AApplication.getInstance().getPackageName().startsWith("com.pelbetor.dailyleg")) {
                mvpa = 0.00050769;
            } else if (AApplication.getInstance().getPackageName().startsWith("com.pelbetor.dailyyoga")) {
                mvpa = 0.0003;
            }
            preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            double calorieFactor = 0.0;
            int userWeightLbs = 0;
            // Weights are converted to whole pounds, and any setting not marked as pounds is
            // treated as kilograms. Example: 70 kg becomes round(154.32) = 154 lb.
            if (usesPounds == true) {
                userWeightLbs = weightSetting;
            } else if (usesKilograms == true) {
                userWeightLbs = (int) Math.round(weightSetting * 2.20462);
            } else {
                userWeightLbs = (int) Math.round(weightSetting * 2.20462);
            }
            // Example with a rate of 0.00054231 and 150 lb: the factor is 0.0813465, so 300
            // seconds give round(24.40) = 24 calories. The day and week totals apply the same
            // factor to their stored seconds.
            calorieFactor = mvpa * userWeightLbs;
            calories = (int) Math.round(secondsCompleted * calorieFactor);
            dayCalories = (int) Math.round(preferences.getInt("savedDaySecondsKey", 0) * calorieFactor);
            weekCalories = (int) Math.round(preferences.getInt("savedWeekSecondsKey", 0) * calorieFactor);
            calorieWorkoutDisplay.setText(String.format("%d", calories));
            calorieTodayDisplay.setText(String.format("%d", dayCalories));
            calorieWeekDisplay.setText(String.format("%d", weekCalories));
            shrinkTextToFit(calorieWorkoutDisplay);
            shrinkTextToFit(calorieTodayDisplay);
            shrinkTextToFit(calorieWeekDisplay);
            // The note is shown only when calories are enabled but no weight is set.
            calorieNote.setVisibility(View.INVISIBLE);
        }
        else {
            calorieWorkoutDisplay.setText(R.string.calorieNullString);
            calorieTodayDisplay.setText(R.string.calorieNullString);
            calorieWeekDisplay.setText(R.string.calorieNullString);
            if (calorieEnabled == true) {
                calorieNote.setVisibility(View.VISIBLE);
            } else {
                calorieNote.setVisibility(View.INVISIBLE);
            }
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Fit is tried only while hasNotYetPushedToGoogleFit is true, which is its default.
        if (isGoogleFitInstalled() == true && preferences.getBoolean("hasNotYetPushedToGoogleFit", true) == true) {
            Log.d("workouttFit", "workouttFit Fit is installed");
            // Without write permission, the toast is shown once and hasSeenGoogleFitNotification
            // records that it was.
            if (isGoogleFitInstalled() == true && hasFitPermissions() == false && preferences.getBoolean("hasSeenGoogleFitNotification", false) == false) {
                preferenceEditor = preferences.edit();
                preferenceEditor.putBoolean("hasSeenGoogleFitNotification", true);
                preferenceEditor.commit();
                try {
                    showGoogleFitToast();
                }
                catch ( Exception e) {
                    // Do nothing.
                }
            }
            else if (isGoogleFitInstalled() == true && hasFitPermissions() == true) {
                try {
                    // A workout with no counted seconds is not sent.
                    if (secondsCompleted > 0) {
                        pushSessionToFit(calories, secondsCompleted);
                    }
                }
                catch ( Exception e) {
                    // Do nothing.
                }
            }
        }
    }

    /**
     * Exercise 2, reached forward from 1 and backward from 3. Every start method follows these
     * steps: fade in, request focus, set exerciseSequence, refresh the labels, then load the clip.
     * The labels read exerciseSequence, so it must be set first. workoutComplete is cleared so the
     * ad dismiss handler treats the workout as unfinished. The counter is not touched; callers
     * such as showReadyState and onCountdownTick reset it beforehand.
     */
    private void startBicepCurls() {
        startFadeIn();
        requestAudioFocus();
        exerciseSequence = 2;
        workoutComplete = false;
        updateRemainingDisplay();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        prepareVideo();
    }

    /**
     * Marks the app as rated before leaving, so the ad dismiss handler offers no further rating
     * prompts. AdMob builds open the Play Store app and fall back to a browser when it is missing;
     * Amazon builds open the Amazon Appstore or show a toast. With neither flag set, only the mark
     * is stored.
     */
    private void rateApp() {
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        preferenceEditor = preferences.edit();
        preferenceEditor.putBoolean("hasAlreadyRatedKey", true);
        preferenceEditor.commit();
        if (AApplication.getInstance().admobEnabled == true) {
            try {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName());

                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                myAppLinkToMarket.setPackage("com.android.vending");
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        }
        else if (AApplication.getInstance().amazonBuild == true) {
            try{
                Uri uri = Uri.parse("amzn://apps/android?p=" + getBaseContext().getPackageName());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
            catch (ActivityNotFoundException e) {
                showAmazonNotFoundToast();
            }
        }
    }

    /**
     * Cue codes: 0 shows the exercise time and counts a second, and tens digits 1, 2 and 3 show GO
     * in green, SET in yellow and READY in red. The ones digit is not distinguished here, and
     * other values change nothing.
     */
    private void showCueState(int cue) {
        if (cue == 0) {
            // This is the only place secondsCompleted grows, so it counts displayed exercise
            // seconds, not countdown ticks.
            secondsCompleted++;
            exerciseTimeDisplay.setVisibility(View.VISIBLE);
            readySetGoLabel.setVisibility(View.INVISIBLE);
            hideSpinner();
            exerciseTimeDisplay.setText("" + exerciseCounter);
            // Clears any fade overlay left from the last second of the previous exercise.
            fadeView.setVisibility(View.INVISIBLE);
        }
        else if (cue == 11) {
            readySetGoLabel.setText(R.string.GO);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.GREEN);
            setSpinnerGreen();
            readySetGoLabel.setVisibility(View.VISIBLE);
            showSpinnerIfReady();
        }
        else if (cue == 12) {
            readySetGoLabel.setText(R.string.GO);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.GREEN);
            setSpinnerGreen();
            readySetGoLabel.setVisibility(View.VISIBLE);
            showSpinnerIfReady();
        }
        else if (cue == 13) {
            readySetGoLabel.setText(R.string.GO);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.GREEN);
            setSpinnerGreen();
            readySetGoLabel.setVisibility(View.VISIBLE);
            showSpinnerIfReady();
        }
        else if (cue == 21) {
            readySetGoLabel.setText(R.string.SET);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.YELLOW);
            setSpinnerYellow();
            readySetGoLabel.setVisibility(View.VISIBLE);
            showSpinnerIfReady();
        }
        else if (cue == 22) {
            readySetGoLabel.setText(R.string.SET);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.YELLOW);
            setSpinnerYellow();
            readySetGoLabel.setVisibility(View.VISIBLE);
            showSpinnerIfReady();
        }
        else if (cue == 23) {
            readySetGoLabel.setText(R.string.SET);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.YELLOW);
            setSpinnerYellow();
            readySetGoLabel.setVisibility(View.VISIBLE);
            showSpinnerIfReady();
        }
        else if (cue == 31) {
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            showSpinnerIfReady();
        }
        else if (cue == 32) {
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            showSpinnerIfReady();
        }
        else if (cue == 33) {
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            showSpinnerIfReady();
        }
    }

    /**
     * Opens the system chooser with the app title as subject and a prepared post as text; any
     * exception is ignored.
     */
    private void shareWorkout() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String shareSubject = getString(R.string.Daily_Arm_Workout);
            String shareText = getString(R.string.twitterPostArm);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.Share_Follow)));
        } catch(Exception e) {
            // Do nothing.
        }
    }

    /**
     * Picks the green spinner drawable for the smallest screen side in dp: the 640 version from
     * 640 up, the 480 version from 480 up, otherwise the 320 version. It copies the current
     * drawable's bounds onto the new one so it draws at the same size and place.
     */
    private void setSpinnerGreen() {
        int widthDp = getResources().getConfiguration().screenWidthDp;
        int heightDp = getResources().getConfiguration().screenHeightDp;
        float smallestDp = Math.min(widthDp, heightDp);
        Drawable drawable;
        if (smallestDp >= 640) {
            drawable = getResources().getDrawable(R.drawable.spinner_green_640);
        } else if (smallestDp >= 480) {
            drawable = getResources().getDrawable(R.drawable.spinner_green_480);
        } else {
            drawable = getResources().getDrawable(R.drawable.spinner_green_320);
        }
        Rect bounds = spinner.getIndeterminateDrawable().getBounds();
        spinner.setIndeterminateDrawable(drawable);
        spinner.getIndeterminateDrawable().setBounds(bounds);
    }

    /**
     * Disables the controls for 500 ms, resumes ticking if paused and stops any cue sound. It then
     * either restarts the current exercise or goes to the previous one, depending on how far the
     * countdown has run.
     */
    private void skipBackward() {
        skipBackwardButton.setEnabled(false);
        skipForwardButton.setEnabled(false);
        pauseButton.setEnabled(false);
        playButton.setEnabled(false);
        handler.postDelayed(enableControlsRunnable, 500);
        // A visible play button means the workout is paused, so skipping also resumes it.
        if (playButton.getVisibility() == View.VISIBLE) {
            playButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.VISIBLE);
            exerciseLayout.setKeepScreenOn(true);
            if (exerciseSequence != 0) {
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        tickOnUiThread();
                    }
                }, 1000, 1000);
            }
        }
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop();
            }
        }
        // The thresholds are fixed and not offset by rest. Example for length 0 with no rest:
        // counts 36 to 34, the READY ticks and the first SET tick, go back one exercise, and from
        // 33 down the current exercise restarts. With a rest of 6, counts 42 to 34 go back.
        if (workoutLength == 0) {
            if (exerciseCounter < 34) {
                // showReadyState runs first, so the restarted exercise begins with a full
                // countdown.
                showReadyState();
                startExerciseNumber(exerciseSequence, false);
            }
            else {
                showReadyState();
                startPreviousExercise();
            }

        }
        else if (workoutLength == 1) {
            if (exerciseCounter < 49) {
                showReadyState();
                startExerciseNumber(exerciseSequence, false);
            }
            else {
                showReadyState();
                startPreviousExercise();
            }
        }
        else if (workoutLength == 2) {
            if (exerciseCounter < 64) {
                showReadyState();
                startExerciseNumber(exerciseSequence, false);
            }
            else {
                showReadyState();
                startPreviousExercise();
            }
        }
    }

    /**
     * Same selection and bounds copy as setSpinnerGreen, for the READY color.
     */
    private void setSpinnerRed() {
        int widthDp = getResources().getConfiguration().screenWidthDp;
        int heightDp = getResources().getConfiguration().screenHeightDp;
        float smallestDp = Math.min(widthDp, heightDp);
        Drawable drawable;
        if (smallestDp >= 640) {
            drawable = getResources().getDrawable(R.drawable.spinner_red_640);
        } else if (smallestDp >= 480) {
            drawable = getResources().getDrawable(R.drawable.spinner_red_480);
        } else {
            drawable = getResources().getDrawable(R.drawable.spinner_red_320);
        }
        Rect bounds = spinner.getIndeterminateDrawable().getBounds();
        spinner.setIndeterminateDrawable(drawable);
        spinner.getIndeterminateDrawable().setBounds(bounds);
    }

    /**
     * Applies the same control lock, resume and sound stop as skipBackward, then starts a full
     * countdown for the next exercise. From exercise 10 or 20 this finishes the workout.
     */
    private void skipForward() {
        skipBackwardButton.setEnabled(false);
        skipForwardButton.setEnabled(false);
        pauseButton.setEnabled(false);
        playButton.setEnabled(false);
        handler.postDelayed(enableControlsAfterSkipRunnable, 500);
        if (playButton.getVisibility() == View.VISIBLE) {
            playButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.VISIBLE);
            exerciseLayout.setKeepScreenOn(true);
            if (exerciseSequence != 0) {
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        tickOnUiThread();
                    }
                }, 1000, 1000);
            }
        }
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop();
            }
        }
        showReadyState();
        startNextExercise();
    }

    /**
     * Same selection and bounds copy as setSpinnerGreen, for the SET color.
     */
    private void setSpinnerYellow() {
        int widthDp = getResources().getConfiguration().screenWidthDp;
        int heightDp = getResources().getConfiguration().screenHeightDp;
        float smallestDp = Math.min(widthDp, heightDp);
        Drawable drawable;
        if (smallestDp >= 640) {
            drawable = getResources().getDrawable(R.drawable.spinner_yellow_640);
        } else if (smallestDp >= 480) {
            drawable = getResources().getDrawable(R.drawable.spinner_yellow_480);
        } else {
            drawable = getResources().getDrawable(R.drawable.spinner_yellow_320);
        }
        Rect bounds = spinner.getIndeterminateDrawable().getBounds();
        spinner.setIndeterminateDrawable(drawable);
        spinner.getIndeterminateDrawable().setBounds(bounds);
    }

    /**
     * getPackageInfo throws when the Facebook app is not installed, and the catch then opens the
     * page in a browser; a failure to start the app link takes the same path.
     */
    private void openFacebook() {
        try {
            getBaseContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000")));
        }
        catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://facebook.com/examplemaker")));
        }
    }

    /**
     * Exercise 17, reached forward from 16 and backward from 18.
     */
    private void startChestPress() {
        startFadeIn();
        requestAudioFocus();
        exerciseSequence = 17;
        workoutComplete = false;
        updateRemainingDisplay();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        prepareVideo();
    }

    /**
     * Follows the same pattern for Instagram: a link the app can open when it is installed,
     * otherwise the web profile.
     */
    private void openInstagram() {
        try {
            getBaseContext().getPackageManager().getPackageInfo("com.instagram.android", 0);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/examplemaker")));
        }
        catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/examplemaker")));
        }
    }

    /**
     * Exercise 7, reached forward from 6 and backward from 8.
     */
    private void startReverseBridgeDips() {
        startFadeIn();
        requestAudioFocus();
        exerciseSequence = 7;
        workoutComplete = false;
        updateRemainingDisplay();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        prepareVideo();
    }

    /**
     * Ends the workout. saveWorkoutProgress must run before updateCalorieDisplay so the day and
     * week totals include this workout. Then ticking and video stop, the finished flags are
     * stored, the completion layout replaces the exercise views, the completion sound is
     * scheduled, the completed count is updated and the interstitial is shown after a delay.
     */
    private void finishWorkout() {
        saveWorkoutProgress();
        updateCalorieDisplay();
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        // The video player is stopped and released; resumeWorkout or the next exercise start
        // rebuilds it through prepareVideo.
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        workoutComplete = true;
        completeWorkout = false;
        partialWorkout = false;
        // Sequence 0 marks the finished state for prepareCueAudio, resumeWorkout, skip handling
        // and surfaceCreated.
        exerciseSequence = 0;
        running = false;
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        preferenceEditor = preferences.edit();
        preferenceEditor.putBoolean("isrunningkey", running);
        preferenceEditor.putBoolean("partialworkoutkey", partialWorkout);
        preferenceEditor.putBoolean("completeworkoutkey", completeWorkout);
        preferenceEditor.commit();
        exerciseNameLabel.setText("");
        readySetGoLabel.setVisibility(View.INVISIBLE);
        hideSpinner();
        exerciseTimeDisplay.setVisibility(View.INVISIBLE);
        remainingExercisesDisplay.setVisibility(View.INVISIBLE);
        targetMusclesLabel.setVisibility(View.INVISIBLE);
        targetMusclesTwoLabel.setVisibility(View.INVISIBLE);
        hintsLabel.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.INVISIBLE);
        skipForwardButton.setVisibility(View.INVISIBLE);
        skipBackwardButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        borderImage.setVisibility(View.INVISIBLE);
        surfaceView.setVisibility(View.INVISIBLE);
        fadeView.setVisibility(View.INVISIBLE);
        workoutCompletedLayout.setVisibility(View.VISIBLE);
        exerciseLayout.setKeepScreenOn(false);
        // Focus is requested before the completion sound scheduled 500 ms later.
        requestAudioFocus();
        handler.postDelayed(playCueRunnable, 500);
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        preferenceEditor = preferences.edit();
        // Stored version 11: when the previous stored version differs, the completed-workout count
        // restarts from 0 before this workout is added.
        preferenceEditor.putInt("currentappversionkey", 11);
        if (11 != preferences.getInt("previousappversionkey", 0)) {
            preferenceEditor.putInt("numberOfCompletedWorkoutsKey", 0);
            preferenceEditor.commit();
        }
        preferenceEditor.putInt("previousappversionkey", 11);
        preferenceEditor.commit();
        // Example: a stored count of 2 becomes 3 here, which also sets superUserKey below.
        completedWorkoutCount = preferences.getInt("numberOfCompletedWorkoutsKey", 0);
        completedWorkoutCount++;
        preferenceEditor.putInt("numberOfCompletedWorkoutsKey", completedWorkoutCount);
        preferenceEditor.commit();
        Log.d("completedWorkouts", "workoutt numberOfCompletedWorkouts is " + completedWorkoutCount);
        // The interstitial waits 2000 ms when sound is on and 1000 ms otherwise, so the completion
        // sound scheduled at 500 ms starts first.
        try {
            Handler h = new Handler(getMainLooper());
            if (preferences.getBoolean("completionAudioWithApplauseKey", false) == true && soundEnabled == true) {
                h.postDelayed(showAdRunnable, 2000);
            } else if (soundEnabled == true) {
                h.postDelayed(showAdRunnable, 2000);
            } else {
                h.postDelayed(showAdRunnable, 1000);
            }
        }
        catch ( Exception e) {
            // Do nothing.
        }
        // From the third completed workout on, the user is flagged as a super user, and the flag
        // stays set.
        if (completedWorkoutCount >= 3) {
            preferenceEditor.putBoolean("superUserKey", true);
            preferenceEditor.commit();
        }
        // Analytics receive the stored count, the super-user flag and a completion event.
        logWorkoutsCompleted(preferences.getInt("numberOfCompletedWorkoutsKey", 0));
        logSuperUser(preferences.getBoolean("superUserKey", false));
        logWorkoutCompleted();
        // The large Instagram button appears after the second workout when
        // showInstagramButtonIntKey is 1 and the device language is English.
        if (preferences.getInt("showInstagramButtonIntKey", 0) == 1 && completedWorkoutCount == 2 && Locale.getDefault().getLanguage().equals("en")) {
            instagramLargeButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shown by rateApp and the store buttons when the Amazon Appstore link cannot be opened.
     */
    private void showAmazonNotFoundToast() {
        Toast.makeText(getApplicationContext(),
                "Amazon Appstore not found on this device", Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles the counter values that change exercises or overlays, after checkCountdownCues has
     * set the display. The value 0 restarts the cycle and moves on, 1 fades out the last second,
     * and 30 shows the time and loads an ad near the end of a workout.
     */
    private void onCountdownTick() {
        checkCountdownCues();
        if (exerciseCounter == 0) {
            // The reset comes before startNextExercise, so the next exercise starts with a full
            // countdown; when the next step is finishWorkout, the timer is cancelled there.
            if (workoutLength == 0) {
                exerciseCounter = preferences.getInt("restBetweenExercisesSettingKey", 0) + 37;
            } else if (workoutLength == 1) {
                exerciseCounter = preferences.getInt("restBetweenExercisesSettingKey", 0) + 52;
            } else if (workoutLength == 2) {
                exerciseCounter = preferences.getInt("restBetweenExercisesSettingKey", 0) + 67;
            }
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            showSpinnerIfReady();
            startNextExercise();
        } else if (exerciseCounter == 1) {
            // checkCountdownCues has just hidden the overlay through showCueState(0); it is made
            // visible again here for the fade-out, and onAnimationEnd hides it afterwards.
            fadeView.setVisibility(View.VISIBLE);
            startFadeOut();
            exerciseTimeDisplay.setVisibility(View.VISIBLE);
            readySetGoLabel.setVisibility(View.INVISIBLE);
            hideSpinner();
            exerciseTimeDisplay.setText("" + exerciseCounter);
        } else if (exerciseCounter == 30) {
            exerciseTimeDisplay.setVisibility(View.VISIBLE);
            readySetGoLabel.setVisibility(View.INVISIBLE);
            hideSpinner();
            exerciseTimeDisplay.setText("" + exerciseCounter);
            fadeView.setVisibility(View.INVISIBLE);
            if ((exerciseSequence == 10) || (exerciseSequence == 20)) {
                new Handler(getMainLooper()).post(() -> loadInterstitialAd());
            }
        }
    }

    /**
     * Shown once by updateCalorieDisplay when Fit is installed but write permission is missing.
     */
    private void showGoogleFitToast() {
        Toast.makeText(getApplicationContext(),
                "Go to app settings to connect to Google Fit!", Toast.LENGTH_LONG).show();
    }

    /**
     * Sets the exercise name for sequences 1 to 30, or replaces it with the workout title when
     * instructions are off. It then sizes the text by the stored screen width and shrinks it to
     * fit.
     */
    private void updateExerciseName() {
        switch (exerciseSequence) {
            case 1: exerciseNameLabel.setText(R.string.animation_arm_1);
                break;
            case 2: exerciseNameLabel.setText(R.string.animation_arm_2);
                break;
            case 3: exerciseNameLabel.setText(R.string.animation_arm_3);
                break;
            case 4: exerciseNameLabel.setText(R.string.animation_arm_4);
                break;
            case 5: exerciseNameLabel.setText(R.string.animation_arm_5);
                break;
            case 6: exerciseNameLabel.setText(R.string.animation_arm_6);
                break;
            case 7: exerciseNameLabel.setText(R.string.animation_arm_7);
                break;
            case 8: exerciseNameLabel.setText(R.string.animation_arm_8);
                break;
            case 9: exerciseNameLabel.setText(R.string.animation_arm_9);
                break;
            case 10: exerciseNameLabel.setText(R.string.animation_arm_10);
                break;
            case 11: exerciseNameLabel.setText(R.string.animation_arm_11);
                break;
            case 12: exerciseNameLabel.setText(R.string.animation_arm_12);
                break;
            case 13: exerciseNameLabel.setText(R.string.animation_arm_13);
                break;
            case 14: exerciseNameLabel.setText(R.string.animation_arm_14);
                break;
            case 15: exerciseNameLabel.setText(R.string.animation_arm_15);
                break;
            case 16: exerciseNameLabel.setText(R.string.animation_arm_16);
                break;
            case 17: exerciseNameLabel.setText(R.string.animation_arm_17);
                break;
            case 18: exerciseNameLabel.setText(R.string.animation_arm_18);
                break;
            case 19: exerciseNameLabel.setText(R.string.animation_arm_19);
                break;
            case 20: exerciseNameLabel.setText(R.string.animation_arm_20);
                break;
            case 21: exerciseNameLabel.setText(R.string.animation_arm_21);
                break;
            case 22: exerciseNameLabel.setText(R.string.animation_arm_22);
                break;
            case 23: exerciseNameLabel.setText(R.string.animation_arm_23);
                break;
            case 24: exerciseNameLabel.setText(R.string.animation_arm_24);
                break;
            case 25: exerciseNameLabel.setText(R.string.animation_arm_25);
                break;
            case 26: exerciseNameLabel.setText(R.string.animation_arm_26);
                break;
            case 27: exerciseNameLabel.setText(R.string.animation_arm_27);
                break;
            case 28: exerciseNameLabel.setText(R.string.animation_arm_28);
                break;
            case 29: exerciseNameLabel.setText(R.string.animation_arm_29);
                break;
            case 30: exerciseNameLabel.setText(R.string.animation_arm_30);
                break;
        }
        // workoutSelected values 0 to 4 choose the title; other values keep the exercise name.
        if (instructionsEnabled == false) {
            if (workoutSelected == 0) {
                exerciseNameLabel.setText(R.string.Workout_1);
            }
            else if (workoutSelected == 1) {
                exerciseNameLabel.setText(R.string.Workout_2);
            }
            else if (workoutSelected == 2) {
                exerciseNameLabel.setText(R.string.Workout_3);
            }
            else if (workoutSelected == 3) {
                exerciseNameLabel.setText(R.string.Random_Workout);
            }
            else if (workoutSelected == 4) {
                exerciseNameLabel.setText(R.string.Custom_Workout);
            }
        }
        // Sizes of 56, 42 or 28 dp are used for stored widths from 640, from 480, and below;
        // shrinkTextToFit then trims further if the name is still too wide.
        float dpWidth = preferences.getFloat("dpWidthKey", 320);
        int targetTextSize = 28;
        if (dpWidth >= 640) {
            targetTextSize = 56;
        } else if (dpWidth >= 480) {
            targetTextSize = 42;
        }
        exerciseNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, targetTextSize);
        shrinkTextToFit(exerciseNameLabel);
    }

    /**
     * Uses the Play In-App Review API: it asks for a ReviewInfo and passes the finished task to
     * launchReviewFlow.
     */
    private void requestReviewFlow() {
        ReviewManager reviewManager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(reviewRequestTask -> launchReviewFlow(reviewManager, reviewRequestTask));
    }

    /**
     * A failed request launches nothing; on success the review flow is launched over this
     * activity.
     */
    private void launchReviewFlow(ReviewManager reviewManager, Task<ReviewInfo> reviewRequestTask) {
        if (reviewRequestTask.isSuccessful()) {
            reviewManager.launchReviewFlow(this, reviewRequestTask.getResult()).addOnCompleteListener(reviewFlowTask -> ignoreReviewResult(reviewFlowTask));
        }
    }

    private static void ignoreReviewResult(Task<Void> reviewFlowTask) {
        // The outcome of the review flow is not used.
    }

    /**
     * Sets the fixed English hint text for sequences 1 to 30; other values keep the current text.
     * Visibility is only set in portrait, where the hints follow instructionsEnabled, and
     * layoutLandscapeMedia hides them in landscape.
     */
    private void updateHints() {
        switch (exerciseSequence) {
            case 1: hintsLabel.setText("-Stand with feet hip distance apart and parallel\n-Free weights in hands, arms bent out to sides at 90 degree angle with knuckles up\n-Keep abs tight as you press weights overhead");
                break;
            case 2: hintsLabel.setText("-Stand with feet hip distance apart and parallel\n-Free weights in hands, arms at sides, palms up\n-Lift weights up by bending elbows and squeezing biceps, keep elbows tucked into sides");
                break;
            case 3: hintsLabel.setText("-Stand with feet hip distance apart, left hand on hip\n-Reach right arm straight up holding free weight\n-Bend arm at elbow and drop weight slowly\n-Squeeze tricep to slowly straighten back up");
                break;
            case 4: hintsLabel.setText("-Stand, feet hip distance apart, right hand on hip\n-Reach left arm straight up holding free weight\n-Bend arm at elbow and drop weight slowly\n-Squeeze tricep to slowly straighten back up");
                break;
            case 5: hintsLabel.setText("-Stand, hinged forward at hip, straight back\n-Hands with weights are reaching to floor\n-Bend at elbows to pull weights up toward chest, squeeze shoulder blades together");
                break;
            case 6: hintsLabel.setText("-Stand with feet hip distance apart and parallel, free weights in hands, palms down\n-Keep arms straight and lift weights up so arms are parallel to floor");
                break;
            case 7: hintsLabel.setText("-Start in reverse bridge position, arms behind you, weight in heels\n-Slowly bend arms and lower body towards floor\n-Squeeze triceps to return to starting position");
                break;
            case 8: hintsLabel.setText("-Knees on floor, ankles crossed, arms under shoulders\n-Bend elbows out to sides to lower chest to floor\n-Squeeze chest to press back up, straightening arms");
                break;
            case 9: hintsLabel.setText("-Start with right arm under shoulder, feet staggered, hips lifted, glutes and abs tight\n-Reach left arm straight up to ceiling, hold position and breathe, do not hyperextend right elbow");
                break;
            case 10: hintsLabel.setText("-Start with left arm under shoulder, feet staggered, hips lifted, glutes and abs tight\n-Reach right arm straight up to ceiling, hold position and breathe, do not hyperextend left elbow");
                break;
            case 11: hintsLabel.setText("-Stand with weights, arms at sides, palms facing in\n-Lift weights up by bending elbows and squeezing biceps, keep elbows tucked into sides\n-Pull weights back down to starting position");
                break;
            case 12: hintsLabel.setText("-Stand with weights, arms at sides, palms facing in\n-Keep arms straight and lift weights straight up and out to sides so arms are parallel to floor\n-Slowly return arms to starting position");
                break;
            case 13: hintsLabel.setText("-Lying on left side, feet stacked, left arm wrapped around torso, right hand flat on mat\n-Push against floor with right hand and straighten arm, squeezing tricep, keep abs tight");
                break;
            case 14: hintsLabel.setText("-Lying on right side, feet stacked, right arm wrapped around torso, left hand flat on mat\n-Push against floor with left hand and straighten arm, squeezing tricep, keep abs tight");
                break;
            case 15: hintsLabel.setText("-Begin in high plank position, arms under shoulders\n-Keeping abs tight, drop down to right elbow and then left elbow, keep body straight in low plank\n-Lift up to straighten right arm and then left arm");
                break;
            case 16: hintsLabel.setText("-Lie on back, feet flat and hip distance apart, weights pressed up to ceiling, palms facing in\n-Pull weights apart, drop arms straight out to sides\n-Squeeze chest to return arms to starting position");
                break;
            case 17: hintsLabel.setText("-Lie on back, feet flat and hip distance apart, weights pressed up, palms facing towards feet\n-Pull weights apart, bending elbows out to sides\n-Squeeze chest to return arms to starting position");
                break;
            case 18: hintsLabel.setText("-Lie on back, feet flat and hip distance apart, weights pressed up to ceiling, palms facing in\n-Bend elbows, drop weights towards side of head\n-Squeeze triceps to return arms to starting position");
                break;
            case 19: hintsLabel.setText("-Start in reverse plank position, hands right under shoulders, feet pointed, butt lifted\n-Bend elbows behind you to lower body towards mat\n-Squeeze triceps to straighten arms");
                break;
            case 20: hintsLabel.setText("-Begin with arms right under shoulders, body in straight line, feet hip distance apart\n-Keeping abs and glutes tight, slowly bend elbows out to sides, lowering chest towards mat");
                break;
            case 21: hintsLabel.setText("-Stand with feet hip distance apart, weights in hands, palms facing in\n-Curl weights up toward shoulders, then press weights straight up overhead\n-Reverse and repeat");
                break;
            case 22: hintsLabel.setText("-Stand with feet hip distance apart, weights in hands, arms bent at 90 degrees\n-Slowly lift weights up toward ceiling while keeping 90 degree bend in elbows\n-Slowly return elbows to sides of body and repeat");
                break;
            case 23: hintsLabel.setText("-Plank position, wrists under shoulders, abs tight\n-Shift weight to left hand, lifting right hand to tap left shoulder\n-Return right hand to floor, then shift weight to right hand, lifting left hand to tap right shoulder, repeat");
                break;
            case 24: hintsLabel.setText("-Down dog position, legs and arms hip distance apart\n-Bend elbows slightly out to sides, lowering upper body closer to floor\n-Straighten elbows, returning to down dog position\n-Keep abs tight and legs straight as you repeat");
                break;
            case 25: hintsLabel.setText("-Get onto all fours, light weight in right hand\n-Bend right elbow to 90 degrees, tighten arm to side\n-Squeeze right tricep, straightening arm and lift weight up toward right hip\n-Return and repeat");
                break;
            case 26: hintsLabel.setText("-Get onto all fours, light weight in right hand\n-Turn palm to face ceiling, then lift weight straight up toward right hip, squeezing tricep tightly\n-Return and repeat");
                break;
            case 27: hintsLabel.setText("-Get onto all fours, light weight in right hand\n-Turn palm in to face body, then slightly bend right elbow as you lift arm up to be parallel to floor\n-Return and repeat");
                break;
            case 28: hintsLabel.setText("-Get onto all fours, light weight in left hand\n-Bend left elbow to 90 degrees, tighten arm to side\n-Squeeze left tricep, straightening arm and lift weight up toward left hip\n-Return and repeat");
                break;
            case 29: hintsLabel.setText("-Get onto all fours, light weight in left hand\n-Turn palm to face ceiling, then lift weight straight up toward left hip, squeezing tricep tightly\n-Return and repeat");
                break;
            case 30: hintsLabel.setText("-Get onto all fours, light weight in left hand\n-Turn palm in to face body, then slightly bend left elbow as you lift arm up to be parallel to floor\n-Return and repeat");
                break;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (instructionsEnabled == true) {
                hintsLabel.setVisibility(View.VISIBLE);
            }
            else {
                hintsLabel.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Asks whether the user likes the app; the positive button runs rateApp and Close only
     * dismisses.
     */
    private void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Exercise_Activity.this);
        builder.setMessage(R.string.Like_this_app);
        builder.setPositiveButton(R.string.RATE_APP,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                rateApp();
            }
        });
        builder.setNegativeButton(R.string.Close,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        builder.create().show();
    }

    /**
     * Builds a bulleted list of up to three muscles for the current exercise. With instructions
     * off it uses localized strings and writes to targetMusclesTwoLabel. With instructions on it
     * uses fixed English names, writes to targetMusclesLabel and sizes that label by screen width.
     */
    private void updateTargetMuscles() {
        String firstBullet = getString(R.string.firstBullet);
        String lastBullet = getString(R.string.lastBullet);
        String dividerString = getString(R.string.dividerString);
        String muscleOne = "";
        String muscleTwo = "";
        String muscleThree = "";
        if (instructionsEnabled == false) {
            switch (exerciseSequence) {
                case 1:
                    muscleOne = getString(R.string.Shoulders);
                    muscleTwo = getString(R.string.Biceps);
                    break;
                case 2:
                    muscleOne = getString(R.string.Biceps);
                    break;
                case 3:
                    muscleOne = getString(R.string.Triceps);
                    break;
                case 4:
                    muscleOne = getString(R.string.Triceps);
                    break;
                case 5:
                    muscleOne = getString(R.string.Back);
                    muscleTwo = getString(R.string.Biceps);
                    muscleThree = getString(R.string.Shoulders);
                    break;
                case 6:
                    muscleOne = getString(R.string.Shoulders);
                    break;
                case 7:
                    muscleOne = getString(R.string.Triceps);
                    muscleTwo = getString(R.string.Chest);
                    muscleThree = getString(R.string.Shoulders);
                    break;
                case 8:
                    muscleOne = getString(R.string.Chest);
                    muscleTwo = getString(R.string.Shoulders);
                    muscleThree = getString(R.string.Triceps);
                    break;
                case 9:
                    muscleOne = getString(R.string.Shoulders);
                    muscleTwo = getString(R.string.Arms);
                    muscleThree = getString(R.string.Abs);
                    break;
                case 10:
                    muscleOne = getString(R.string.Shoulders);
                    muscleTwo = getString(R.string.Arms);
                    muscleThree = getString(R.string.Abs);
                    break;
                case 11:
                    muscleOne = getString(R.string.Biceps);
                    break;
                case 12:
                    muscleOne = getString(R.string.Shoulders);
                    break;
                case 13:
                    muscleOne = getString(R.string.Shoulders);
                    muscleTwo = getString(R.string.Triceps);
                    muscleThree = getString(R.string.Abs);
                    break;
                case 14:
                    muscleOne = getString(R.string.Shoulders);
                    muscleTwo = getString(R.string.Triceps);
                    muscleThree = getString(R.string.Abs);
                    break;
                case 15:
                    muscleOne = getString(R.string.Shoulders);
                    muscleTwo = getString(R.string.Arms);
                    muscleThree = getString(R.string.Abs);
                    break;
                case 16:
                    muscleOne = getString(R.string.Chest);
                    break;
                case 17:
                    muscleOne = getString(R.string.Chest);
                    break;
                case 18:
                    muscleOne = getString(R.string.Triceps);
                    break;
                case 19:
                    muscleOne = getString(R.string.Triceps);
                    muscleTwo = getString(R.string.Chest);
                    muscleThree = getString(R.string.Shoulders);
                    break;
                case 20:
                    muscleOne = getString(R.string.Chest);
                    muscleTwo = getString(R.string.Shoulders);
                    muscleThree = getString(R.string.Triceps);
                    break;
                case 21:
                    muscleOne = getString(R.string.Biceps);
                    muscleTwo = getString(R.string.Triceps);
                    muscleThree = getString(R.string.Shoulders);
                    break;
                case 22:
                    muscleOne = getString(R.string.Shoulders);
                    muscleTwo = getString(R.string.Biceps);
                    muscleThree = getString(R.string.Chest);
                    break;
                case 23:
                    muscleOne = getString(R.string.Shoulders);
                    muscleTwo = getString(R.string.Triceps);
                    muscleThree = getString(R.string.Chest);
                    break;
                case 24:
                    muscleOne = getString(R.string.Shoulders);
                    muscleTwo = getString(R.string.Triceps);
                    muscleThree = getString(R.string.Chest);
                    break;
                case 25:
                    muscleOne = getString(R.string.Triceps);
                    break;
                case 26:
                    muscleOne = getString(R.string.Triceps);
                    break;
                case 27:
                    muscleOne = getString(R.string.Shoulders);
                    muscleTwo = getString(R.string.Upper_Back);
                    muscleThree = "";
                    break;
                case 28:
                    muscleOne = getString(R.string.Triceps);
                    break;
                case 29:
                    muscleOne = getString(R.string.Triceps);
                    break;
                case 30:
                    muscleOne = getString(R.string.Shoulders);
                    muscleTwo = getString(R.string.Upper_Back);
                    muscleThree = "";
                    break;
            }
        }
        if (instructionsEnabled == true) {
            switch (exerciseSequence) {
                case 1:
                    muscleOne = "Shoulders";
                    muscleTwo = "Biceps";
                    break;
                case 2:
                    muscleOne = "Biceps";
                    break;
                case 3:
                    muscleOne = "Triceps";
                    break;
                case 4:
                    muscleOne = "Triceps";
                    break;
                case 5:
                    muscleOne = "Back";
                    muscleTwo = "Biceps";
                    muscleThree = "Shoulders";
                    break;
                case 6:
                    muscleOne = "Shoulders";
                    break;
                case 7:
                    muscleOne = "Triceps";
                    muscleTwo = "Chest";
                    muscleThree = "Shoulders";
                    break;
                case 8:
                    muscleOne = "Chest";
                    muscleTwo = "Shoulders";
                    muscleThree = "Triceps";
                    break;
                case 9:
                    muscleOne = "Shoulders";
                    muscleTwo = "Arms";
                    muscleThree = "Abs";
                    break;
                case 10:
                    muscleOne = "Shoulders";
                    muscleTwo = "Arms";
                    muscleThree = "Abs";
                    break;
                case 11:
                    muscleOne = "Biceps";
                    break;
                case 12:
                    muscleOne = "Shoulders";
                    break;
                case 13:
                    muscleOne = "Shoulders";
                    muscleTwo = "Triceps";
                    muscleThree = "Abs";
                    break;
                case 14:
                    muscleOne = "Shoulders";
                    muscleTwo = "Triceps";
                    muscleThree = "Abs";
                    break;
                case 15:
                    muscleOne = "Shoulders";
                    muscleTwo = "Arms";
                    muscleThree = "Abs";
                    break;
                case 16:
                    muscleOne = "Chest";
                    break;
                case 17:
                    muscleOne = "Chest";
                    break;
                case 18:
                    muscleOne = "Triceps";
                    break;
                case 19:
                    muscleOne = "Triceps";
                    muscleTwo = "Chest";
                    muscleThree = "Shoulders";
                    break;
                case 20:
                    muscleOne = "Chest";
                    muscleTwo = "Shoulders";
                    muscleThree = "Triceps";
                    break;
                case 21:
                    muscleOne = "Biceps";
                    muscleTwo = "Triceps";
                    muscleThree = "Shoulders";
                    break;
                case 22:
                    muscleOne = "Shoulders";
                    muscleTwo = "Biceps";
                    muscleThree = "Chest";
                    break;
                case 23:
                    muscleOne = "Shoulders";
                    muscleTwo = "Triceps";
                    muscleThree = "Chest";
                    break;
                case 24:
                    muscleOne = "Shoulders";
                    muscleTwo = "Triceps";
                    muscleThree = "Chest";
                    break;
                case 25:
                    muscleOne = "Triceps";
                    break;
                case 26:
                    muscleOne = "Triceps";
                    break;
                case 27:
                    muscleOne = "Shoulders";
                    muscleTwo = "Upper Back";
                    break;
                case 28:
                    muscleOne = "Triceps";
                    break;
                case 29:
                    muscleOne = "Triceps";
                    break;
                case 30:
                    muscleOne = "Shoulders";
                    muscleTwo = "Upper Back";
                    break;
            }
        }
        String musclesLabelText = "";
        // The layout is chosen by the second name first, so an empty second name means one muscle.
        // Example for exercise 5: firstBullet, Back, divider, Biceps, divider, Shoulders,
        // lastBullet.
        if (muscleTwo.length() == 0) {
            // One muscle listed.
            musclesLabelText = musclesLabelText + firstBullet + muscleOne + lastBullet;
        }
        else if (muscleThree.length() == 0) {
            // Two muscles listed.
            musclesLabelText = musclesLabelText + firstBullet + muscleOne + dividerString + muscleTwo + lastBullet;
        }
        else {
            // Three muscles listed.
            musclesLabelText = musclesLabelText + firstBullet + muscleOne + dividerString + muscleTwo + dividerString + muscleThree + lastBullet;
        }
        if (instructionsEnabled == true) {
            targetMusclesLabel.setText(musclesLabelText);
        }
        else {
            targetMusclesTwoLabel.setText(musclesLabelText);
        }
        // Sizes of 48, 36 or 24 dp are used for stored widths from 640, from 480, and below; only
        // the instructions label is resized and shrunk.
        float dpWidth = preferences.getFloat("dpWidthKey", 320);
        int targetTextSize = 24;
        if (dpWidth >= 640) {
            targetTextSize = 48;
        } else if (dpWidth >= 480) {
            targetTextSize = 36;
        }
        if (instructionsEnabled == true) {
            targetMusclesLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, targetTextSize);
            shrinkTextToFit(targetMusclesLabel);
        }
        // Visibility changes only in portrait; in landscape, layoutLandscapeMedia hides both
        // muscle labels.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (instructionsEnabled == true) {
                targetMusclesLabel.setVisibility(View.VISIBLE);
                targetMusclesTwoLabel.setVisibility(View.INVISIBLE);
            }
            else {
                targetMusclesLabel.setVisibility(View.INVISIBLE);
                targetMusclesTwoLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Exercise 3, reached forward from 2 and backward from 4.
     */
    private void startTricepExtensionRight() {
        startFadeIn();
        requestAudioFocus();
        exerciseSequence = 3;
        workoutComplete = false;
        updateRemainingDisplay();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        prepareVideo();
    }

    /**
     * Requests transient focus that lets other audio duck, only when sound is enabled. The result
     * is only logged, so the sounds play either way; onCompletion and onStop abandon the focus.
     */
    private void requestAudioFocus() {
        if (soundEnabled == true) {
            int result = audioManager.requestAudioFocus(this,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request transient focus that lets other audio duck.
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);

            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.d("granted", "workoutt granted");
            }
            else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                Log.d("denied", "workoutt denied");
            }
        }
    }

    /**
     * Exercise 16, reached forward from 15 and backward from 17.
     */
    private void startChestFly() {
        startFadeIn();
        requestAudioFocus();
        exerciseSequence = 16;
        workoutComplete = false;
        updateRemainingDisplay();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        prepareVideo();
    }

    /**
     * Exercise 18, reached forward from 17 and backward from 19.
     */
    private void startSkullCrushers() {
        startFadeIn();
        requestAudioFocus();
        exerciseSequence = 18;
        workoutComplete = false;
        updateRemainingDisplay();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        prepareVideo();
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Exercise 6, reached forward from 5 and backward from 7.
     */
    private void startFrontRaises() {
        startFadeIn();
        requestAudioFocus();
        exerciseSequence = 6;
        workoutComplete = false;
        updateRemainingDisplay();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        prepareVideo();
    }

    /**
     * Exercise 8, reached forward from 7 and backward from 9.
     */
    private void startHalfPushups() {
        startFadeIn();
        requestAudioFocus();
        exerciseSequence = 8;
        workoutComplete = false;
        updateRemainingDisplay();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        prepareVideo();
    }

    /**
     * Animates the spinner only while the ready, set or go label is visible. The 360 degree end
     * angle makes the RotateDrawable turn a full circle, which resetSpinner undoes.
     */
    private void showSpinnerIfReady() {
        if (readySetGoLabel.getVisibility() == View.VISIBLE) {
            RotateDrawable rotateDrawable = (RotateDrawable) spinner.getIndeterminateDrawable();
            rotateDrawable.setToDegrees(360);
            spinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Timer tasks run on the timer's own thread, so each tick is handed to the UI thread, where
     * all counter and view changes happen.
     */
    private void tickOnUiThread() {
        runOnUiThread(tickRunnable);
    }

    /**
     * Size changes need no handling; the media layout is done once in onWindowFocusChanged.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Exercise 11, the first of the second block and where selection 1 begins. Stepping back from
     * 11 or 12 returns here.
     */
    private void startHammerCurls() {
        startFadeIn();
        requestAudioFocus();
        exerciseSequence = 11;
        workoutComplete = false;
        updateRemainingDisplay();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        prepareVideo();
    }

    /**
     * Hides the spinner and stops its rotation, so a later showSpinnerIfReady starts from a known
     * angle.
     */
    private void hideSpinner() {
        spinner.setVisibility(View.INVISIBLE);
        resetSpinner();
    }

    /**
     * Plays on fadeView at each exercise start; onAnimationEnd hides the view afterwards.
     */
    private void startFadeIn() {
        fadeView.startAnimation(fadeInAnimation);
    }

    /**
     * Exercise 9, reached forward from 8 and backward from 10.
     */
    private void startHighSidePlankRight() {
        startFadeIn();
        requestAudioFocus();
        exerciseSequence = 9;
        workoutComplete = false;
        updateRemainingDisplay();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        prepareVideo();
    }

    /**
     * Exercise 10, the last of the first block. Its next step is finishWorkout, and the count of
     * 30 during it loads the interstitial.
     */
    private void startHighSidePlankLeft() {
        startFadeIn();
        requestAudioFocus();
        exerciseSequence = 10;
        workoutComplete = false;
        updateRemainingDisplay();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        prepareVideo();
    }

    /**
     * Started at the last exercise second after fadeView is made visible.
     */
    private void startFadeOut() {
        fadeView.startAnimation(fadeOutAnimation);
    }

    /**
     * Exercise 13, reached forward from 12 and backward from 14.
     */
    private void startOneArmPushupRight() {
        startFadeIn();
        requestAudioFocus();
        exerciseSequence = 13;
        workoutComplete = false;
        updateRemainingDisplay();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        prepareVideo();
    }

    /**
     * Exercise 15, reached forward from 14 and backward from 16.
     */
    private void startHiLoPlank() {
        startFadeIn();
        requestAudioFocus();
        exerciseSequence = 15;
        workoutComplete = false;
        updateRemainingDisplay();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        prepareVideo();
    }

    /**
     * Exercise 5, reached forward from 4 and backward from 6.
     */
    private void startBentOverRow() {
        startFadeIn();
        requestAudioFocus();
        exerciseSequence = 5;
        workoutComplete = false;
        updateRemainingDisplay();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        prepareVideo();
    }

    /**
     * Exercise 12, reached forward from 11 and backward from 13.
     */
    private void startLateralRaises() {
        startFadeIn();
        requestAudioFocus();
        exerciseSequence = 12;
        workoutComplete = false;
        updateRemainingDisplay();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        prepareVideo();
    }

    /**
     * Exercise 1, where selection 0 begins; stepping back from exercise 1 or 2 lands here.
     */
    private void startOverheadPress() {
        startFadeIn();
        requestAudioFocus();
        exerciseSequence = 1;
        workoutComplete = false;
        updateRemainingDisplay();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        prepareVideo();
    }

    /**
     * Exercise 20, the last of the second block. Its next step is finishWorkout, and stepping back
     * from it goes to 19.
     */
    private void startFullPushups() {
        startFadeIn();
        requestAudioFocus();
        exerciseSequence = 20;
        workoutComplete = false;
        updateRemainingDisplay();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        prepareVideo();
    }

    /**
     * Checks the signed-in account for write access to one Fit data type.
     */
    private boolean hasFitPermissions() {
        FitnessOptions fitOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
                .build();

        // Used by updateCalorieDisplay to choose between the one-time toast and the session push.
        return GoogleSignIn.hasPermissions(GoogleSignIn.getAccountForExtension(this, fitOptions), fitOptions);
    }

    /**
     * The package manager either finds the Fit package or throws NameNotFoundException, which is
     * read as not installed.
     */
    private boolean isGoogleFitInstalled() {
        try {
            getBaseContext().getPackageManager().getPackageInfo("com.google.android.apps.fitness", PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e) {
            Log.d("workouttFit", "workouttFit Fit is not installed");
            return false;
        }
    }

    /**
     * Exercise 14, reached forward from 13 and backward from 15.
     */
    private void startOneArmPushupLeft() {
        startFadeIn();
        requestAudioFocus();
        exerciseSequence = 14;
        workoutComplete = false;
        updateRemainingDisplay();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        prepareVideo();
    }

    /**
     * Adds this workout's seconds to the stored day and week totals. A total continues only while
     * its stored day-of-year or week-of-year number matches today; otherwise it restarts from this
     * workout and the new number is stored.
     */
    private void saveWorkoutProgress() {
        Log.d("workoutt", "workoutt secondsOfWorkoutCompleted = " + secondsCompleted);
        Calendar cal = Calendar.getInstance();
        Log.d("workoutt", "workoutt today date = " + cal);
        int weekNumber = cal.get(Calendar.WEEK_OF_YEAR);
        Log.d("workoutt", "workoutt today week = " + weekNumber);
        int dayNumber = cal.get(Calendar.DAY_OF_YEAR);
        Log.d("workoutt", "workoutt today day = " + dayNumber);
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        int savedWeek = preferences.getInt("savedWeekKey", 0);
        int savedWeekSeconds = preferences.getInt("savedWeekSecondsKey", 0);
        int savedDay = preferences.getInt("savedDayKey", 0);
        int savedDaySeconds = preferences.getInt("savedDaySecondsKey", 0);
        Log.d("workoutt", "workoutt savedWeek = " + savedWeek);
        Log.d("workoutt", "workoutt savedWeekSeconds = " + savedWeekSeconds);
        Log.d("workoutt", "workoutt savedDay = " + savedDay);
        Log.d("workoutt", "workoutt savedDaySeconds = " + savedDaySeconds);
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        preferenceEditor = preferences.edit();
        int newWeekSeconds;
        int newDaySeconds;
        // Example: week 12 stored with 600 seconds plus 300 more in week 12 gives 900; in week 13
        // it gives 300 and stores 13.
        if (savedWeek == weekNumber) {
            newWeekSeconds = savedWeekSeconds + secondsCompleted;
            preferenceEditor.putInt("savedWeekSecondsKey", newWeekSeconds);
        } else {
            newWeekSeconds = 0 + secondsCompleted;
            preferenceEditor.putInt("savedWeekSecondsKey", newWeekSeconds);
            preferenceEditor.putInt("savedWeekKey", weekNumber);
        }
        if (savedDay == dayNumber) {
            newDaySeconds = savedDaySeconds + secondsCompleted;
            preferenceEditor.putInt("savedDaySecondsKey", newDaySeconds);
        } else {
            newDaySeconds = 0 + secondsCompleted;
            preferenceEditor.putInt("savedDaySecondsKey", newDaySeconds);
            preferenceEditor.putInt("savedDayKey", dayNumber);
        }
        preferenceEditor.commit();
    }

    /**
     * Exercise 19, reached forward from 18 and backward from 20.
     */
    private void startReversePlankDips() {
        startFadeIn();
        requestAudioFocus();
        exerciseSequence = 19;
        workoutComplete = false;
        updateRemainingDisplay();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        prepareVideo();
    }

    /**
     * Exercise 4, reached forward from 3 and backward from 5.
     */
    private void startTricepExtensionLeft() {
        startFadeIn();
        requestAudioFocus();
        exerciseSequence = 4;
        workoutComplete = false;
        updateRemainingDisplay();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        prepareVideo();
    }

    /**
     * Starts exercise 1 to 20 by number; any other number does nothing and leaves exerciseSequence
     * as it was.
     */
    private void startExerciseNumber(int exerciseNumber, boolean instantAds) {
        switch (exerciseNumber) {
            case 1:
                startOverheadPress();
                break;
            case 2:
                startBicepCurls();
                break;
            case 3:
                startTricepExtensionRight();
                break;
            case 4:
                startTricepExtensionLeft();
                break;
            case 5:
                startBentOverRow();
                break;
            case 6:
                startFrontRaises();
                break;
            case 7:
                startReverseBridgeDips();
                break;
            case 8:
                startHalfPushups();
                break;
            case 9:
                startHighSidePlankRight();
                break;
            case 10:
                startHighSidePlankLeft();
                break;
            case 11:
                startHammerCurls();
                break;
            case 12:
                startLateralRaises();
                break;
            case 13:
                startOneArmPushupRight();
                break;
            case 14:
                startOneArmPushupLeft();
                break;
            case 15:
                startHiLoPlank();
                break;
            case 16:
                startChestFly();
                break;
            case 17:
                startChestPress();
                break;
            case 18:
                startSkullCrushers();
                break;
            case 19:
                startReversePlankDips();
                break;
            case 20:
                startFullPushups();
                break;
            default:
                break;
        }
    }

    /**
     * Each exercise n leads back to n - 1, except 1 and 11, which restart themselves, so stepping
     * back never crosses into the other block of ten.
     */
    private void startExerciseBefore(int exerciseNumber) {
        switch (exerciseNumber) {
            case 1: startOverheadPress();
                break;
            case 2: startOverheadPress();
                break;
            case 3: startBicepCurls();
                break;
            case 4: startTricepExtensionRight();
                break;
            case 5: startTricepExtensionLeft();
                break;
            case 6: startBentOverRow();
                break;
            case 7: startFrontRaises();
                break;
            case 8: startReverseBridgeDips();
                break;
            case 9: startHalfPushups();
                break;
            case 10: startHighSidePlankRight();
                break;
            case 11: startHammerCurls();
                break;
            case 12: startHammerCurls();
                break;
            case 13: startLateralRaises();
                break;
            case 14: startOneArmPushupRight();
                break;
            case 15: startOneArmPushupLeft();
                break;
            case 16: startHiLoPlank();
                break;
            case 17: startChestFly();
                break;
            case 18: startChestPress();
                break;
            case 19: startSkullCrushers();
                break;
            case 20: startReversePlankDips();
                break;
        }
    }

    /**
     * Sequence 0 or any unmatched value does nothing.
     */
    private void startNextExercise() {
        // The tenth and twentieth exercises end their workouts.
        switch (exerciseSequence) {
            case 1: startBicepCurls();
                break;
            case 2: startTricepExtensionRight();
                break;
            case 3: startTricepExtensionLeft();
                break;
            case 4: startBentOverRow();
                break;
            case 5: startFrontRaises();
                break;
            case 6: startReverseBridgeDips();
                break;
            case 7: startHalfPushups();
                break;
            case 8: startHighSidePlankRight();
                break;
            case 9: startHighSidePlankLeft();
                break;
            case 10: finishWorkout();
                break;
            case 11: startLateralRaises();
                break;
            case 12: startOneArmPushupRight();
                break;
            case 13: startOneArmPushupLeft();
                break;
            case 14: startHiLoPlank();
                break;
            case 15: startChestFly();
                break;
            case 16: startChestPress();
                break;
            case 17: startSkullCrushers();
                break;
            case 18: startReversePlankDips();
                break;
            case 19: startFullPushups();
                break;
            case 20: finishWorkout();
                break;
        }
    }

    /**
     * Marks the splash as showing, both in preferences and on the application. It slides the
     * foreground in from the right over one second, then waits before calling hideSplashScreen.
     */
    public void showSplashScreen() {
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        preferenceEditor = preferences.edit();
        preferenceEditor.putBoolean("splashScreenIsShowingKey", true);
        app.appOpenAdShown = true;
        preferenceEditor.commit();
        findViewById(R.id.splashBackground).setClickable(true);
        findViewById(R.id.splashBackground).setAlpha(1f);
        findViewById(R.id.splashBackground).setVisibility(View.VISIBLE);
        findViewById(R.id.splashForeground).setVisibility(View.VISIBLE);
        // The offset is 2000 times the stored density, in pixels.
        int distance = (int) (2000 * density);


        findViewById(R.id.splashForeground).setTranslationX(distance);

        app.sessionStart = new Date();
        findViewById(R.id.splashForeground).animate()
                .translationXBy(-distance)
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                        // The wait comes from splashScreenDelayKey in seconds, and 0 or less keeps
                        // 5000 ms. Example: 2.5 gives 2500 ms.
                        float apiDelay = preferences.getFloat("splashScreenDelayKey", 0.0f);
                        long delay = 5000;
                        if (apiDelay > 0) {
                            delay = (long) (apiDelay * 1000);
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideSplashScreen();
                            }
                        }, delay);
                    }
                });

    }

    /**
     * Sizes the video surface, its border image and the fade overlay to the same 16:9 box and
     * centers it with margins. The box fills the screen width, or the height when the full width
     * would make it too tall. It also hides the name, muscle and hint labels, which are shown only
     * in portrait.
     */
    public void layoutLandscapeMedia() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = getResources().getDisplayMetrics().density;
        RelativeLayout rootView = findViewById(R.id.rootViewExercise);
        // The sides come from the measured root view, so this only gives useful sizes after
        // layout, as when onWindowFocusChanged calls it.
        float longSideDp = Math.max(rootView.getWidth() / density, rootView.getHeight() / density);
        float shortSideDp = Math.min(rootView.getWidth() / density, rootView.getHeight() / density);
        float frameWidthDp = Math.max(longSideDp, shortSideDp);
        float frameHeightDp = Math.min(longSideDp, shortSideDp);

        // Fit a 16:9 video into the frame, letterboxed or pillarboxed.
        double videoWidthDp = Math.round(frameWidthDp);
        // Example: 1280 by 800 dp gives a 1280 by 720 video with 40 dp above and below.
        double videoHeightDp = Math.round(videoWidthDp / 1.77778);
        double frameHeight = frameHeightDp;
        double verticalMarginDp = (frameHeight - videoHeightDp) / 2.0;
        double horizontalMarginDp = 0.0;
        // Example: at 800 by 360 dp the full width would need 450 dp of height, so the video
        // becomes 640 by 360 with 80 dp on each side.
        if (videoHeightDp > frameHeight) {
            videoHeightDp = Math.round(frameHeightDp);
            videoWidthDp = Math.round(1.77778 * videoHeightDp);
            horizontalMarginDp = Math.round((frameWidthDp - videoWidthDp) / 2.0);
            verticalMarginDp = 0.0;
        }
        // In landscape these labels are hidden; updateHints and updateTargetMuscles change
        // visibility only in portrait.
        exerciseNameLabel.setVisibility(View.INVISIBLE);
        targetMusclesLabel.setVisibility(View.INVISIBLE);
        targetMusclesTwoLabel.setVisibility(View.INVISIBLE);
        hintsLabel.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams layoutParamsBorderButton = (RelativeLayout.LayoutParams) borderImage.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsSurface = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsFadeView = (RelativeLayout.LayoutParams) fadeView.getLayoutParams();
        double scale = density;
        // Margins and sizes are converted from dp to px with the live density.
        int verticalMargin = (int) (verticalMarginDp * scale);
        int horizontalMargin = (int) (horizontalMarginDp * scale);
        int videoWidth = (int) (videoWidthDp * scale);
        int videoHeight = (int) (videoHeightDp * scale);
        layoutParamsBorderButton.topMargin = verticalMargin;
        layoutParamsBorderButton.bottomMargin = verticalMargin;
        layoutParamsBorderButton.leftMargin = horizontalMargin;
        layoutParamsBorderButton.rightMargin = horizontalMargin;
        layoutParamsBorderButton.width = videoWidth;
        layoutParamsBorderButton.height = videoHeight;
        borderImage.setLayoutParams(layoutParamsBorderButton);
        layoutParamsSurface.topMargin = verticalMargin;
        layoutParamsSurface.bottomMargin = verticalMargin;
        layoutParamsSurface.leftMargin = horizontalMargin;
        layoutParamsSurface.rightMargin = horizontalMargin;
        layoutParamsSurface.width = videoWidth;
        layoutParamsSurface.height = videoHeight;
        surfaceView.setLayoutParams(layoutParamsSurface);
        layoutParamsFadeView.topMargin = verticalMargin;
        layoutParamsFadeView.bottomMargin = verticalMargin;
        layoutParamsFadeView.leftMargin = horizontalMargin;
        layoutParamsFadeView.rightMargin = horizontalMargin;
        layoutParamsFadeView.width = videoWidth;
        layoutParamsFadeView.height = videoHeight;
        fadeView.setLayoutParams(layoutParamsFadeView);
    }

    /**
     * Makes the 16:9 video a third wider than the screen's short side and uses negative side
     * margins, so equal parts hang off both edges. The border image extends a border of 5 dp times
     * the size factor beyond each side and is 10 dp times the factor taller.
     */
    public void layoutPortraitMedia() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = getResources().getDisplayMetrics().density;
        RelativeLayout rootView = findViewById(R.id.rootViewExercise);
        float longSideDp = Math.max(rootView.getWidth() / density, rootView.getHeight() / density);
        float shortSideDp = Math.min(Math.min(rootView.getWidth() / density, rootView.getHeight() / density), longSideDp);
        float sizeFactor;
        if (shortSideDp >= 640) {
            sizeFactor = 2.0f;
        } else if (shortSideDp >= 480) {
            sizeFactor = 1.5f;
        } else {
            sizeFactor = 1.0f;
        }
        // The video is wider than the screen and cropped equally on both sides.
        double frameWidthDp = shortSideDp;
        // Example at 360 dp wide: the video is round(479.9988) = 480 by 270 dp and hangs 60 dp off
        // each side.
        double videoWidthDp = Math.round(1.33333 * frameWidthDp);
        double videoHeightDp = Math.round(videoWidthDp / 1.77778);
        RelativeLayout.LayoutParams layoutParamsBorderButton = (RelativeLayout.LayoutParams) borderImage.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsSurface = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsFadeView = (RelativeLayout.LayoutParams) fadeView.getLayoutParams();
        // The overhang on each side is half the extra width.
        double overhangDp = (videoWidthDp - frameWidthDp) / 2.0;
        double borderDp = 5.0f * sizeFactor;
        double scale = density;
        // Example with factor 1: the border image is 490 by 280 dp with side margins of -65 dp.
        layoutParamsBorderButton.leftMargin = layoutParamsBorderButton.rightMargin = (int) (-(overhangDp + borderDp) * scale);
        layoutParamsBorderButton.width = (int) ((2 * borderDp + videoWidthDp) * scale);
        layoutParamsBorderButton.height = (int) ((sizeFactor * 10.0f + videoHeightDp) * scale);
        borderImage.setLayoutParams(layoutParamsBorderButton);
        int sideMargin = (int) (-overhangDp * scale);
        layoutParamsSurface.leftMargin = sideMargin;
        layoutParamsSurface.rightMargin = sideMargin;
        int videoWidth = layoutParamsSurface.width = (int) (videoWidthDp * scale);
        int videoHeight = layoutParamsSurface.height = (int) (videoHeightDp * scale);
        surfaceView.setLayoutParams(layoutParamsSurface);
        layoutParamsFadeView.leftMargin = sideMargin;
        layoutParamsFadeView.rightMargin = sideMargin;
        layoutParamsFadeView.width = videoWidth;
        layoutParamsFadeView.height = videoHeight;
        fadeView.setLayoutParams(layoutParamsFadeView);
    }

    /**
     * Ends both fades by hiding the overlay.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        Log.d("onAnimationEnd", "onAnimationEnd called");
        fadeView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Focus changes are ignored, so a loss of focus neither pauses nor ducks the sounds.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    /**
     * Dispatches by view id to the pause, play, skip, settings, share, rating, social and store
     * actions.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.pauseButton) {
            pauseWorkout();
        }
        else if (view.getId() == R.id.playButton) {
            resumeWorkout();
        }
        else if (view.getId() == R.id.skipForwardButton) {
            skipForward();
        }
        else if (view.getId() == R.id.skipBackwardButton) {
            skipBackward();
        }
        else if (view.getId() == R.id.settingsButton) {
            // Settings open for a result with a slide-up transition; onResume reloads the calorie
            // settings when the finished screen is showing.
            startActivityForResult(new Intent(view.getContext(), Settings_Activity.class), 0);
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
        else if (view.getId() == R.id.rateButton) {
            rateApp();
        }
        else if (view.getId() == R.id.facebookButton) {
            openFacebook();
        }
        else if (view.getId() == R.id.twitterButton) {
            // Both twitterButton and instagramLargeButton lead to openInstagram; closeButton hides
            // the large Instagram button along with itself.
            openInstagram();
        }
        else if (view.getId() == R.id.shareButton) {
            shareWorkout();
        }
        else if (view.getId() == R.id.instagramLargeButton) {
            openInstagram();
        }
        else if (view.getId() == R.id.closeButton) {
            instagramLargeButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        }
        else if (view.getId() == R.id.getDWFreeButton) {
            // The two store buttons follow rateApp's pattern for other apps' store pages, without
            // marking anything as rated.
            if (AApplication.getInstance().admobEnabled == true) {
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pelbetor.dailyworkoutsfree");

                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    myAppLinkToMarket.setPackage("com.android.vending");
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pelbetor.dailyworkoutsfree");
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            }
            else if (AApplication.getInstance().amazonBuild == true) {
                try{
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=com.pelbetor.dailyworkoutsfree")));
                }
                catch (ActivityNotFoundException e) {
                    showAmazonNotFoundToast();
                }
            }
        }
        else if (view.getId() == R.id.getFullButton) {
            if (AApplication.getInstance().admobEnabled == true) {
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pelbetor.dailyworkoutspaid");

                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    myAppLinkToMarket.setPackage("com.android.vending");
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pelbetor.dailyworkoutspaid");
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            }
            else if (AApplication.getInstance().amazonBuild == true) {
                try{
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=com.pelbetor.dailyworkoutspaid")));
                }
                catch (ActivityNotFoundException e) {
                    showAmazonNotFoundToast();
                }
            }
        }
    }

    /**
     * Only the end of a cue releases audio focus, since the video player has no completion
     * listener. Because onError returns false, an audio error also arrives here.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == audioPlayer) {
            Log.d("onCompletion", "workoutt audio onCompletion called");
            audioManager.abandonAudioFocus(this);
        }
    }

    /**
     * Binds the views and listeners, loads the fade animations and reads the saved workout state.
     * The workout itself starts in surfaceCreated once the video surface exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exercise);
        Log.d("onCreate", "workoutt onCreate called");
        applyFullscreenFlags();
        app = (AApplication) getApplication();
        exerciseLayout = findViewById(R.id.exerciseLayout);
        exerciseLayout.setKeepScreenOn(true);
        instagramLargeButton = findViewById(R.id.instagramLargeButton);
        instagramLargeButton.setOnClickListener(this);
        closeButton = findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);
        spinner = findViewById(R.id.spinner);
        settingsButton = findViewById(R.id.settingsButton);
        settingsButton.setOnClickListener(this);
        scrollView = findViewById(R.id.scrollView);
        pauseButton = findViewById(R.id.pauseButton);
        pauseButton.setOnClickListener(this);
        playButton = findViewById(R.id.playButton);
        playButton.setOnClickListener(this);
        skipForwardButton = findViewById(R.id.skipForwardButton);
        skipForwardButton.setOnClickListener(this);
        skipBackwardButton = findViewById(R.id.skipBackwardButton);
        skipBackwardButton.setOnClickListener(this);
        borderImage = findViewById(R.id.borderButton);
        fadeView = findViewById(R.id.fadeView);
        workoutCompletedLayout = findViewById(R.id.workoutCompletedLayout);
        facebookButton = findViewById(R.id.facebookButton);
        facebookButton.setOnClickListener(this);
        twitterButton = findViewById(R.id.twitterButton);
        twitterButton.setOnClickListener(this);
        shareButton = findViewById(R.id.shareButton);
        shareButton.setOnClickListener(this);
        rateButton = findViewById(R.id.rateButton);
        rateButton.setOnClickListener(this);
        getFullButton = findViewById(R.id.getFullButton);
        getFullButton.setOnClickListener(this);
        getFullButton.setText(R.string.GET_FULL_VERSION);
        getDWFreeButton = findViewById(R.id.getDWFreeButton);
        getDWFreeButton.setOnClickListener(this);
        calorieTitle = findViewById(R.id.calorieTitle);
        calorieWorkoutTitle = findViewById(R.id.calorieThisWorkoutTitle);
        calorieTodayTitle = findViewById(R.id.calorieTodayTitle);
        calorieWeekTitle = findViewById(R.id.calorieThisWeekTitle);
        calorieWorkoutDisplay = findViewById(R.id.calorieThisWorkoutDisplay);
        calorieTodayDisplay = findViewById(R.id.calorieTodayDisplay);
        calorieWeekDisplay = findViewById(R.id.calorieThisWeekDisplay);
        calorieNote = findViewById(R.id.calorieNote);
        exerciseTimeDisplay = findViewById(R.id.exerciseTimeDisplay);
        remainingExercisesDisplay = findViewById(R.id.remainingExercisesDisplay);
        readySetGoLabel = findViewById(R.id.readySetGoLabel);
        exerciseNameLabel = findViewById(R.id.exerciseNameLabel);
        targetMusclesLabel = findViewById(R.id.targetMusclesLabel);
        targetMusclesTwoLabel = findViewById(R.id.targetMusclesTwoLabel);
        hintsLabel = findViewById(R.id.hintsLabel);
        handler = new Handler();
        surfaceView = findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        fadeInAnimation = AnimationUtils.loadAnimation(Exercise_Activity.this, R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(Exercise_Activity.this, R.anim.fade_out);
        fadeInAnimation.setAnimationListener(this);
        fadeOutAnimation.setAnimationListener(this);
        new Random();
        scrollView.setVerticalFadingEdgeEnabled(false);
        scrollView.setFocusable(false);
        layoutDone = false;
        // The saved sequence, counter and label texts let surfaceCreated resume a running workout
        // after the activity is recreated.
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        exerciseSequence = preferences.getInt("sequenceintkey", 0);
        exerciseCounter = preferences.getInt("counterintkey", 0);
        workoutComplete = preferences.getBoolean("workoutiscompletekey", false);
        exercisesRemaining = preferences.getString("exercisesremainingkey", "");
        exerciseName = preferences.getString("exercisenamekey", "");
        targetMuscles = preferences.getString("targetmuscleskey", "");
        targetMusclesTwo = preferences.getString("targetmuscles2key", "");
        hintsText = preferences.getString("hintskey", "");
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Width and density come from preferences rather than the live display.
        dpWidth = preferences.getFloat("dpWidthKey", 320);
        density = preferences.getFloat("densityKey", 1.0f);
        try {
            // An exception thrown while starting the remote load falls back to the bundled image.
            Picasso.get().load("https://maker.example/appimages/instagram_image.png").into(instagramLargeButton);
        }
        catch ( Exception e) {
            // On failure, load the offline default.
            Picasso.get().load(R.drawable.instagram_image).into(instagramLargeButton);
        }
    }

    /**
     * Stops ticking and releases both players, nulling the fields so later checks see no player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("onDestroy", "workoutt onDestroy called");
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    /**
     * Returning false leaves the error unhandled, which makes MediaPlayer call the completion
     * listener; for the audio player that abandons focus.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        boolean eventHandled = false;
        if (mp == videoPlayer) {
            Log.d("videoError", "workoutt videoError called");
            eventHandled = false;
        }
        else if (mp == audioPlayer) {
            Log.d("audioError", "workoutt audioError called");
            eventHandled = false;
        }
        return eventHandled;
    }

    /**
     * Removes the banner and saves state. While a workout runs, it pauses the workout and stores
     * the sequence, counter, label texts and seconds so surfaceCreated can restore them; otherwise
     * only the finished flag and seconds are stored.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d("onPause", "workoutt onPause called");
        try {
            app.removeBanner();
        } catch (Exception e) {
            // Do nothing.
        }
        exerciseLayout.setKeepScreenOn(false);
        // onStop repeats this saving, so state is stored even when only one of the two runs before
        // the process ends.
        if (running == true) {
            pauseWorkout();
            preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            preferenceEditor = preferences.edit();
            preferenceEditor.putInt("sequenceintkey", exerciseSequence);
            preferenceEditor.putInt("counterintkey", exerciseCounter);
            preferenceEditor.putBoolean("workoutiscompletekey", workoutComplete);
            preferenceEditor.putString("exercisesremainingkey", remainingExercisesDisplay.getText().toString());
            preferenceEditor.putString("exercisenamekey", exerciseNameLabel.getText().toString());
            preferenceEditor.putString("targetmuscleskey", targetMusclesLabel.getText().toString());
            preferenceEditor.putString("targetmuscles2key", targetMusclesTwoLabel.getText().toString());
            preferenceEditor.putString("hintskey", hintsLabel.getText().toString());
            preferenceEditor.putInt("secondsOfWorkoutCompletedKey", secondsCompleted);
            preferenceEditor.commit();
        }
        else {
            preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            preferenceEditor = preferences.edit();
            preferenceEditor.putBoolean("workoutiscompletekey", workoutComplete);
            preferenceEditor.putInt("secondsOfWorkoutCompletedKey", secondsCompleted);
            preferenceEditor.commit();
        }
    }

    /**
     * Starts whichever player finished preparing; a player that no longer matches either field is
     * left alone.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp == videoPlayer) {
            Log.d("onPrepared", "workoutt video onPrepared called");
            videoPlayer.start();
        }
        else if (mp == audioPlayer) {
            Log.d("onPrepared", "workoutt audio onPrepared called");
            audioPlayer.start();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Restores fullscreen and the banner. On the finished screen it reloads the calorie settings
     * and redraws the panel, which may also retry Google Fit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("onResume", "workoutt onResume called");
        applyFullscreenFlags();
        try {
            app.addBannerToLayout(findViewById(R.id.adLayout));
        } catch (Exception e) {
            // Do nothing.
        }
        // The finished screen lets the screen sleep, and an active workout keeps it on.
        if (workoutCompletedLayout.getVisibility() == View.VISIBLE) {
            loadCalorieSettings();
            updateCalorieDisplay();
            exerciseLayout.setKeepScreenOn(false);
        }
        else {
            exerciseLayout.setKeepScreenOn(true);
        }
    }

    /**
     * Clears pontiflexinitialkey in preferences and reads the instructions setting.
     */
    @Override
    protected void onStart() {
        super.onStart();
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        preferenceEditor = preferences.edit();
        preferenceEditor.putBoolean("pontiflexinitialkey", false);
        preferenceEditor.commit();
        Log.d("workoutt", "workoutt Activity 2 onStart called");
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Read on every start, so a change made in settings applies when the activity returns.
        instructionsEnabled = preferences.getBoolean("instructionsSettingKey", false);
    }

    /**
     * Hides the Instagram prompt and saves state as onPause does, then cancels the timer, releases
     * the audio player and gives up audio focus.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d("onStop", "workoutt onStop called");
        instagramLargeButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        if (running == true) {
            pauseWorkout();
            preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            preferenceEditor = preferences.edit();
            preferenceEditor.putInt("sequenceintkey", exerciseSequence);
            preferenceEditor.putInt("counterintkey", exerciseCounter);
            preferenceEditor.putBoolean("workoutiscompletekey", workoutComplete);
            preferenceEditor.putString("exercisesremainingkey", remainingExercisesDisplay.getText().toString());
            preferenceEditor.putString("exercisenamekey", exerciseNameLabel.getText().toString());
            preferenceEditor.putString("targetmuscleskey", targetMusclesLabel.getText().toString());
            preferenceEditor.putString("targetmuscles2key", targetMusclesTwoLabel.getText().toString());
            preferenceEditor.putString("hintskey", hintsLabel.getText().toString());
            preferenceEditor.putInt("secondsOfWorkoutCompletedKey", secondsCompleted);
            preferenceEditor.commit();
        }
        else {
            preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            preferenceEditor = preferences.edit();
            preferenceEditor.putBoolean("workoutiscompletekey", workoutComplete);
            preferenceEditor.putInt("secondsOfWorkoutCompletedKey", secondsCompleted);
            preferenceEditor.commit();
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        // The video player is not released here; surfaceDestroyed handles it with its surface.
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        audioManager.abandonAudioFocus(this);
    }

    /**
     * Lays out the media and shrinks the panel texts on the first focus change, when the views
     * have been measured; layoutDone keeps later focus changes from redoing this.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d("workouttonLayout", "workoutt onWindowFocusChanged called");
        int wideScreenDp = 728;
        if (layoutDone == false) {
            RelativeLayout rootView = findViewById(R.id.rootViewExercise);
            // The orientation used here comes from the measured root size.
            if (rootView.getMeasuredWidth() > rootView.getMeasuredHeight()) {
                layoutLandscapeMedia();
            }
            else {
                layoutPortraitMedia();
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) settingsButton.getLayoutParams();
            RelativeLayout.LayoutParams scrollViewLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            // In portrait, widths of 728 dp and up get fixed 100 dp bottom margins; narrower ones
            // leave room for app.adHeight plus 7 dp.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (dpWidth >= wideScreenDp) {
                    scrollViewLayoutParams.bottomMargin = (int) (100 * density);
                    scrollView.setLayoutParams(scrollViewLayoutParams);
                    layoutParams.bottomMargin = (int) (100 * density);
                    settingsButton.setLayoutParams(layoutParams);
                } else {
                    scrollViewLayoutParams.bottomMargin = (int) (app.adHeight + 7 * density);
                    scrollView.setLayoutParams(scrollViewLayoutParams);
                    layoutParams.bottomMargin = (int) (app.adHeight + 7 * density);
                    settingsButton.setLayoutParams(layoutParams);
                }
            }
            shrinkTextToFit(calorieTitle);
            shrinkTextToFit(calorieWorkoutTitle);
            shrinkTextToFit(calorieTodayTitle);
            shrinkTextToFit(calorieWeekTitle);
            shrinkTextToFit(calorieNote);
            shrinkTextToFit(getFullButton);
            shrinkTextToQuarterWidth(getDWFreeButton);
            // The free-app button shows only in portrait and while showGetDWFreeButtonIntKey is 1,
            // which is also its default.
            if (preferences.getInt("showGetDWFreeButtonIntKey", 1) == 1 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getDWFreeButton.setVisibility(View.VISIBLE);
            }
            else {
                getDWFreeButton.setVisibility(View.INVISIBLE);
            }
        }
        layoutDone = true;
    }

    /**
     * Clears the showing flags, slides the foreground a further 2000 times the stored density to
     * the left and fades the background. Each view is set to GONE when its own animation ends.
     */
    public void hideSplashScreen() {
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        preferenceEditor = preferences.edit();
        preferenceEditor.putBoolean("splashScreenIsShowingKey", false);
        app.appOpenAdShown = false;
        preferenceEditor.commit();
        int distance = (int) (2000 * density);
        findViewById(R.id.splashForeground).animate()
                .translationXBy(-distance)
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        findViewById(R.id.splashForeground).setVisibility(View.GONE);
                    }
                });

        findViewById(R.id.splashBackground).animate()
                .alpha(0f)
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        findViewById(R.id.splashBackground).setVisibility(View.GONE);
                    }
                });
    }

    /**
     * AdMob builds hide the status bar on API 16 and up. Amazon builds keep the system UI visible
     * on devices whose manufacturer is Amazon and hide it elsewhere. Called from onCreate and
     * onResume.
     */
    @SuppressLint("InlinedApi")
    private void applyFullscreenFlags() {
        if (AApplication.getInstance().admobEnabled == true) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().getDecorView().
                        setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
        else if (AApplication.getInstance().amazonBuild == true) {
            if (Build.MANUFACTURER.equals("Amazon")) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getWindow().getDecorView().
                            setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }
        }
    }

    /**
     * Loads an interstitial for the build's ad unit and keeps it in interstitialAd. Its dismiss
     * callback then chooses between a rating prompt and the Instagram button.
     */
    private void loadInterstitialAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            // The Amazon build flag picks which ad unit id the application provides.
            InterstitialAd.load(this, AApplication.getInstance().amazonBuild ? AApplication.getInstance().amazonInterstitialAdUnitId : AApplication.getInstance().interstitialAdUnitId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.i("workoutt", "admobInterstitial onAdLoaded " + loadAdError.getMessage());
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                    Log.i("workoutt", "admobInterstitial onAdLoaded");
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d("workoutt", "admobInterstitial The ad was dismissed.");
                            preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                            if (workoutComplete == true) {
                                // First choice is a rating prompt when
                                // ratePopupAfterCompletionIntKey is non-zero, equals the completed
                                // count and the app is not yet rated. Example: a setting of 4
                                // prompts after the fourth workout. AdMob builds use the review
                                // flow, others the dialog.
                                if (preferences.getInt("ratePopupAfterCompletionIntKey", 0) != 0
                                        && preferences.getBoolean("hasAlreadyRatedKey", false) == false
                                        && preferences.getInt("ratePopupAfterCompletionIntKey", 0) == completedWorkoutCount) {
                                    try {
                                        if (AApplication.getInstance().admobEnabled == true) {
                                            handler.postDelayed(reviewRunnable, 100);
                                        } else {
                                            handler.postDelayed(rateDialogRunnable, 100);
                                        }
                                    } catch (Exception e) {
                                        // Do nothing.
                                    }
                                }
                                else if (preferences.getInt("showInstagramButtonIntKey", 0) == 1
                                        && completedWorkoutCount == 3
                                        && Locale.getDefault().getLanguage().equals("en")) {
                                    // Second choice is the Instagram button after the third
                                    // workout, on English devices, when showInstagramButtonIntKey
                                    // is 1.
                                    instagramLargeButton.setVisibility(View.VISIBLE);
                                    closeButton.setVisibility(View.VISIBLE);
                                }
                                else if ((completedWorkoutCount == 2 || completedWorkoutCount == 5 || completedWorkoutCount == 10)
                                        && preferences.getBoolean("hasAlreadyRatedKey", false) == false) {
                                    // Otherwise, users who have not rated are prompted after the
                                    // 2nd, 5th and 10th workouts.
                                    try {
                                        if (AApplication.getInstance().admobEnabled == true) {
                                            handler.postDelayed(reviewRunnable, 100);
                                        } else {
                                            handler.postDelayed(rateDialogRunnable, 100);
                                        }
                                    } catch (Exception e) {
                                        // Do nothing.
                                    }
                                }
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d("workoutt", "admobInterstitial The ad failed to show.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Clearing the field on show keeps showAdRunnable from showing the
                            // same ad twice.
                            interstitialAd = null;
                            Log.d("workoutt", "admobInterstitial The ad was shown.");
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Do nothing.
        }
    }

    /**
     * Starts, resumes or shows the end of a workout once the video surface exists, since the video
     * player draws on it. It reads settings and saved state first, then the intent extras. It then
     * runs one of three paths: a fresh start when not running and a start flag is set, a resume
     * when running, or the finished screen when the workout is complete.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("surfaceCreated", "workoutt surfaceCreated called");
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        soundEnabled = preferences.getBoolean("soundsettingkey", true);
        audioStartEnabled = preferences.getBoolean("startAudioSettingKey", true);
        running = preferences.getBoolean("isrunningkey", false);
        completeWorkout = preferences.getBoolean("completeworkoutkey", true);
        partialWorkout = preferences.getBoolean("partialworkoutkey", false);
        exercisesRemaining = preferences.getString("exercisesremainingkey", "");
        exerciseName = preferences.getString("exercisenamekey", "");
        targetMuscles = preferences.getString("targetmuscleskey", "");
        targetMusclesTwo = preferences.getString("targetmuscles2key", "");
        hintsText = preferences.getString("hintskey", "");
        workoutComplete = preferences.getBoolean("workoutiscompletekey", false);
        secondsCompleted = preferences.getInt("secondsOfWorkoutCompletedKey", 0);
        loadCalorieSettings();
        Log.d("soundsetting", "soundSetting" + soundEnabled);
        // Extras that are absent leave workoutLength, workoutSelected and startFromExercise at
        // their current values.
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            if (intentExtras.containsKey("workoutLengthExtra")) {
                workoutLength = intentExtras.getInt("workoutLengthExtra");
            }
        }
        if (intentExtras != null) {
            if (intentExtras.containsKey("workoutSelectedExtra")) {
                workoutSelected = intentExtras.getInt("workoutSelectedExtra");
            }
        }
        if (intentExtras != null) {
            if (intentExtras.containsKey("startFromExerciseExtra")) {
                startFromExercise = intentExtras.getInt("startFromExerciseExtra");
            }
        }
        Log.d("is_running", "workoutt is_running " + running);
        Log.d("complete_workout", "workoutt complete_workout " + completeWorkout);
        Log.d("partial_workout", "workoutt partial_workout " + partialWorkout);
        // Fresh start: running is stored first, then sequence 0 and a full countdown with ticks
        // from 1000 ms, then the first exercise by selection.
        if (running == false && (completeWorkout == true || partialWorkout == true)) {
            exerciseLayout.setKeepScreenOn(true);
            running = true;
            preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            preferenceEditor = preferences.edit();
            preferenceEditor.putBoolean("isrunningkey", running);
            preferenceEditor.commit();
            exerciseSequence = 0;
            // Example: length 0 with no rest starts at 37, so the first tick gives 36 and plays
            // that exercise's cue.
            if (workoutLength == 0) {
                exerciseCounter = preferences.getInt("restBetweenExercisesSettingKey", 0) + 37;
            }
            else if (workoutLength == 1) {
                exerciseCounter = preferences.getInt("restBetweenExercisesSettingKey", 0) + 52;
            }
            else if (workoutLength == 2) {
                exerciseCounter = preferences.getInt("restBetweenExercisesSettingKey", 0) + 67;
            }
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    tickOnUiThread();
                }
            }, 1000, 1000);
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            showSpinnerIfReady();
            remainingExercisesDisplay.setVisibility(View.VISIBLE);
            targetMusclesLabel.setVisibility(View.VISIBLE);
            targetMusclesTwoLabel.setVisibility(View.VISIBLE);
            hintsLabel.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.VISIBLE);
            skipForwardButton.setVisibility(View.VISIBLE);
            skipBackwardButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            borderImage.setVisibility(View.VISIBLE);
            workoutCompletedLayout.setVisibility(View.INVISIBLE);
            // Selection 0 starts at exercise 1 and selection 1 at exercise 11. A partial start
            // needs the partial flag and is skipped when the complete flag is set with selection
            // 2.
            if (completeWorkout == true && workoutSelected == 0) {
                startExerciseNumber(1, false);
            }
            else if (completeWorkout == true && workoutSelected == 1) {
                startExerciseNumber(11, false);
            }
            else if ((completeWorkout == false || workoutSelected != 2) && partialWorkout == true) {
                startExerciseNumber(startFromExercise, false);
            }
            // The start flags are consumed and stored as false, so a later surfaceCreated takes
            // the resume path.
            completeWorkout = false;
            partialWorkout = false;
            preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            preferenceEditor = preferences.edit();
            preferenceEditor.putBoolean("completeworkoutkey", completeWorkout);
            preferenceEditor.putBoolean("partialworkoutkey", partialWorkout);
            preferenceEditor.commit();
        }
        else if (running == true) {
            // Resume: the saved label texts are put back first.
            exerciseLayout.setKeepScreenOn(true);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setVisibility(View.INVISIBLE);
            hideSpinner();
            playButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.VISIBLE);
            skipForwardButton.setVisibility(View.VISIBLE);
            skipBackwardButton.setVisibility(View.VISIBLE);
            fadeView.setVisibility(View.INVISIBLE);
            remainingExercisesDisplay.setText(exercisesRemaining);
            exerciseNameLabel.setText(exerciseName);
            targetMusclesLabel.setText(targetMuscles);
            targetMusclesTwoLabel.setText(targetMusclesTwo);
            hintsLabel.setText(hintsText);
            // Sequence 0 means the workout finished while the activity was away, so the finished
            // screen is shown instead.
            if (exerciseSequence == 0) {
                exerciseLayout.setKeepScreenOn(false);
                exerciseNameLabel.setText("");
                readySetGoLabel.setVisibility(View.INVISIBLE);
                hideSpinner();
                exerciseTimeDisplay.setVisibility(View.INVISIBLE);
                remainingExercisesDisplay.setVisibility(View.INVISIBLE);
                targetMusclesLabel.setVisibility(View.INVISIBLE);
                targetMusclesTwoLabel.setVisibility(View.INVISIBLE);
                hintsLabel.setVisibility(View.INVISIBLE);
                pauseButton.setVisibility(View.INVISIBLE);
                skipForwardButton.setVisibility(View.INVISIBLE);
                skipBackwardButton.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                borderImage.setVisibility(View.INVISIBLE);
                updateCalorieDisplay();
                surfaceView.setVisibility(View.INVISIBLE);
                fadeView.setVisibility(View.INVISIBLE);
                workoutCompletedLayout.setVisibility(View.VISIBLE);
            }
            else {
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        tickOnUiThread();
                    }
                }, 1000, 1000);
                // The exercise restarts its clip and labels but keeps the saved counter, so the
                // countdown continues from where it stopped.
                startExerciseNumber(exerciseSequence, false);
            }
        }
        else if (workoutComplete == true) {
            // Not running but complete: only the finished screen and calorie panel are shown.
            exerciseLayout.setKeepScreenOn(false);
            exerciseNameLabel.setText("");
            readySetGoLabel.setVisibility(View.INVISIBLE);
            hideSpinner();
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            remainingExercisesDisplay.setVisibility(View.INVISIBLE);
            targetMusclesLabel.setVisibility(View.INVISIBLE);
            targetMusclesTwoLabel.setVisibility(View.INVISIBLE);
            hintsLabel.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.INVISIBLE);
            skipForwardButton.setVisibility(View.INVISIBLE);
            skipBackwardButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            borderImage.setVisibility(View.INVISIBLE);
            updateCalorieDisplay();
            surfaceView.setVisibility(View.INVISIBLE);
            fadeView.setVisibility(View.INVISIBLE);
            workoutCompletedLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The video player is released along with its surface; resumeWorkout or the next exercise
     * start rebuilds it through prepareVideo.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("surfaceDestroyed", "workoutt surfaceDestroyed called");
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    /**
     * These send analytics events through the application's shared FirebaseAnalytics instance,
     * called from finishWorkout.
     */
    public void logWorkoutCompleted() {
        AApplication.firebaseAnalytics.logEvent("aWorkoutWasCompleted", new Bundle());
    }

    /**
     * Attaches the stored super-user flag as a boolean parameter.
     */
    public void logSuperUser(boolean superUser) {
        Bundle params = new Bundle();
        params.putBoolean("superUser", superUser);
        AApplication.firebaseAnalytics.logEvent("isSuperUser", params);
    }

    /**
     * Attaches the stored completed-workout count as an integer parameter.
     */
    public void logWorkoutsCompleted(int workouts) {
        Bundle params = new Bundle();
        params.putInt("workouts", workouts);
        AApplication.firebaseAnalytics.logEvent("workoutsCompleted", params);
    }


}
