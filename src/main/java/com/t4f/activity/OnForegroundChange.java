package com.t4f.activity;

import android.app.Activity;

/**
 * Told when the game goes to the background (false) or comes back to the foreground (true).
 */
public interface OnForegroundChange extends Listener {
    void OnForegroundChanged(boolean foreground, Activity activity);
}
