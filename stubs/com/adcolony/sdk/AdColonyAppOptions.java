package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AdColony's AdColonyAppOptions: keeps the privacy choices per framework (e.g.
 * "GDPR", "CCPA"): setPrivacyFrameworkRequired(framework, required) whether it applies,
 * setPrivacyConsentString(framework, consent) the consent.
 */
public class AdColonyAppOptions {

    public final Map<String, Boolean> required = new HashMap<>();
    public final Map<String, String> consent = new HashMap<>();

    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean isRequired) {
        required.put(framework, isRequired);
        return this;
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consentString) {
        consent.put(framework, consentString);
        return this;
    }
}
