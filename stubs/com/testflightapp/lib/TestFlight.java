/*
 * Stand-in for the TestFlight SDK (a remote service): log() writes to the Android log only.
 */
package com.testflightapp.lib;

import android.util.Log;

public class TestFlight {

    public static void log(String message) {
        Log.d("TestFlight", message);
    }
}
