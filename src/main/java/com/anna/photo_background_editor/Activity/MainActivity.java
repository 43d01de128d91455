package com.anna.photo_background_editor.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import android.os.Bundle;

import app.editor.PermissionManager;
import app.editor.ShareUtils;
import app.editor.fragment.SplashFragment;

import com.anna.photo_background_editor.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The app's only activity. It hosts every screen in frame_container, starting with the splash,
 * loads the interstitial that the screens show, and hands permission results on.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a first start. After re-creation the fragment manager restores the screens
        // itself, and adding here would stack a second splash.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frame_container, new SplashFragment(), SplashFragment.class.getName())
                    .commit();
        }
        // Kept in ShareUtils for the screens to use. adLoaded turns true only in onAdLoaded, so a
        // failed load leaves it and interstitialAd as they were.
        ShareUtils.adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, ShareUtils.AD_UNIT_ID_A, ShareUtils.adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                ShareUtils.interstitialAd = ad;
                ShareUtils.adLoaded = true;
            }
        });
    }

    /**
     * PermissionManager asks with request code 0; PermissionHelper and FolderImageFragment ask
     * through this activity too, so every result goes on to the fragments, which check its code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 0 belongs to PermissionManager; every code still reaches the fragments below.
        if (requestCode == 0) {
            PermissionManager.getInstance(this).onRequestPermissionsResult(permissions, grantResults);
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
