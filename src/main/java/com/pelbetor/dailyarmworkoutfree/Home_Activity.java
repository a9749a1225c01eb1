/*
 * Runs the home screen: a splash animation on first creation, then two segmented radio groups that
 * pick a workout length and a workout, which are passed as intent extras to an exercise or
 * exercise-list screen. State is shared through default SharedPreferences, which other screens
 * read, and through the application object, whose flags (bannerPrepared, bannerRequested,
 * saleLinkOpened, appOpenAdShown) stop one-time banner and store-link steps from repeating. A
 * background task fetches parameter JSON into preferences, and remote-config flags decide which
 * promo panel appears when the splash hides. Banner setup runs from the first window focus or an
 * "admobIsInitialized" local broadcast, whichever comes first, and the bottom buttons get margins
 * that keep them clear of the banner.
 */
package com.pelbetor.dailyarmworkoutfree;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbetor.workoutscommonall.SegmentedRadioGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Locale;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Home_Activity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Index 0, 1 or 2 of the checked length button. It is read from the group only when a start
     * button is clicked, then sent as "workoutLengthExtra". If no known button is checked it keeps
     * its previous value, which starts at 0.
     */
    private int workoutLength;
    /**
     * Index 0 or 1 of the checked workout, sent as "workoutSelectedExtra". The three other workout
     * buttons hide both start buttons in onCheckedChanged, so only these two values reach the
     * launch code.
     */
    private int workoutSelected;
    /**
     * Running count of onCreate calls. It is loaded from "numberOfViewDidLoadsKey", incremented
     * and written back on each creation, so the very first creation stores 1.
     */
    private int viewDidLoadsCount;

    /**
     * Copy of "notfirstopenkey" read in onStart. It is false only until the first start writes the
     * sound default and sets the key.
     */
    private boolean notFirstOpen;
    /**
     * Stays false in this screen. onResume writes it to "isrunningkey" so other screens reading
     * that key see that no workout is running while the home screen is in front.
     */
    private boolean isRunning;
    /**
     * completeWorkout and partialWorkout are always written as an opposite pair, just before a
     * workout screen is launched.
     */
    private boolean completeWorkout;
    private boolean partialWorkout;
    private boolean soundSetting;

    /**
     * Slide offset in pixels: 2000 dp times density, set in onCreate when the splash plays. For
     * example, density 3.0 gives 6000 px. hideSplashScreen slides the foreground left by this
     * amount.
     */
    private int splashSlideDistance;

    /**
     * Default preferences and an editor. Most methods fetch both again before use instead of
     * relying on earlier values. Each batch of puts ends with commit(), which writes synchronously
     * on the calling thread.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * The application object, set early in onCreate. It holds the banner, remote config and
     * one-time flags shared with other screens, so it must be set before any callback that reads
     * it runs.
     */
    AApplication app;

    private Button startCompleteWorkoutButton;
    private Button startFromExerciseButton;
    private Button moreAppsButton;
    private Button settingsButton;
    private Button infoButton;
    private Button getFullButton;
    private Button promoImageButton;
    private Button promoCloseButton;

    private RelativeLayout promoView;
    private TextView promoSaleLabel1;
    private TextView promoSaleLabel2;
    private TextView promoYALabel1;
    private TextView promoYALabel2;
    private TextView promoYALabel3;

    private ImageView splashBackground;
    private ImageView splashForeground;

    private SegmentedRadioGroup workoutLengthGroup;
    private SegmentedRadioGroup workoutSelectedGroup;

    private Typeface faTypeface;

    private RadioButton radioLength0Button;
    private RadioButton radioLength1Button;
    private RadioButton radioLength2Button;
    private RadioButton radioSelected0Button;
    private RadioButton radioSelected1Button;
    private RadioButton radioSelected2Button;
    private RadioButton radioSelected3Button;
    private RadioButton radioSelected4Button;
    private RadioButton radioRoutine0Button;
    private RadioButton radioRoutine1Button;
    private RadioButton radioRoutine2Button;

    /**
     * Reset to 0 and stored on every creation. It is overwritten only when the parameter JSON
     * arrives and contains "ratePopupAfterCompletion".
     */
    private int ratePopupAfterCompletion;
    /**
     * Shorter display side in dp, so it is the same in portrait and landscape. For example,
     * 1080×1920 px at density 3.0 gives min(360, 640) = 360, which is below the 728 cut-off used
     * for button margins.
     */
    private float dpWidth;
    private float screenDensity;

    /**
     * Set false in onCreate and true after the first onWindowFocusChanged. Sale-intent handling,
     * banner setup and button sizing therefore run once per activity instance, not on every focus
     * change.
     */
    private boolean windowFocusHandled;

    /**
     * Registered in onCreate for the "admobIsInitialized" action and unregistered in onDestroy. It
     * can arrive before or after the first window focus, and the shared application flags keep the
     * setup it shares with onWindowFocusChanged from running twice.
     */
    private BroadcastReceiver admobReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs the same one-time banner setup as onWindowFocusChanged. Whichever of the two
            // comes first sets bannerPrepared, so the other one skips this step.
            if (!app.bannerPrepared) {
                app.bannerPrepared = true;
                try {
                    // Calling onResume by hand runs its addBannerToLayout step again, so the
                    // banner just prepared is attached without waiting for a real resume. It also
                    // repeats the immersive-mode call and the preference writes in onResume.
                    app.prepareBannerAd();
                    onResume();

                    // Position bottom buttons to not overlap with banner ad
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        RelativeLayout.LayoutParams moreAppsParams = (RelativeLayout.LayoutParams) moreAppsButton.getLayoutParams();
                        RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) infoButton.getLayoutParams();
                        RelativeLayout.LayoutParams settingsParams = (RelativeLayout.LayoutParams) settingsButton.getLayoutParams();

                        // 728 dp is the cut-off between a fixed 100 dp gap and a gap based on
                        // the banner height. At density 2.0 the fixed gap is 200 px.
                        if (dpWidth >= 728) {
                            moreAppsParams.bottomMargin = (int) (100 * (screenDensity));
                            moreAppsButton.setLayoutParams(moreAppsParams);
                            infoParams.bottomMargin = (int) (100 * (screenDensity));
                            infoButton.setLayoutParams(infoParams);
                            settingsParams.bottomMargin = (int) (100 * (screenDensity));
                            settingsButton.setLayoutParams(settingsParams);
                        } else {
                            // app.adHeight is already in pixels, and only the 7 is scaled by
                            // density. For example, with adHeight 50 and density 2.0 the margin is
                            // 50 + 14 = 64 px.
                            moreAppsParams.bottomMargin = (int) (app.adHeight + 7 * (screenDensity));
                            moreAppsButton.setLayoutParams(moreAppsParams);
                            infoParams.bottomMargin = (int) (app.adHeight + 7 * (screenDensity));
                            infoButton.setLayoutParams(infoParams);
                            settingsParams.bottomMargin = (int) (app.adHeight + 7 * (screenDensity));
                            settingsButton.setLayoutParams(settingsParams);
                        }
                    }
                } catch (Exception error) { }
            }

            // bannerRequested guards requestBanner, so a banner is requested at most once, and only
            // after ads have been initialized.
            if (app.adsInitialized && !app.bannerRequested) {
                app.bannerRequested = true;
                try {
                    app.requestBanner();
                } catch (Exception error) { }
            }
        }
    };

    /**
     * Picks system UI flags by build flag. A banner-ad build hides the status bar on API 16 and
     * up. A store build shows the bars on devices whose manufacturer equals the literal checked
     * below, and hides them elsewhere on API 16 and up. If neither flag is set nothing changes. It
     * is also called from onResume, so the chosen flags are set again each time the screen
     * returns.
     */
    @SuppressLint("InlinedApi")
    private void applyImmersiveMode() {
        if (AApplication.getInstance().admobEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        } else if (AApplication.getInstance().amazonBuild) {
            if (Build.MANUFACTURER.equals("Amazon")) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Lowers the text size 1 px per pass until the measured text width is no more than the usable
     * width minus 10 px. For example, a view 300 px wide with 20 px padding on each side has 260
     * px usable, so the text must measure at most 250 px. Empty text measures 0 and needs no pass.
     */
    private void shrinkTextToFit(TextView textView) {
        float widthMax = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        TextPaint textPaint = textView.getPaint();
        Rect bounds = new Rect();
        textPaint.getTextBounds(textView.getText().toString(), 0, textView.getText().toString().length(), bounds);
        int textWidth = bounds.width();
        // With 10 px or less usable (for example before layout) no text fits: the size is left.
        if (widthMax <= 10) {
            return;
        }
        // Each pass measures again with the view's paint after setTextSize, so the loop condition
        // sees the width at the new size.
        while (textWidth > widthMax - 10) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() - 1);
            textView.getPaint().getTextBounds(textView.getText().toString(), 0, textView.getText().toString().length(), bounds);
            textWidth = bounds.width();
        }
    }

    /**
     * Shown when no activity handles the amzn: store scheme.
     */
    private void showAmazonNotFoundToast() {
        Toast.makeText(getApplicationContext(), "Amazon Appstore not found on this device", Toast.LENGTH_SHORT).show();
    }

    /**
     * The three remote-config flags are tested in order, so the first true one decides the panel.
     * The two sale variants show the two sale labels, hide the three other labels and differ only
     * in background. The third variant does the reverse. If no flag is true, the panel's
     * visibility is left unchanged. Any exception from remote config is swallowed.
     */
    private void updatePromoViews() {
        try {
            if (app.remoteConfig.getBoolean("dw_sale_enabled")) {
                promoSaleLabel1.setVisibility(View.VISIBLE);
                promoSaleLabel2.setVisibility(View.VISIBLE);
                promoSaleLabel1.setText(app.remoteConfig.getString("sale_today_only_text"));
                promoSaleLabel2.setText(app.remoteConfig.getString("percent_off_text"));
                promoYALabel1.setVisibility(View.INVISIBLE);
                promoYALabel2.setVisibility(View.INVISIBLE);
                promoYALabel3.setVisibility(View.INVISIBLE);
                promoImageButton.setBackgroundResource(R.drawable.rect);
                promoView.setVisibility(View.VISIBLE);
            } else if(app.remoteConfig.getBoolean("sy_sale_enabled")) {
                promoSaleLabel1.setVisibility(View.VISIBLE);
                promoSaleLabel2.setVisibility(View.VISIBLE);
                promoSaleLabel1.setText(app.remoteConfig.getString("sale_today_only_text"));
                promoSaleLabel2.setText(app.remoteConfig.getString("percent_off_text"));
                promoYALabel1.setVisibility(View.INVISIBLE);
                promoYALabel2.setVisibility(View.INVISIBLE);
                promoYALabel3.setVisibility(View.INVISIBLE);
                promoImageButton.setBackgroundResource(R.drawable.rectyoga);
                promoView.setVisibility(View.VISIBLE);
            } else if(app.remoteConfig.getBoolean("yaclasses_promo_enabled")) {
                promoSaleLabel1.setVisibility(View.INVISIBLE);
                promoSaleLabel2.setVisibility(View.INVISIBLE);
                promoYALabel1.setVisibility(View.VISIBLE);
                promoYALabel2.setVisibility(View.VISIBLE);
                promoYALabel3.setVisibility(View.VISIBLE);
                promoYALabel1.setText(app.remoteConfig.getString("ya_promo_text_1"));
                promoYALabel2.setText(app.remoteConfig.getString("ya_promo_text_2"));
                promoYALabel3.setText(app.remoteConfig.getString("ya_promo_text_3"));
                promoImageButton.setBackgroundResource(R.drawable.rectya);
                promoView.setVisibility(View.VISIBLE);
            }
        } catch (Exception error) { }
    }

    /**
     * Fetches the parameter file on a background thread. onPostExecute then runs on the main
     * thread, where it stores the parsed values in preferences.
     */
    private class ParametersFetchTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return fetchParametersJson();
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("workoutt", "workoutt onPostExecute result = " + result);
            // fetchParametersJson returns "" rather than null on every failure, so an empty result
            // means the fetch failed and nothing is stored.
            if (result.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt and getDouble throw JSONException when a key is missing. The catch
                    // then skips every later put and the second commit. Because the splash delay
                    // is committed on its own first, it can persist even when the rate and button
                    // keys are not written.
                    ratePopupAfterCompletion = jsonObject.getInt("ratePopupAfterCompletion");
                    prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    prefsEditor = prefs.edit();
                    // Stored in seconds. The splash code multiplies it by 1000 and uses it only if
                    // it is above 0.
                    prefsEditor.putFloat("splashScreenDelayKey", (float) jsonObject.getDouble("splashScreenDelay"));
                    prefsEditor.commit();
                    Log.d("workoutt", "workoutt ratePopupAfterCompletionInt = " + ratePopupAfterCompletion);
                    Log.d("workoutt", "workoutt splashScreenDelay = " + (float) jsonObject.getDouble("splashScreenDelay"));
                    prefsEditor.putInt("ratePopupAfterCompletionIntKey", ratePopupAfterCompletion);
                    prefsEditor.putInt("showGetDWFreeButtonIntKey", jsonObject.getInt("showGetDWFreeButton"));
                    prefsEditor.putInt("showInstagramButtonIntKey", jsonObject.getInt("showInstagramButton"));
                    prefsEditor.putInt("hideAppOpenAndIndividual", jsonObject.getInt("hideAppOpenAndIndividual"));
                    prefsEditor.putInt("hideAppOpenAmzIndividual", jsonObject.getInt("hideAppOpenAmzIndividual"));
                    prefsEditor.commit();
                } catch (final JSONException e) {
                }
            }
        }
    }

    /**
     * saleLinkOpened serves as a once-only flag. When it is set, the method returns at once, and it is
     * set just before a store page opens, so a notification extra launches the store at most once.
     */
    private void handleSaleIntent() {
        // resumeRequested is cleared on every call, before the once-only check, so it is true
        // afterwards only if this call opened a store page.
        app.resumeRequested = false;
        if (app.saleLinkOpened) {
            return;
        }

        // Only banner-ad builds act on launch extras. Of all the keys, only "sale" matters. Four
        // values open store pages, two of them the same page, and any other value is ignored.
        if (AApplication.getInstance().admobEnabled && getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                String value = getIntent().getExtras().getString(key);
                Log.d("workoutt", "Key: " + key + " Value: " + value);
                if (key.equals("sale")) {
                    if (value.equals("workoutsSale")) {
                        app.resumeRequested = true;
                        app.saleLinkOpened = true;
                        try {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pelbetor.dailyworkoutspaid");
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(uri);
                            // setPackage limits the intent to the Play Store app. If that app is
                            // missing, ActivityNotFoundException sends the same link to any
                            // ACTION_VIEW handler, such as a browser.
                            goToMarket.setPackage("com.android.vending");
                            startActivity(goToMarket);
                        } catch(android.content.ActivityNotFoundException anfe) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pelbetor.dailyworkoutspaid");
                            startActivity(new Intent(Intent.ACTION_VIEW).setData(uri));
                        }
                    } else if (value.equals("yogaSale")) {
                        app.resumeRequested = true;
                        app.saleLinkOpened = true;
                        try {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pelbetor.dailyyogapaid");
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(uri);
                            goToMarket.setPackage("com.android.vending");
                            startActivity(goToMarket);
                        } catch(android.content.ActivityNotFoundException anfe) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pelbetor.dailyyogapaid");
                            startActivity(new Intent(Intent.ACTION_VIEW).setData(uri));
                        }
                    } else if (value.equals("yaclassesSale")) {
                        app.resumeRequested = true;
                        app.saleLinkOpened = true;
                        try {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.yaclasses.app");
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(uri);
                            goToMarket.setPackage("com.android.vending");
                            startActivity(goToMarket);
                        } catch(android.content.ActivityNotFoundException anfe) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.yaclasses.app");
                            startActivity(new Intent(Intent.ACTION_VIEW).setData(uri));
                        }
                    } else if (value.equals("yaclassesClass")) {
                        app.resumeRequested = true;
                        app.saleLinkOpened = true;
                        try {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.yaclasses.app");
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(uri);
                            goToMarket.setPackage("com.android.vending");
                            startActivity(goToMarket);
                        } catch(android.content.ActivityNotFoundException anfe) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.yaclasses.app");
                            startActivity(new Intent(Intent.ACTION_VIEW).setData(uri));
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a promo at most once per five-day window. 432000000 ms is 5 × 24 × 60 × 60 × 1000. The
     * timestamp is stored before updatePromoViews runs. For example, a call 4 days after a show
     * finds a gap of 345,600,000 ms and skips. A stored value of 0 is the default for a promo
     * never shown.
     */
    private void showPromoIfDue() {
        try {
            if (app.remoteConfig.getBoolean("dw_sale_enabled") || app.remoteConfig.getBoolean("sy_sale_enabled") || app.remoteConfig.getBoolean("yaclasses_promo_enabled")) {
                prefs = PreferenceManager.getDefaultSharedPreferences(AApplication.getInstance());
                long lastPromoShowDate = prefs.getLong("lastPromoShowDateKey", 0);
                Date now = new Date();
                if (now.getTime() - lastPromoShowDate > 432000000 || lastPromoShowDate == 0) { // only show if a minimum of 5 days has passed since last show, or it has never been shown
                    prefsEditor = prefs.edit();
                    prefsEditor.putLong("lastPromoShowDateKey", now.getTime());
                    prefsEditor.commit();

                    updatePromoViews();
                }
            }
        } catch (Exception error) { }
    }

    /**
     * Reads the URL from "parametersUrlKey", with a built-in default, and GETs it with 20-second
     * connect and read timeouts. It is static and blocking, and is called from doInBackground
     * because network access on the main thread throws. Any failure, including a timeout, a bad
     * URL or a getInputStream error, returns "".
     */
    public static String fetchParametersJson() {
        String result = "";
        URL url = null;
        InputStream in = null;
        try {
            url = new URL(PreferenceManager.getDefaultSharedPreferences(AApplication.getInstance())
                    .getString("parametersUrlKey", "https://config-host.example/parameters_new_2.json"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(20000);
            connection.setConnectTimeout(20000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();
            in = connection.getInputStream();
            if (in != null) {
                result = readStreamToString(in);
            }
        } catch (Exception ex) {
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
            }
        }
        return result;
    }

    /**
     * Joins lines with no separator, so newlines are dropped, which JSON parsing ignores. It
     * closes the stream itself, and the caller's finally block closes it again.
     */
    private static String readStreamToString(InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String readLine;
        String result = "";
        while (((readLine = reader.readLine()) != null)) {
            result += readLine;
        }
        stream.close();
        return result;
    }

    /**
     * Logs the store platform as an "androidPlatform" analytics event. onCreate calls it on every
     * creation.
     */
    public void logPlatform(String platform) {
        Bundle params = new Bundle();
        params.putString("platform", platform);
        AApplication.firebaseAnalytics.logEvent("androidPlatform", params);
    }

    /**
     * Logs an "isSuperUser" event. onCreate calls it only while "superUserKey" is false.
     */
    public void logSuperUser(boolean superUser) {
        Bundle params = new Bundle();
        params.putBoolean("superUser", superUser);
        AApplication.firebaseAnalytics.logEvent("isSuperUser", params);
    }

    /**
     * Logs a "workoutsCompleted" event. onCreate calls it only while the stored completed count is
     * 0.
     */
    public void logWorkoutsCompleted(int workouts) {
        Bundle params = new Bundle();
        params.putInt("workouts", workouts);
        AApplication.firebaseAnalytics.logEvent("workoutsCompleted", params);
    }

    /**
     * Replays the splash from outside onCreate, with no instance-state check. Like onCreate, it
     * marks the splash as showing in preferences and on appOpenAdShown, resets sessionStart, and
     * schedules hideSplashScreen after the configured delay.
     */
    public void showSplashScreen() {
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("splashScreenIsShowingKey", true);
        app.appOpenAdShown = true;
        prefsEditor.commit();

        // The background is clickable so it takes taps while visible instead of passing them to
        // the buttons under it. Alpha is set back to 1 because hideSplashScreen leaves it at 0.
        findViewById(R.id.splashBackground).setClickable(true);

        // Show splash background and foreground images and start animations
        findViewById(R.id.splashBackground).setAlpha(1.0f);
        findViewById(R.id.splashBackground).setVisibility(View.VISIBLE);
        findViewById(R.id.splashForeground).setVisibility(View.VISIBLE);
        // 2000 dp in pixels. At density 2.0 the foreground starts 4000 px to the right and slides
        // back to 0 over 1000 ms.
        int distance = (int) (2000 * (screenDensity));
        findViewById(R.id.splashForeground).setTranslationX(distance);

        app.sessionStart = new Date();
        findViewById(R.id.splashForeground).animate().translationXBy(-distance).setDuration(1000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                // The delay is stored in seconds. An absent, zero or negative value keeps the 5000
                // ms default. For example, 2.5 gives 2500 ms.
                float splashScreenDelay = prefs.getFloat("splashScreenDelayKey", 0);
                long splashDelay = 5000;
                if (splashScreenDelay > 0) {
                    splashDelay = (long) (splashScreenDelay * 1000);
                }
                // Handler() with no arguments binds to the current thread's looper. Animator end
                // callbacks run on the main thread, so hideSplashScreen also runs there.
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                hideSplashScreen();
                            }
                        },
                        splashDelay);
            }
        });
    }

    /**
     * Decides the promo and updates banner visibility while the splash still covers the screen,
     * then clears the showing flags. The foreground slides left by splashSlideDistance and the
     * background fades to alpha 0, both over 1000 ms. Each ends GONE, so the clickable background
     * stops taking touches.
     */
    public void hideSplashScreen() {
        showPromoIfDue();

        try {
            RelativeLayout adLayout = findViewById(R.id.adLayout);
            app.updateBannerVisibility(adLayout);
        } catch (Exception error) { }

        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("splashScreenIsShowingKey", false);
        app.appOpenAdShown = false;
        prefsEditor.commit();

        // Move the foreground left off the screen and start the background fading and hiding
        splashForeground.animate().translationXBy(-splashSlideDistance).setDuration(1000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                splashForeground.setVisibility(View.GONE);
            }
        });
        splashBackground.animate().alpha(0.0f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                splashBackground.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only the workout group changes the buttons here. Its first two buttons keep both start
     * buttons, and the other three replace them with getFullButton. Length changes are read only
     * when a start button is clicked.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Log.v("onCheckedChange called", "" + checkedId);
        if (group == workoutSelectedGroup) {
            if (checkedId == R.id.radioSelected0){
                getFullButton.setVisibility(View.INVISIBLE);
                startCompleteWorkoutButton.setVisibility(View.VISIBLE);
                startFromExerciseButton.setVisibility(View.VISIBLE);
            } else if(checkedId == R.id.radioSelected1){
                getFullButton.setVisibility(View.INVISIBLE);
                startCompleteWorkoutButton.setVisibility(View.VISIBLE);
                startFromExerciseButton.setVisibility(View.VISIBLE);
            } else if(checkedId == R.id.radioSelected2){
                getFullButton.setVisibility(View.VISIBLE);
                startCompleteWorkoutButton.setVisibility(View.INVISIBLE);
                startFromExerciseButton.setVisibility(View.INVISIBLE);
            } else if(checkedId == R.id.radioSelected3){
                getFullButton.setVisibility(View.VISIBLE);
                startCompleteWorkoutButton.setVisibility(View.INVISIBLE);
                startFromExerciseButton.setVisibility(View.INVISIBLE);
            } else if(checkedId == R.id.radioSelected4){
                getFullButton.setVisibility(View.VISIBLE);
                startCompleteWorkoutButton.setVisibility(View.INVISIBLE);
                startFromExerciseButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(final View view) {
        // The disclaimer gates the first complete workout. OK stores "disclaimerWasShownKey" and
        // calls performClick, which re-enters this branch, now sees the flag and launches. Closing
        // the dialog any other way stores nothing and starts nothing, so the dialog returns next
        // time.
        if (view.getId() == R.id.startCompleteWorkoutButton) {
            prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            prefsEditor = prefs.edit();
            final boolean disclaimerWasShown = prefs.getBoolean("disclaimerWasShownKey", false);
            if (!disclaimerWasShown) {
                new AlertDialog.Builder(this).setTitle(R.string.Disclaimertitle)
                .setMessage(R.string.Disclaimerbody)
                .setNegativeButton(R.string.OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefsEditor.putBoolean("disclaimerWasShownKey", true);
                        prefsEditor.commit();
                        startCompleteWorkoutButton.performClick();
                    }
                }).show();
            } else {
                completeWorkout = true;
                partialWorkout = false;

                // Writes the mode pair and sets "secondsOfWorkoutCompletedKey" back to 0 before
                // launch, so no count from an earlier session stays in preferences.
                prefsEditor.putBoolean("completeworkoutkey", completeWorkout);
                prefsEditor.putBoolean("partialworkoutkey", partialWorkout);
                prefsEditor.putInt("secondsOfWorkoutCompletedKey", 0);
                prefsEditor.commit();

                // Maps the checked button to an index. If none of the three ids is checked,
                // workoutLength keeps its earlier value.
                if (workoutLengthGroup.getCheckedRadioButtonId() == R.id.radioLength0){
                    workoutLength = 0;
                } else if (workoutLengthGroup.getCheckedRadioButtonId() == R.id.radioLength1){
                    workoutLength = 1;
                } else if (workoutLengthGroup.getCheckedRadioButtonId() == R.id.radioLength2){
                    workoutLength = 2;
                }

                if (workoutSelectedGroup.getCheckedRadioButtonId() == R.id.radioSelected0){
                    workoutSelected = 0;
                } else if (workoutSelectedGroup.getCheckedRadioButtonId() == R.id.radioSelected1){
                    workoutSelected = 1;
                }

                // Every launch from this screen uses request code 0, and this class does not
                // override onActivityResult, so the code only marks the call as expecting a
                // result.
                final Intent goToExerciseActivity = new Intent(view.getContext(), Exercise_Activity.class).putExtra("workoutLengthExtra", workoutLength).putExtra("workoutSelectedExtra", workoutSelected);
                startActivityForResult(goToExerciseActivity, 0);
            }
        } else if (view.getId() == R.id.startFromExerciseButton) {
            // Same preparation as a complete workout, but with the mode pair reversed, no
            // disclaimer gate, and the exercise-list screen as the target.
            completeWorkout = false;
            partialWorkout = true;

            prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            prefsEditor = prefs.edit();
            prefsEditor.putBoolean("completeworkoutkey", completeWorkout);
            prefsEditor.putBoolean("partialworkoutkey", partialWorkout);
            prefsEditor.putInt("secondsOfWorkoutCompletedKey", 0);
            prefsEditor.commit();

            if (workoutLengthGroup.getCheckedRadioButtonId() == R.id.radioLength0){
                workoutLength = 0;
            } else if (workoutLengthGroup.getCheckedRadioButtonId() == R.id.radioLength1){
                workoutLength = 1;
            } else if (workoutLengthGroup.getCheckedRadioButtonId() == R.id.radioLength2){
                workoutLength = 2;
            }

            if (workoutSelectedGroup.getCheckedRadioButtonId() == R.id.radioSelected0){
                workoutSelected = 0;
            } else if (workoutSelectedGroup.getCheckedRadioButtonId() == R.id.radioSelected1){
                workoutSelected = 1;
            }

            final Intent goToExerciseListActivity = new Intent(view.getContext(), ExerciseList_Activity.class).putExtra("workoutLengthExtra", workoutLength).putExtra("workoutSelectedExtra", workoutSelected);
            startActivityForResult(goToExerciseListActivity, 0);
        } else if (view.getId() == R.id.moreAppsButton) {
            final Intent goToMoreAppsActivity = new Intent(view.getContext(), Moreapps_Activity.class);
            startActivityForResult(goToMoreAppsActivity, 0);
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        } else if (view.getId() == R.id.settingsButton) {
            final Intent goToSettingsActivity = new Intent(view.getContext(), Settings_Activity.class);
            startActivityForResult(goToSettingsActivity, 0);
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        } else if (view.getId() == R.id.infoButton) {
            final Intent goToInstructionsActivity = new Intent(view.getContext(), Instructions_Activity.class);
            startActivityForResult(goToInstructionsActivity, 0);
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        } else if (view.getId() == R.id.getFullButton) {
            // The banner-ad build opens the Play Store page, falling back to any viewer. The store
            // build uses the amzn: scheme and shows a toast if nothing handles it. With neither
            // flag set, the click does nothing.
            if (AApplication.getInstance().admobEnabled) {
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pelbetor.dailyworkoutspaid");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(uri);
                    goToMarket.setPackage("com.android.vending");
                    startActivity(goToMarket);
                } catch(android.content.ActivityNotFoundException anfe) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pelbetor.dailyworkoutspaid");
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(uri));
                }
            } else if (AApplication.getInstance().amazonBuild) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("amzn://apps/android?p=com.pelbetor.dailyworkoutspaid")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    showAmazonNotFoundToast();
                }
            }
        } else if (view.getId() == R.id.promoCloseButton) {
            // Closing only hides the panel. The five-day timestamp is already stored, so it stays
            // hidden until a later showPromoIfDue is due.
            AApplication.firebaseAnalytics.logEvent("promoCloseButtonClicked", new Bundle());
            promoView.setVisibility(View.INVISIBLE);
        } else if (view.getId() == R.id.promoImageButton) {
            // Flags are tested in the same order as updatePromoViews, so the link opened matches
            // the panel built from the same remote-config values.
            AApplication.firebaseAnalytics.logEvent("promoImageButtonClicked", new Bundle());
            promoView.setVisibility(View.INVISIBLE);
            if (app.remoteConfig.getBoolean("dw_sale_enabled")) {
                if (AApplication.getInstance().admobEnabled) {
                    try {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pelbetor.dailyworkoutspaid");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(uri);
                        goToMarket.setPackage("com.android.vending");
                        startActivity(goToMarket);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pelbetor.dailyworkoutspaid");
                        startActivity(new Intent(Intent.ACTION_VIEW).setData(uri));
                    }
                } else if (AApplication.getInstance().amazonBuild) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("amzn://apps/android?p=com.pelbetor.dailyworkoutspaid")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Toast.makeText(getApplicationContext(), "Amazon Appstore not found on this device", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (app.remoteConfig.getBoolean("sy_sale_enabled")) {
                if (AApplication.getInstance().admobEnabled) {
                    try {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pelbetor.dailyyogapaid");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(uri);
                        goToMarket.setPackage("com.android.vending");
                        startActivity(goToMarket);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pelbetor.dailyyogapaid");
                        startActivity(new Intent(Intent.ACTION_VIEW).setData(uri));
                    }
                } else if (AApplication.getInstance().amazonBuild) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("amzn://apps/android?p=com.pelbetor.dailyyogapaid")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Toast.makeText(getApplicationContext(), "Amazon Appstore not found on this device", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (app.remoteConfig.getBoolean("yaclasses_promo_enabled")) {
                if (AApplication.getInstance().admobEnabled) {
                    try {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.yaclasses.app");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(uri);
                        goToMarket.setPackage("com.android.vending");
                        startActivity(goToMarket);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.yaclasses.app");
                        startActivity(new Intent(Intent.ACTION_VIEW).setData(uri));
                    }
                } else if (AApplication.getInstance().amazonBuild) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("amzn://apps/android?p=com.yaclasses.app")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Toast.makeText(getApplicationContext(), "Amazon Appstore not found on this device", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Android calls this only when the activity handles orientation changes itself instead of
     * being recreated. Portrait uses the same margins as the first window focus. Landscape drops
     * the banner allowance and uses a flat 7 dp.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                try {
                    RelativeLayout adLayout = findViewById(R.id.adLayout);
                    app.updateBannerVisibility(adLayout);
                } catch (Exception error) { }

                RelativeLayout.LayoutParams moreAppsParams = (RelativeLayout.LayoutParams)moreAppsButton.getLayoutParams();
                RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams)infoButton.getLayoutParams();
                RelativeLayout.LayoutParams settingsParams = (RelativeLayout.LayoutParams)settingsButton.getLayoutParams();

                if (dpWidth >= 728) {
                    moreAppsParams.bottomMargin = (int) (100 * (screenDensity));
                    moreAppsButton.setLayoutParams(moreAppsParams);
                    infoParams.bottomMargin = (int) (100 * (screenDensity));
                    infoButton.setLayoutParams(infoParams);
                    settingsParams.bottomMargin = (int) (100 * (screenDensity));
                    settingsButton.setLayoutParams(settingsParams);
                } else {
                    moreAppsParams.bottomMargin = (int) (app.adHeight + 7 * (screenDensity));
                    moreAppsButton.setLayoutParams(moreAppsParams);
                    infoParams.bottomMargin = (int) (app.adHeight + 7 * (screenDensity));
                    infoButton.setLayoutParams(infoParams);
                    settingsParams.bottomMargin = (int) (app.adHeight + 7 * (screenDensity));
                    settingsButton.setLayoutParams(settingsParams);
                }

                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                try {
                    RelativeLayout adLayout = findViewById(R.id.adLayout);
                    app.updateBannerVisibility(adLayout);
                } catch (Exception error) { }

                RelativeLayout.LayoutParams moreAppsParams2 = (RelativeLayout.LayoutParams)moreAppsButton.getLayoutParams();
                RelativeLayout.LayoutParams infoParams2 = (RelativeLayout.LayoutParams)infoButton.getLayoutParams();
                RelativeLayout.LayoutParams settingsParams2 = (RelativeLayout.LayoutParams)settingsButton.getLayoutParams();
                // 7 dp in pixels, for example 14 px at density 2.0.
                moreAppsParams2.bottomMargin = (int) (7 * (screenDensity));
                moreAppsButton.setLayoutParams(moreAppsParams2);
                infoParams2.bottomMargin = (int) (7 * (screenDensity));
                infoButton.setLayoutParams(infoParams2);
                settingsParams2.bottomMargin = (int) (7 * (screenDensity));
                settingsButton.setLayoutParams(settingsParams2);
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: the layout must be set before findViewById, and app must be set before
     * the splash and analytics steps. Screen metrics are stored for other screens. The splash
     * plays only without saved state, and the parameter fetch starts last, after the rate value is
     * reset.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        applyImmersiveMode();

        app = (AApplication) getApplication();

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        screenDensity = getResources().getDisplayMetrics().density;
        // Both sides are converted to dp and the smaller is kept. For example, 1440×2560 px at
        // density 3.5 gives min(411.4, 731.4) ≈ 411.
        dpWidth = Math.min(outMetrics.widthPixels / screenDensity, outMetrics.heightPixels / screenDensity);
        Log.d("workoutt", "workoutt Screen Width = " + dpWidth);

        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        prefsEditor = prefs.edit();
        prefsEditor.putFloat("dpWidthKey", dpWidth);
        prefsEditor.putFloat("densityKey", screenDensity);
        prefsEditor.commit();

        // Show splash background and foreground images and start animations
        prefsEditor.putBoolean("splashScreenIsShowingKey", true);
        app.appOpenAdShown = true;
        prefsEditor.commit();

        splashBackground = findViewById(R.id.splashBackground);
        splashBackground.setClickable(true);
        splashForeground = findViewById(R.id.splashForeground);
        // onSaveInstanceState always puts "splashShown", so a recreation, such as after rotation,
        // skips the splash. Only a fresh launch with no saved state plays it.
        if (savedInstanceState == null || !savedInstanceState.containsKey("splashShown")) {
            splashBackground.setVisibility(View.VISIBLE);
            splashForeground.setVisibility(View.VISIBLE);
            splashSlideDistance = (int) (2000 * (screenDensity));
            splashForeground.setTranslationX(splashSlideDistance);

            app.sessionStart = new Date();
            // The foreground slides in over 1000 ms. Its end callback then waits the configured
            // delay before hiding the splash, so the splash lasts about 1 s plus the delay in
            // total.
            splashForeground.animate().translationXBy(-splashSlideDistance).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    float splashScreenDelay = prefs.getFloat("splashScreenDelayKey", 0);
                    long splashDelay = 5000;
                    if (splashScreenDelay > 0) {
                        splashDelay = (long) (splashScreenDelay * 1000);
                    }
                    Log.d("workoutt", "workoutt splashDelay = " + splashDelay);
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    hideSplashScreen();
                                }
                            },
                            splashDelay);
                }
            });
        }

        radioLength0Button = findViewById(R.id.radioLength0);
        radioLength1Button = findViewById(R.id.radioLength1);
        radioLength2Button = findViewById(R.id.radioLength2);
        radioSelected0Button = findViewById(R.id.radioSelected0);
        radioSelected1Button = findViewById(R.id.radioSelected1);
        radioSelected2Button = findViewById(R.id.radioSelected2);
        radioSelected3Button = findViewById(R.id.radioSelected3);
        radioSelected4Button = findViewById(R.id.radioSelected4);
        radioRoutine0Button = findViewById(R.id.radioRoutine0);
        radioRoutine1Button = findViewById(R.id.radioRoutine1);
        radioRoutine2Button = findViewById(R.id.radioRoutine2);

        startCompleteWorkoutButton = findViewById(R.id.startCompleteWorkoutButton);
        startCompleteWorkoutButton.setOnClickListener(this);

        startFromExerciseButton = findViewById(R.id.startFromExerciseButton);
        startFromExerciseButton.setOnClickListener(this);

        moreAppsButton = findViewById(R.id.moreAppsButton);
        moreAppsButton.setOnClickListener(this);

        settingsButton = findViewById(R.id.settingsButton);
        settingsButton.setOnClickListener(this);

        infoButton = findViewById(R.id.infoButton);
        infoButton.setOnClickListener(this);

        workoutLengthGroup = findViewById(R.id.radioWorkoutLength);
        workoutLengthGroup.setOnCheckedChangeListener(this);

        workoutSelectedGroup = findViewById(R.id.radioWorkoutSelected);
        workoutSelectedGroup.setOnCheckedChangeListener(this);

        getFullButton = findViewById(R.id.getFullButton);
        getFullButton.setOnClickListener(this);

        promoView = findViewById(R.id.promoView);
        promoSaleLabel1 = findViewById(R.id.promoSaleLabel1);
        promoSaleLabel2 = findViewById(R.id.promoSaleLabel2);
        promoYALabel1 = findViewById(R.id.promoYALabel1);
        promoYALabel2 = findViewById(R.id.promoYALabel2);
        promoYALabel3 = findViewById(R.id.promoYALabel3);

        promoImageButton = findViewById(R.id.promoImageButton);
        promoImageButton.setOnClickListener(this);

        promoCloseButton = findViewById(R.id.promoCloseButton);
        promoCloseButton.setOnClickListener(this);

        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // These analytics calls run on every creation: the two conditional ones while their stored
        // values stay at the defaults, and the platform event always.
        if (prefs.getInt("numberOfCompletedWorkoutsKey", 0) == 0) {
            logWorkoutsCompleted(0);
        }

        if (!prefs.getBoolean("superUserKey", false)) {
            logSuperUser(false);
        }

        if (AApplication.getInstance().amazonBuild) {
            logPlatform("Amazon");
        } else {
            logPlatform("Google");
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        prefsEditor = prefs.edit();
        // Stores the application's adMode under "appIntKey" on every creation.
        prefsEditor.putInt("appIntKey", AApplication.getInstance().adMode);
        prefsEditor.commit();

        isRunning = false;
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Read, increment and write back, for example 4 stored becomes 5. If the app stops between
        // the read and the commit, the count is not increased.
        viewDidLoadsCount = prefs.getInt("numberOfViewDidLoadsKey", 0);
        viewDidLoadsCount = viewDidLoadsCount + 1;
        Log.d("workoutt", "workoutt numberOfViewDidLoads = " + viewDidLoadsCount);
        prefsEditor = prefs.edit();
        prefsEditor.putInt("numberOfViewDidLoadsKey", viewDidLoadsCount);
        prefsEditor.commit();

        windowFocusHandled = false;

        // Registered before the first window focus, so an early broadcast is not missed. Which
        // path does the banner setup is decided by the shared flags.
        LocalBroadcastManager.getInstance(this).registerReceiver(admobReceiver, new IntentFilter("admobIsInitialized"));
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The asset typeface is applied to all eleven radio buttons and to
        // startFromExerciseButton. Assets are loaded again on every creation.
        faTypeface = Typeface.createFromAsset(getAssets(), "fa-solid-900.ttf");
        radioLength0Button.setTypeface(faTypeface);
        radioLength1Button.setTypeface(faTypeface);
        radioLength2Button.setTypeface(faTypeface);
        radioSelected0Button.setTypeface(faTypeface);
        radioSelected1Button.setTypeface(faTypeface);
        radioSelected2Button.setTypeface(faTypeface);
        radioSelected4Button.setTypeface(faTypeface);
        radioSelected3Button.setTypeface(faTypeface);
        radioRoutine0Button.setTypeface(faTypeface);
        radioRoutine1Button.setTypeface(faTypeface);
        radioRoutine2Button.setTypeface(faTypeface);
        startFromExerciseButton.setTypeface(faTypeface);

        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        prefsEditor = prefs.edit();
        prefsEditor.putString("languageStringKey", Locale.getDefault().getLanguage());
        prefsEditor.commit();

        // Resetting to 0 before the fetch means a failed or incomplete fetch leaves 0 in
        // preferences instead of an older value.
        ratePopupAfterCompletion = 0;
        prefsEditor = prefs.edit();
        prefsEditor.putInt("ratePopupAfterCompletionIntKey", ratePopupAfterCompletion);
        prefsEditor.commit();
        // execute() runs the task on AsyncTask's default serial executor. Its result reaches
        // onPostExecute on the main thread, possibly after the splash has ended.
        new ParametersFetchTask().execute();
    }

    /**
     * Unregisters the receiver added in onCreate. Any exception during unregistration is
     * swallowed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("workoutt", "workoutt Home onDestroy");
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(admobReceiver);
        } catch (Exception error) { }
    }

    /**
     * Paired with addBannerToLayout in onResume: the banner is detached whenever this screen
     * leaves the foreground and attached again on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            app.removeBanner();
        } catch (Exception error) { }
        Log.d("workoutt", "workoutt Home onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Also called by hand from the banner setup paths, so each step here must tolerate running
     * twice. Immersive flags are set again, the banner is attached, and the running and push flags
     * are reset in preferences.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("workoutt", "workoutt Home onResume");
        applyImmersiveMode();

        try {
            RelativeLayout adLayout = findViewById(R.id.adLayout);
            app.addBannerToLayout(adLayout);
        } catch (Exception error) { }

        isRunning = false;
        Log.d("workouttIsRunning", "workouttIsRunning " + isRunning);
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("isrunningkey", isRunning);
        prefsEditor.putBoolean("hasNotYetPushedToGoogleFit", true);
        prefsEditor.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Any non-empty saved state includes this key, and onCreate checks for it to skip the
        // splash.
        outState.putBoolean("splashShown", true);
        super.onSaveInstanceState(outState);
    }

    /**
     * Writes first-run defaults under three separate flags: sound on, instructions on only for
     * English, and calories on. Each default is written only while its flag is unset, so later
     * user changes are kept.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d("workoutt", "workoutt Home onStart");

        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        prefsEditor = prefs.edit();
        notFirstOpen = prefs.getBoolean("notfirstopenkey", false);
        if (!notFirstOpen) {
            soundSetting = true;
            prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            prefsEditor = prefs.edit();
            prefsEditor.putBoolean("soundsettingkey", soundSetting);
            prefsEditor.commit();
            // This uses the editor from the commit just above. A second commit on the same editor
            // writes only the new put.
            prefsEditor.putBoolean("notfirstopenkey", true);
            prefsEditor.commit();
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        Boolean notFirstOpenForInstructions = prefs.getBoolean("notFirstOpenForInstructionsKey", false);
        if (!notFirstOpenForInstructions) {
            // Compares the language code only, so "en" in any region turns instructions on, and
            // for example "de" turns them off.
            Boolean instructionsSetting = Locale.getDefault().getLanguage().equals("en");
            Log.d("workoutt", "workouttLanguage is " + Locale.getDefault().getLanguage());
            if (instructionsSetting) {
                prefsEditor = prefs.edit();
                prefsEditor.putBoolean("instructionsSettingKey", true);
                prefsEditor.commit();
            } else {
                prefsEditor = prefs.edit();
                prefsEditor.putBoolean("instructionsSettingKey", false);
                prefsEditor.commit();
            }
        }

        // Written on every start. Only the first start, when the key is still missing, chooses the
        // instructions default.
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("notFirstOpenForInstructionsKey", true);
        prefsEditor.commit();

        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        Boolean notFirstOpenForCalories = prefs.getBoolean("notFirstOpenForCaloriesKey", false);
        if (!notFirstOpenForCalories) {
            prefsEditor = prefs.edit();
            prefsEditor.putBoolean("calorieSettingKey", true);
            prefsEditor.putBoolean("notFirstOpenForCaloriesKey", true);
            prefsEditor.commit();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("workoutt", "workoutt Home onStop");
    }

    /**
     * The body runs once per activity instance, whatever hasFocus is. The sale intent is handled
     * first, then banner preparation and request under the same application flags as the receiver,
     * then bottom margins, then getFullButton sizing, which needs the layout done so the button
     * has a non-zero width.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d("workouttonLayout", "workoutt onWindowFocusChanged called");
        if (!windowFocusHandled) {
            handleSaleIntent();

            if (!app.bannerPrepared) {
                app.bannerPrepared = true;
                try {
                    app.prepareBannerAd();
                    onResume();
                } catch (Exception error) { }
            }
            if (app.adsInitialized && !app.bannerRequested) {
                app.bannerRequested = true;
                try {
                    app.requestBanner();
                } catch (Exception error) { }
            }

            try {
                // Position bottom buttons to not overlap with banner ad
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    RelativeLayout.LayoutParams moreAppsParams = (RelativeLayout.LayoutParams) moreAppsButton.getLayoutParams();
                    RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) infoButton.getLayoutParams();
                    RelativeLayout.LayoutParams settingsParams = (RelativeLayout.LayoutParams) settingsButton.getLayoutParams();

                    if (dpWidth >= 728) {
                        moreAppsParams.bottomMargin = (int) (100 * (screenDensity));
                        moreAppsButton.setLayoutParams(moreAppsParams);
                        infoParams.bottomMargin = (int) (100 * (screenDensity));
                        infoButton.setLayoutParams(infoParams);
                        settingsParams.bottomMargin = (int) (100 * (screenDensity));
                        settingsButton.setLayoutParams(settingsParams);
                    } else {
                        moreAppsParams.bottomMargin = (int) (app.adHeight + 7 * (screenDensity));
                        moreAppsButton.setLayoutParams(moreAppsParams);
                        infoParams.bottomMargin = (int) (app.adHeight + 7 * (screenDensity));
                        infoButton.setLayoutParams(infoParams);
                        settingsParams.bottomMargin = (int) (app.adHeight + 7 * (screenDensity));
                        settingsButton.setLayoutParams(settingsParams);
                    }
                }
            } catch (Exception error) { }

            // Each of the six strings is set in turn and measured with the button's paint at its
            // current size, which gives pixel widths to compare.
            getFullButton.setText(R.string.Getfullversion3Line1);
            TextPaint paint1 = getFullButton.getPaint();
            Rect bounds1 = new Rect();
            paint1.getTextBounds(getFullButton.getText().toString(), 0, getFullButton.getText().toString().length(), bounds1);
            float width1 = bounds1.width();

            getFullButton.setText(R.string.Getfullversion3Line2);
            TextPaint paint2 = getFullButton.getPaint();
            Rect bounds2 = new Rect();
            paint2.getTextBounds(getFullButton.getText().toString(), 0, getFullButton.getText().toString().length(), bounds2);
            float width2 = bounds2.width();

            getFullButton.setText(R.string.Getfullversion3Line3);
            TextPaint paint3 = getFullButton.getPaint();
            Rect bounds3 = new Rect();
            paint3.getTextBounds(getFullButton.getText().toString(), 0, getFullButton.getText().toString().length(), bounds3);
            float width3 = bounds3.width();

            getFullButton.setText(R.string.Getfullversion3Line4);
            TextPaint paint4 = getFullButton.getPaint();
            Rect bounds4 = new Rect();
            paint4.getTextBounds(getFullButton.getText().toString(), 0, getFullButton.getText().toString().length(), bounds4);
            float width4 = bounds4.width();

            getFullButton.setText(R.string.Getfullversion3Line5);
            TextPaint paint5 = getFullButton.getPaint();
            Rect bounds5 = new Rect();
            paint5.getTextBounds(getFullButton.getText().toString(), 0, getFullButton.getText().toString().length(), bounds5);
            float width5 = bounds5.width();

            getFullButton.setText(R.string.Getfullversion3Line6);
            TextPaint paint6 = getFullButton.getPaint();
            Rect bounds6 = new Rect();
            paint6.getTextBounds(getFullButton.getText().toString(), 0, getFullButton.getText().toString().length(), bounds6);
            float width6 = bounds6.width();

            // Keeps the widest string, and on a tie the earlier one wins. For example, widths 120,
            // 180, 150, 90, 100, 110 select the second string.
            if ((width1 >= width2) && (width1 >= width3) && (width1 >= width4) && (width1 >= width5) && (width1 >= width6)) {
                getFullButton.setText(R.string.Getfullversion3Line1);
            } else if ((width2 >= width1) && (width2 >= width3) && (width2 >= width4) && (width2 >= width5) && (width2 >= width6)) {
                getFullButton.setText(R.string.Getfullversion3Line2);
            } else if ((width3 >= width1) && (width3 >= width2) && (width3 >= width4) && (width3 >= width5) && (width3 >= width6)) {
                getFullButton.setText(R.string.Getfullversion3Line3);
            } else if ((width4 >= width1) && (width4 >= width2) && (width4 >= width3) && (width4 >= width5) && (width4 >= width6)) {
                getFullButton.setText(R.string.Getfullversion3Line4);
            } else if ((width5 >= width1) && (width5 >= width2) && (width5 >= width3) && (width5 >= width4) && (width5 >= width6)) {
                getFullButton.setText(R.string.Getfullversion3Line5);
            } else if ((width6 >= width1) && (width6 >= width2) && (width6 >= width3) && (width6 >= width4) && (width6 >= width5)) {
                getFullButton.setText(R.string.Getfullversion3Line6);
            }

            // The size that fits the widest of the six strings is kept, and Getfullversion3 is
            // then shown at that size.
            shrinkTextToFit(getFullButton);
            getFullButton.setText(R.string.Getfullversion3);
        }
        // Set outside the if on every call, so later focus changes skip the whole block.
        windowFocusHandled = true;
    }
}
