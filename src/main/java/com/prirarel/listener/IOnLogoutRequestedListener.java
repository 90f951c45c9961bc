/*
 * Callback invoked when a logout has been requested.
 */
package com.prirarel.listener;

public interface IOnLogoutRequestedListener {
    void onLogoutRequested();
}
