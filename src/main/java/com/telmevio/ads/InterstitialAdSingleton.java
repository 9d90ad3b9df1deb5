/*
 * Keeps a single InterstitialAd built on the application context and starts its first load on
 * creation. showInterstitial shows the ad only if a load has finished, then requests another, so
 * callers never wait on a load.
 */
package com.telmevio.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * One interstitial for the whole app: shown when loaded, then the next one is loaded.
 */
public class InterstitialAdSingleton {
    private static InterstitialAdSingleton instance;
    private final InterstitialAd interstitialAd;

    private InterstitialAdSingleton(Context context) {
        interstitialAd = new InterstitialAd(context.getApplicationContext());
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static synchronized InterstitialAdSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialAdSingleton(context);
        }
        return instance;
    }

    public void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        // Requests a fresh ad even when nothing was shown, so a failed load gets another try on
        // the next call.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
