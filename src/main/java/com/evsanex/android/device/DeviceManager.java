/*
 * Wraps one Unity game object name: PrintLog goes to the Android log through DebugLog, and
 * CallBackFunction sends a method name and a string argument to that object through
 * UnitySendMessage.
 */
package com.evsanex.android.device;

import com.unity3d.player.UnityPlayer;

/**
 * The game's side of the plug-in: results go to the game object named at construction.
 */
public class DeviceManager {
    private String gameObject;

    public DeviceManager(String gameObject) {
        this.gameObject = gameObject;
    }

    public void PrintLog(String str) {
        DebugLog.print(str);
    }

    public void CallBackFunction(String function, String parameter) {
        UnityPlayer.UnitySendMessage(gameObject, function, parameter);
    }
}
