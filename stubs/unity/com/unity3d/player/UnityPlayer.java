// Stand-in for Unity's player class (the host engine, not had here): only the static field that
// the SDK reads. A Unity game sets it to its activity; here a test or the example does.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
