/*
 * Callbacks that mirror Android Activity lifecycle events, each given the Activity involved. A
 * class extending PluginBase that implements this interface is picked out by
 * PluginManager.getPlugins or invokePlugins when called with this interface's class.
 */
package com.prirarel.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public interface IPluginActivityLifecycle {
    void onCreate(Activity ctx);

    void onStart(Activity ctx);

    void onResume(Activity ctx);

    void onPause(Activity ctx);

    void onStop(Activity ctx);

    void onDestroy(Activity ctx);

    void onRestart(Activity ctx);

    void onActivityResult(Activity ctx, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity ctx, Intent intent);

    void onConfigurationChanged(Activity ctx, Configuration newConfig);

    void onRequestPermissionsResult(Activity ctx, int requestCode, String[] permissions, int[] grantResults);
}
