package com.prirarel.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Callbacks matching the Android Activity lifecycle, named after the framework methods they
 * mirror. Every Activity hook receives the Activity it concerns. onApplicationInit alone takes a
 * plain Context, so an implementation cannot assume an Activity exists there. onActivityResult and
 * onRequestPermissionsResult take the same arguments as the framework methods of those names.
 */
public interface ILifecycleBase {

    /**
     * 启动应用程序
     *
     * @param context
     */
    void onApplicationInit(Context context);

    /**
     * 启动Activity
     *
     * @param context
     */
    void onCreate(Activity context);

    /**
     * startActivity
     *
     * @param context
     */
    void onStart(Activity context);

    /**
     * onNewIntent
     *
     * @param context
     * @param intent
     */
    void onNewIntent(Activity context, Intent intent);

    /**
     * Activity暂停时
     *
     * @param context
     */
    void onPause(Activity context);

    /**
     * Activity停止时
     *
     * @param context
     */
    void onStop(Activity context);

    /**
     * Activity重启
     *
     * @param activity
     */
    void onRestart(Activity activity);

    /**
     * Activity被杀时
     *
     * @param context
     */
    void onDestroy(Activity context);

    /**
     * 配置发生改变时
     *
     * @param activity
     * @param newConfig
     */
    void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * onActivityResult
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * onRequestPermissionsResult
     *
     * @param activity
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * onResume
     *
     * @param activity
     */
    void onResume(Activity activity);

}
