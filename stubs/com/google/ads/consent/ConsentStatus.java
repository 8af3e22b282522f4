// Stand-in for Google's Consent SDK, which can't be had here: not the real SDK.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
