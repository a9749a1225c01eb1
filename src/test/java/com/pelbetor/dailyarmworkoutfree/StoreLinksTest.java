/*
 * Each test starts with a package manager that resolves three VIEW handlers, and with activity
 * checking on, so a start nothing can handle fails instead of being recorded. A test taps a
 * control, reads the intent the screen started from its shadow, and checks its action, URL and
 * target package with assertView. Removing a handler then shows the fallback the app takes.
 * Back-key tests also check the slide-down transition each secondary screen sets on close.
 */
package com.pelbetor.dailyarmworkoutfree;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Store and web links: get-full on the Play and Amazon builds, the sale notification, the more
 * apps screen and the info screen. The device's package manager knows a browser, the Play Store
 * app and the Amazon Appstore; a test removes one to take the not-found path.
 */
@RunWith(AppTestRunner.class)
public class StoreLinksTest extends AppTestSupport {
    /**
     * Play web URL prefix; the app's package id is appended to it.
     */
    private static final String PLAY = "https://play.google.com/store/apps/details?id=";
    private static final ComponentName PLAY_STORE = new ComponentName("com.android.vending", "com.android.vending.Store");
    private static final ComponentName AMAZON_STORE = new ComponentName("com.amazon.venezia", "com.amazon.venezia.Store");
    /**
     * Handles https with no host set, so it matches any https link; it is the fallback once the
     * store apps are removed.
     */
    private static final ComponentName BROWSER = new ComponentName("com.example.browser", "com.example.browser.Browser");

    private ShadowPackageManager packages;

    @Before
    public void setUp() {
        packages = shadowOf(AApplication.getInstance().getPackageManager());
        addViewer(PLAY_STORE, "https", "play.google.com");
        addViewer(AMAZON_STORE, "amzn", "apps");
        addViewer(BROWSER, "https", null);
        // With checking on, starting an intent that no registered activity resolves throws instead
        // of being recorded, which is what lets removing a handler take the not-found path.
        shadowOf(AApplication.getInstance()).checkActivities(true);
    }

    /**
     * Registers a VIEW handler for a scheme and, if given, a host; DEFAULT is added because
     * implicit starts resolve only to filters carrying that category.
     */
    private void addViewer(ComponentName component, String scheme, String host) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        if (host != null) {
            filter.addDataAuthority(host, null);
        }
        packages.addActivityIfNotPresent(component);
        packages.addIntentFilterForActivity(component, filter);
    }

    /**
     * A null storePackage means the intent is not pinned to any app, so any matching viewer may
     * take it.
     */
    private static void assertView(String url, String storePackage, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
        assertEquals(storePackage, intent.getPackage());
    }

    private static void assertClosesOnBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(R.anim.slide_in_down, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out_down, shadow.getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void getFullOnPlayBuildOpensPlayStoreAppElseAnyViewer() {
        Home_Activity home = startHome(null).get();
        home.findViewById(R.id.radioSelected2).performClick();
        home.findViewById(R.id.getFullButton).performClick();
        // With the Play Store app present, the store page is pinned to com.android.vending.
        assertView(PLAY + "com.pelbetor.dailyworkoutspaid", "com.android.vending", shadowOf(home).getNextStartedActivity());

        packages.removeActivity(PLAY_STORE);
        home.findViewById(R.id.getFullButton).performClick();
        // Without it, the same page goes out unpinned and resolves to the browser.
        assertView(PLAY + "com.pelbetor.dailyworkoutspaid", null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void getFullOnAmazonBuildOpensAmznLinkElseShowsNotFoundToast() {
        // Both flags are set before Home starts; the amzn link below shows the Amazon path was
        // taken.
        AApplication.getInstance().admobEnabled = false;
        AApplication.getInstance().amazonBuild = true;
        Home_Activity home = startHome(null).get();
        home.findViewById(R.id.radioSelected3).performClick();
        home.findViewById(R.id.getFullButton).performClick();
        // The amzn link is unpinned and resolves to the Amazon Appstore's filter, scheme amzn with
        // host apps.
        assertView("amzn://apps/android?p=com.pelbetor.dailyworkoutspaid", null, shadowOf(home).getNextStartedActivity());

        packages.removeActivity(AMAZON_STORE);
        home.findViewById(R.id.getFullButton).performClick();
        // With no handler left, nothing is started and a toast is shown instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Amazon Appstore not found on this device", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saleNotificationOpensItsStorePageOnce() {
        Intent other = new Intent(AApplication.getInstance(), Home_Activity.class).putExtra("sale", "other");
        // A sale extra it does not know opens nothing.
        assertNull(shadowOf(startHome(other).get()).getNextStartedActivity());

        Intent sale = new Intent(AApplication.getInstance(), Home_Activity.class).putExtra("sale", "yogaSale");
        Home_Activity home = startHome(sale).get();
        // yogaSale opens the paid yoga app's Play page in the Play Store app and sets the
        // application's resumeRequested flag.
        assertView(PLAY + "com.pelbetor.dailyyogapaid", "com.android.vending", shadowOf(home).getNextStartedActivity());
        assertTrue(AApplication.getInstance().resumeRequested);

        // The same notification opening Home again in this process opens nothing more.
        assertNull(shadowOf(startHome(sale).get()).getNextStartedActivity());
    }

    @Test
    public void moreAppsButtonsOpenEachStorePageAndBackCloses() {
        Home_Activity home = startHome(null).get();
        home.findViewById(R.id.moreAppsButton).performClick();
        Intent toMoreApps = shadowOf(home).getNextStartedActivity();
        assertEquals(Moreapps_Activity.class.getName(), toMoreApps.getComponent().getClassName());
        // Home sets slide_in_up as the enter transition for More Apps.
        assertEquals(R.anim.slide_in_up, shadowOf(home).getPendingTransitionEnterAnimationResourceId());

        // The More Apps screen is started from the intent Home recorded.
        Moreapps_Activity moreApps = startActivity(Moreapps_Activity.class, toMoreApps).get();
        // Parallel arrays: button i opens the Play page of apps[i], each pinned to the Play Store
        // app.
        int[] buttons = {R.id.workoutsPaidButton, R.id.workoutsFreeButton, R.id.yogaPaidButton, R.id.classesButton};
        String[] apps = {"com.pelbetor.dailyworkoutspaid", "com.pelbetor.dailyworkoutsfree", "com.pelbetor.dailyyogapaid", "com.yaclasses.app"};
        for (int i = 0; i < buttons.length; i++) {
            moreApps.findViewById(buttons[i]).performClick();
            assertView(PLAY + apps[i], "com.android.vending", shadowOf(moreApps).getNextStartedActivity());
        }
        assertClosesOnBack(moreApps);
    }

    @Test
    public void infoScreenOpensTermsAndPrivacyAndBackCloses() {
        Home_Activity home = startHome(null).get();
        home.findViewById(R.id.infoButton).performClick();
        // Info opens Instructions_Activity; the terms and privacy links go out unpinned, to the
        // browser.
        Instructions_Activity info = startActivity(Instructions_Activity.class, shadowOf(home).getNextStartedActivity()).get();
        info.findViewById(R.id.termsOfUseButton).performClick();
        assertView("https://vendor.example/terms-of-use.html", null, shadowOf(info).getNextStartedActivity());
        info.findViewById(R.id.privacyPolicyButton).performClick();
        assertView("https://vendor.example/privacy-policy.html", null, shadowOf(info).getNextStartedActivity());

        // With no viewer on the device the tap is ignored.
        packages.removeActivity(BROWSER);
        packages.removeActivity(PLAY_STORE);
        info.findViewById(R.id.termsOfUseButton).performClick();
        // Nothing is started and no exception escapes, although activity checking would throw on
        // an unresolvable start.
        assertNull(shadowOf(info).getNextStartedActivity());
        assertClosesOnBack(info);
    }
}
