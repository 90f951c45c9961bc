/*
 * Receives activity and application lifecycle callbacks and, except for application init, turns
 * each into an entry in the lifecycle history through HistoryUtils.putToLifeCycleHistory, keyed by
 * the callback's own name. Most callbacks also write a debug log line under one tag. The
 * permission and configuration callbacks only record history, and application init only logs. No
 * method reads its activity, intent, code or configuration arguments, so the history shows which
 * callbacks fired and in what order, but not their data.
 */
package com.prirarel.channel.sample;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.prirarel.base.ILifecycleBase;
import com.prirarel.channel.sample.utils.HistoryUtils;

public class Lifecycle implements ILifecycleBase {

    private static final String LOG_TAG = "tgssdk.sample.life";

    public Lifecycle() {
        super();
    }

    @Override
    public void onApplicationInit(Context context) {
        Log.d(LOG_TAG, "onApplicationInit");
    }

    @Override
    public void onCreate(Activity activity) {
        Log.d(LOG_TAG, "onCreate");
        // The recorded string matches the method name, so the history reads as the sequence of
        // callbacks in the order the host delivered them.
        HistoryUtils.putToLifeCycleHistory("onCreate");
    }

    @Override
    public void onStart(Activity activity) {
        Log.d(LOG_TAG, "onStart");
        HistoryUtils.putToLifeCycleHistory("onStart");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(LOG_TAG, "onResume");
        HistoryUtils.putToLifeCycleHistory("onResume");
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(LOG_TAG, "onPause");
        HistoryUtils.putToLifeCycleHistory("onPause");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(LOG_TAG, "onStop");
        HistoryUtils.putToLifeCycleHistory("onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(LOG_TAG, "onDestroy");
        HistoryUtils.putToLifeCycleHistory("onDestroy");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d(LOG_TAG, "onRestart");
        HistoryUtils.putToLifeCycleHistory("onRestart");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(LOG_TAG, "onNewIntent");
        HistoryUtils.putToLifeCycleHistory("onNewIntent");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(LOG_TAG, "onActivityResult");
        HistoryUtils.putToLifeCycleHistory("onActivityResult");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String permissions[], int[] grantResults) {
        HistoryUtils.putToLifeCycleHistory("onRequestPermissionsResult");
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        HistoryUtils.putToLifeCycleHistory("onConfigurationChanged");
    }

}
