/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: every load is
 * answered with an ad whose show() shows nothing.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // The ad loads at once and always succeeds, unlike the SDK's asynchronous, failable load.
        callback.onAdLoaded(new InterstitialAd());
    }

    public void show(Activity activity) {
    }
}
