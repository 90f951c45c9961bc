/*
 * Result callbacks for SDK initialization: success, or failure with a message.
 */
package com.prirarel.plugin;

import android.app.Activity;

public interface IPluginSDKInitialization {
    void onSDKInitializeSucceed(Activity act);
    void onSDKInitializeFailed(Activity act, String msg);
}
