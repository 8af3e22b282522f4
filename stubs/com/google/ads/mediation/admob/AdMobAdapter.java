// Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real SDK.
package com.google.ads.mediation.admob;

/** Names the network that an AdRequest's extras are for. */
public class AdMobAdapter {
}
