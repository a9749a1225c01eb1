package com.google.ads.mediation.adcolony;

import com.adcolony.sdk.AdColonyAppOptions;

/**
 * Stand-in for Google Mobile Ads' AdColony mediation adapter: getAppOptions() gives the one
 * AdColonyAppOptions the adapter would use for its requests.
 */
public class AdColonyMediationAdapter {

    private static final AdColonyAppOptions appOptions = new AdColonyAppOptions();

    public static AdColonyAppOptions getAppOptions() {
        return appOptions;
    }
}
