/*
 * Writes plug-in messages at debug level under the tag Unity, which the tests read back through
 * ShadowLog.
 */
package com.evsanex.android.device;

import android.util.Log;

/**
 * Writes the plug-in's lines to the Android log.
 */
public class DebugLog {
    public static final String TAG = "Unity";

    public static void print(String str) {
        Log.d(TAG, str);
    }
}
