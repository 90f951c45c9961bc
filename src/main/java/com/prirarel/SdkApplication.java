/*
 * Loads configuration and plugins as soon as the application gets its base context, and turns
 * per-activity resume and pause callbacks into app-wide foreground and background events for
 * plugins. A pause schedules a check CHECK_DELAY ms later, and a resume before then cancels it, so
 * switching between activities reports nothing. Once background has been reported, the next resume
 * reports foreground. onCreate runs the middle layer's init and then each plugin's
 * application-create hook.
 */
package com.prirarel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.multidex.MultiDexApplication;

import com.prirarel.plugin.IPluginApplicationLifecycle;
import com.prirarel.plugin.IPluginBackgroundOrForeground;
import com.prirarel.plugin.PluginManager;
import com.prirarel.utils.ConfigUtils;
import com.prirarel.utils.MiddleUtils;

public class SdkApplication extends MultiDexApplication {
    private boolean mResumed = false;
    private boolean mPaused = false;
    private Runnable mCheck;
    /**
     * Built without a Looper argument, so it posts to the looper of the thread that constructs the
     * application, which Android does on the main thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * In milliseconds, as postDelayed expects.
     */
    public static final int CHECK_DELAY = 500;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done in attachBaseContext so configuration, package name and plugins are in place before
        // onCreate and before any activity callback below can fire.
        ConfigUtils.getInstance().init(base);
        MiddleUtils.getInstance().setPackageName(base.getPackageName());

        PluginManager.getInstance().loadPlugins(base);
        PluginManager.getInstance().invokePlugins(plugin -> plugin.onApplicationAttachBaseContext(base), IPluginApplicationLifecycle.class);
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                try {
                    // Cancelling the check from the last pause is what keeps an activity switch
                    // from reporting background.
                    if (mCheck != null)
                        mHandler.removeCallbacks(mCheck);
                    mResumed = true;
                    // mPaused is set only when background was reported, and cleared here, so only
                    // the first resume after a reported background reports foreground.
                    if (mPaused) {
                        mPaused = false;
                        PluginManager.getInstance().invokePlugins(plugin -> plugin.onForeground(activity, ""), IPluginBackgroundOrForeground.class);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                try {
                    if (mCheck != null)
                        mHandler.removeCallbacks(mCheck);
                    // Each pause replaces mCheck, so only the latest pause can fire background.
                    // The runnable captures the paused activity, so the event names it.
                    mCheck = () -> {
                        if (mResumed) {
                            mPaused = true;
                            PluginManager.getInstance().invokePlugins(plugin -> plugin.onBackground(activity, ""), IPluginBackgroundOrForeground.class);
                        }
                    };
                    // Example: A pauses at t=0 and B resumes at t=200, so the check is removed and
                    // nothing fires. If nothing resumes, background fires at t=500.
                    mHandler.postDelayed(mCheck, CHECK_DELAY);
                } catch (Exception e) {
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The plugins' create hook runs only after the middle layer has this application.
        MiddleUtils.getInstance().onApplicationInit(this);
        PluginManager.getInstance().invokePlugins(plugin -> plugin.onApplicationCreate(), IPluginApplicationLifecycle.class);
    }
}
