package com.telmevio.activities;

import android.app.Activity;
import android.app.Application;

import com.telmevio.ads.AnalyticSingaltonClass;

/**
 * The application: holds the counter that ViewPagers and Adapter_One share for interstitials.
 */
public class AppController extends Application {
    /**
     * Interstitial counter shared across screens; AppRun.serve resets it to 0 so each test counts
     * from a known start.
     */
    public static int adPos;

    public static void fireBaseAnalytics(Activity activity, String screen) {
        AnalyticSingaltonClass.getInstance(activity).sendScreenAnalytics(screen);
    }
}
