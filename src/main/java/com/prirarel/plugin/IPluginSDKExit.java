/*
 * Result callbacks for an SDK exit: success, or failure with a message.
 */
package com.prirarel.plugin;

import android.app.Activity;

public interface IPluginSDKExit {
    void onSDKExitSucceed(Activity act);
    void onSDKExitFailed(Activity act, String msg);
}
