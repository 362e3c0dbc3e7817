/*
 * Creates one interstitial ad when the process starts and begins loading it. showFullAdGoogle
 * later shows that ad only if loading has finished.
 */
package com.ralratec.photoeditor.activities;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The application: loads the full-screen ad when the app starts.
 */
public class Global extends Application {

    /**
     * Static so screens can show the ad without a reference to the application; it is set in
     * onCreate.
     */
    private static InterstitialAd mInterstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    // Shows the full-screen ad when one has loaded, and does nothing otherwise.
    public static void showFullAdGoogle() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
