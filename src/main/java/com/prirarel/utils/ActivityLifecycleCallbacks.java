/*
 * Tracks the resumed Activity through a weak reference and turns that into foreground and
 * background events. A resume with no live tracked Activity reports foreground; a stop or destroy
 * of the tracked Activity clears it and reports background. When the app switches screens, the new
 * Activity resumes before the old one stops, so by then the tracked Activity has changed and no
 * event fires. Subclasses override onActivityBackgroundChange to react.
 */
package com.prirarel.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Weak so tracking never keeps a finished Activity alive; get() may return null once it is
     * collected.
     */
    private WeakReference<Activity> mCurrentActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // 记录当前Activity
        WeakReference<Activity> old = mCurrentActivity;
        mCurrentActivity = activity != null ? new WeakReference<>(activity) : null;
        Activity oldAct = old != null ? old.get() : null;
        // Null means first resume, a resume after backgrounding, or a collected Activity; each of
        // these reports foreground.
        if (oldAct == null) {
            onActivityBackgroundChange(true, activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Only the tracked Activity counts; stopping an Activity another one has already replaced
        // does nothing.
        backgroundCurrent(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        backgroundCurrent(activity);
    }

    private boolean backgroundCurrent(Activity activity) {
        if (activity != null) {
            WeakReference<Activity> current = mCurrentActivity;
            Activity currentActivity = current != null ? current.get() : null;
            // Identity comparison: only the exact tracked instance clears tracking and reports
            // background.
            if (currentActivity != null && currentActivity == activity) {
                mCurrentActivity = null;
                current.clear();
                onActivityBackgroundChange(false, activity);
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前Activity
     */
    public final Activity getCurrentActivity() {
        WeakReference<Activity> current = mCurrentActivity;
        return current != null ? current.get() : null;
    }

    /**
     * 应用前后台变化回调
     */
    protected void onActivityBackgroundChange(boolean foreground, Activity topActivity) {
    }
}
