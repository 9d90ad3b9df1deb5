/*
 * Lazily creates one process-wide wrapper around FirebaseAnalytics and logs a screen_view event
 * that carries the screen name. AppController.fireBaseAnalytics reaches it through getInstance.
 */
package com.telmevio.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Reports which screen is shown to Firebase Analytics.
 */
public class AnalyticSingaltonClass {
    private static AnalyticSingaltonClass instance;
    private final FirebaseAnalytics analytics;

    private AnalyticSingaltonClass(Context context) {
        // Passes the application context rather than the caller's activity, so the static instance
        // never holds on to a finished activity.
        analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    /**
     * Synchronized so two threads cannot create two instances; the first caller's context is the
     * one used.
     */
    public static synchronized AnalyticSingaltonClass getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticSingaltonClass(context);
        }
        return instance;
    }

    public void sendScreenAnalytics(String screen) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screen);
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }
}
