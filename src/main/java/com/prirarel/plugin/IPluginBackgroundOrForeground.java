/*
 * Callbacks for the app entering foreground or background, given an Activity and class name.
 */
package com.prirarel.plugin;

import android.app.Activity;

public interface IPluginBackgroundOrForeground {
    void onForeground(Activity act, String className);
    void onBackground(Activity act, String className);
}
