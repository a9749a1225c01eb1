package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for AppLovin's AppLovinPrivacySettings: keeps the user's consent and do-not-sell
 * choices.
 */
public class AppLovinPrivacySettings {

    public static boolean hasUserConsent;
    public static boolean doNotSell;

    public static void setHasUserConsent(boolean isUserConsentSet, Context context) {
        hasUserConsent = isUserConsentSet;
    }

    public static void setDoNotSell(boolean isDoNotSell, Context context) {
        doNotSell = isDoNotSell;
    }
}
