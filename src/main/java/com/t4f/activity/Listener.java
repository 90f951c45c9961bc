package com.t4f.activity;

/**
 * What ActivityLifecycle stores; a listener that is also an OnForegroundChange is told of
 * foreground changes.
 */
public interface Listener {
}
