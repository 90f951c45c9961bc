/*
 * Reports whether any network known to ConnectivityManager carries VPN transport, checking the
 * active network first and then every network from getAllNetworks. Each failure path, such as a
 * null context, a missing service or a thrown exception, yields false with a log line instead of
 * an exception.
 */
package com.t4f.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.t4f.debug.Debug;

/**
 * Network utility class for checking network status
 */
public class TgsNetworkUtil {
    private static final String TAG = "sdktgs.NetworkUtil";

    /**
     * Check if VPN is connected
     *
     * @param context Application context
     * @return true if VPN is connected, false otherwise
     */
    public static boolean isVPNConnected(Context context) {
        if (context == null) {
            Debug.W(TAG, "Context is null");
            return false;
        }

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) 
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
            
            if (connectivityManager == null) {
                Debug.W(TAG, "ConnectivityManager is null");
                return false;
            }

            // For API 23+, use new API to check VPN
            Network currentNetwork = connectivityManager.getActiveNetwork();
            // The active network is only a shortcut; when it has no capabilities or lacks VPN, the
            // full scan below still runs.
            if (currentNetwork != null) {
                NetworkCapabilities networkCapabilities = 
                    connectivityManager.getNetworkCapabilities(currentNetwork);
                
                if (networkCapabilities != null) {
                    // Check if VPN transport is present
                    boolean hasVPN = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                    if (hasVPN) {
                        Debug.D(TAG, "VPN is connected on active network");
                        return true;
                    }
                }
            }

            // Check all networks for VPN transport
            Network[] networks = connectivityManager.getAllNetworks();
            // An empty list ends the check as false, since there is nothing left to inspect.
            if (networks == null || networks.length == 0) {
                Debug.D(TAG, "No networks available");
                return false;
            }

            for (Network network : networks) {
                NetworkCapabilities networkCapabilities = 
                    connectivityManager.getNetworkCapabilities(network);
                
                // Networks without available capabilities are skipped instead of ending the scan.
                if (networkCapabilities == null) {
                    continue;
                }

                // Check if VPN transport is present
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    Debug.D(TAG, "VPN is connected on network: " + network);
                    return true;
                }
            }

            Debug.D(TAG, "No VPN connection found");
            return false;
            
        } catch (SecurityException e) {
            Debug.E(TAG, "Security exception while checking VPN status: " + e.getMessage());
            return false;
        } catch (Exception e) {
            Debug.E(TAG, "Unexpected error while checking VPN status: " + e.getMessage());
            return false;
        }
    }
}
