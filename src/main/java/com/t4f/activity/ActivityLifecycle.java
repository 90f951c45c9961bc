/*
 * Keeps one registry of listeners and forwards activity foreground/background changes to those
 * implementing OnForegroundChange. The single instance is created on the first getInstance call
 * and holds the Application of the current Unity activity. put and remove edit a keyed map, and
 * checkRegister keeps the lifecycle callbacks registered on that Application only while the map
 * has entries.
 */
package com.t4f.activity;

import android.app.Activity;
import android.app.Application;

import com.prirarel.utils.ActivityLifecycleCallbacks;
import com.t4f.unity.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ActivityLifecycle {

    /**
     * Set on the first getInstance call, and also by the Activity constructor itself.
     */
    private static ActivityLifecycle instance = null;

    public static ActivityLifecycle getInstance() {
        if (null == instance) {
            instance = new ActivityLifecycle();
        }
        return instance;
    }

    /**
     * Gets lifecycle events from the Application while registered, and notifies the listeners
     * after the base class has handled each foreground/background switch.
     */
    private final ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        protected void onActivityBackgroundChange(boolean foreground, Activity activity) {
            super.onActivityBackgroundChange(foreground, activity);
            // Read once into a local, so a remove that nulls mListeners during dispatch leaves
            // this loop on the old map.
            Map<Object, Listener> listeners = mListeners;
            if (null != listeners) {
                Iterator<Object> iterator;
                Listener listener;
                // Listeners run while the map lock is held; the keys are copied first, so a put or
                // remove made from inside a callback does not break the iteration.
                synchronized (listeners) {
                    Set<Object> set = listeners.keySet();
                    if (null != set && !set.isEmpty()) {
                        iterator = new ArrayList<>(set).iterator();
                        while (iterator.hasNext()) {
                            Object key = iterator.next();
                            if (null == key) {
                                continue;
                            }
                            // A key that itself implements OnForegroundChange is called instead of
                            // its mapped value, so after put(listener) the listener, being its own
                            // key, is called once.
                            if (key instanceof OnForegroundChange) {
                                ((OnForegroundChange) key).OnForegroundChanged(foreground, activity);

                                // This focus call goes to the activity now in the foreground, and
                                // runs once per notified listener.
                                if(activity instanceof UnityPlayerActivity){
                                    if (foreground) {
                                        activity.onWindowFocusChanged(true);
                                    }
                                }

                            } else {
                                // Otherwise the mapped value is used; a value that does not
                                // implement OnForegroundChange is skipped.
                                listener = listeners.get(key);
                                if (listener instanceof OnForegroundChange) {
                                    ((OnForegroundChange) listener).OnForegroundChanged(foreground, activity);

                                    if(activity instanceof UnityPlayerActivity){
                                        if (foreground) {
                                            activity.onWindowFocusChanged(true);
                                        }
                                    }

                                }
                            }
                        }

                    }
                }
            }
        }
    };

    /**
     * Null when no activity was found at construction; checkRegister then registers nothing and
     * returns false.
     */
    private final Application mApplication;
    private ActivityLifecycle() {
        this(UnityPlayer.getCurrentActivity());
    }
    private ActivityLifecycle(Application application) {
        super();
        mApplication = application;
    }
    private ActivityLifecycle(Activity activity) {
        this((null != activity) ? activity.getApplication() : null);
        instance = this;
    }

    /**
     * Null until the first put and again after remove empties it; the map object is also the lock
     * for edits and for dispatch.
     */
    private Map<Object, Listener> mListeners;

    public Object put(Listener listener) {
        return put(null, listener);
    }


    /**
     * Stores the listener under key, or under the listener itself when key is null, and replaces
     * any listener already under that key. Returns the key used; a null listener stores nothing
     * and returns key unchanged, possibly null.
     */
    public Object put(Object key, Listener listener) {
        if (null != listener) {
            Map<Object, Listener> map = mListeners;
            if (null == map) {
                mListeners = map = new HashMap<>();
            }
            synchronized (map) {
                if (null == key) {
                    key = listener;
                }
                map.put(key, listener);
                checkRegister();
            }
        }
        return key;
    }

    public Listener remove(Object key) {
        Map<Object, Listener> listeners = (null != key) ? mListeners : null;
        if (null != listeners) {
            synchronized (listeners) {
                Listener listener = listeners.remove(key);
                // Dropping the empty map lets checkRegister leave the callbacks unregistered.
                if (listeners.size() <= 0) {
                    mListeners = null;
                    checkRegister();
                }
                return listener;
            }
        }
        return null;
    }


    /**
     * Unregistering before registering keeps the callbacks from being added twice when put is
     * called repeatedly.
     */
    public boolean checkRegister() {
        final Application application = mApplication;
        if (null != application) {

            application.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);

            Map<Object, Listener> listeners = mListeners;
            if (null != listeners && listeners.size() > 0) {
                application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
            }
            return true;
        }
        return false;
    }

    public Activity getCurrentActivity() {
        return mActivityLifecycleCallbacks.getCurrentActivity();
    }


}
