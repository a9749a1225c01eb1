package com.pelbetor.dailyarmworkoutfree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

/**
 * Lists the maker's other apps; each button (its tag is the app's store id, see
 * res/layout/moreapps.xml) opens that app's store page. Back closes it with a slide-down
 * animation.
 */
public class Moreapps_Activity extends Activity {

    /**
     * Nothing is set when neither admobEnabled nor amazonBuild is true, so the window keeps
     * whatever flags it already has.
     */
    @SuppressLint("InlinedApi")
    private void applyFullscreen() {
        if (AApplication.getInstance().admobEnabled) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (AApplication.getInstance().amazonBuild) {
            // keep the system bars visible on Amazon devices
            if (Build.MANUFACTURER.equals("Amazon")) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Opens the store page the same way as Home's get-full button: the Play build tries the Play
     * Store app and falls back to any viewer; the Amazon build opens the Amazon Appstore link and
     * shows a toast when nothing handles it.
     */
    public void openStorePage(View button) {
        // Every button wired to this handler needs a String tag; any other tag type throws
        // ClassCastException here.
        String appId = (String) button.getTag();
        if (AApplication.getInstance().admobEnabled) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appId);
            try {
                // setPackage limits the intent to the Play Store app, so this throws
                // ActivityNotFoundException when that app is missing, and the same https link then
                // goes to any handler.
                startActivity(new Intent(Intent.ACTION_VIEW).setData(uri).setPackage("com.android.vending"));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW).setData(uri));
            }
        } else if (AApplication.getInstance().amazonBuild) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + appId)));
            } catch (android.content.ActivityNotFoundException anfe) {
                Toast.makeText(getApplicationContext(), "Amazon Appstore not found on this device", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreapps);
        applyFullscreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied again on every resume, not only in onCreate, because the flags may be cleared
        // while the activity is in the background.
        applyFullscreen();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up so the close uses the slide-down transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // The transition must follow finish() to animate this close. Returning true keeps the
            // superclass from handling Back a second time.
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
