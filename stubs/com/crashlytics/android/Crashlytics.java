// Stand-in for com.crashlytics.android.Crashlytics (crash-report service): records to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    /**
     * Only writes to Log.e; real Crashlytics also records a non-fatal report.
     */
    public static void logException(Throwable throwable) {
        Log.e(TAG, "non-fatal", throwable);
    }

    @Override
    public String toString() {
        return TAG;
    }
}
