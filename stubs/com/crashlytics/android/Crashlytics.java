/*
 * Stand-in for the Crashlytics crash-reporting SDK (a remote service): start() does nothing.
 */
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {

    public static void start(Context context) {
    }
}
