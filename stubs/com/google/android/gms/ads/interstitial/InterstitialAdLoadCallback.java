/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: told when an
 * interstitial has loaded.
 */
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd ad) {
    }
}
