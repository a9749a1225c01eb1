package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config, one per FirebaseApp. setDefaultsAsync reads a defaults XML
 * (entry elements holding key and value); fetchAndActivate() fetches and activates what its stand-in server
 * publishes: the JSON object in SERVER_FILE in the app's files directory (none published leaves
 * the values as they are). Activated values are kept in preferences across launches and win over
 * the defaults; getBoolean(key) reads a value as a boolean, getString(key) as a string ("" when unknown).
 */
public class FirebaseRemoteConfig {

    public static final String SERVER_FILE = "remote_config.json";

    private static FirebaseRemoteConfig instance;

    private final FirebaseApp app;
    private final Context context;
    private final SharedPreferences activated;
    private final Map<String, String> defaults = new HashMap<>();

    private FirebaseRemoteConfig(FirebaseApp app) {
        this.app = app;
        context = app.getApplicationContext();
        activated = context.getSharedPreferences("firebase_remote_config", Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseRemoteConfig(app);
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // Settings are ignored here; Firebase applies their fetch interval and timeout.
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText().trim();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                    if ("entry".equals(parser.getName())) {
                        defaults.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                }
            }
            return Tasks.forResult(null);
        } catch (XmlPullParserException | IOException e) {
            return Tasks.forException(e);
        }
    }

    /** Fetch and activate; the task's result tells whether published values were activated. */
    public Task<Boolean> fetchAndActivate() {
        File published = new File(context.getFilesDir(), SERVER_FILE);
        if (!published.exists()) {
            return Tasks.forResult(false);
        }
        try {
            JSONObject values = new JSONObject(new String(Files.readAllBytes(published.toPath()), StandardCharsets.UTF_8));
            SharedPreferences.Editor editor = activated.edit().clear();
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                editor.putString(key, values.getString(key));
            }
            editor.commit();
            return Tasks.forResult(true);
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }

    public boolean getBoolean(String key) {
        // Only "true" in any case counts here; Firebase also reads 1, t, yes, y and on as true.
        return Boolean.parseBoolean(getString(key));
    }

    public String getString(String key) {
        String value = defaults.get(key);
        return activated.getString(key, value == null ? "" : value);
    }
}
