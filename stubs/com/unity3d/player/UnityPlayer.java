// Stand-in for Unity's engine class, which can't be had here: it holds the game's activity and
// writes each message meant for a game object to the Android log.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Only logs; Unity calls the named object's method instead.
        Log.i("UnityPlayer", gameObject + "." + methodName + "(" + message + ")");
    }
}
