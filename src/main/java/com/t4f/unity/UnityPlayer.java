package com.t4f.unity;

import android.app.Activity;

/**
 * The game's current activity as the Unity player holds it.
 */
public class UnityPlayer {

    public static Activity getCurrentActivity() {
        return com.unity3d.player.UnityPlayer.currentActivity;
    }
}
