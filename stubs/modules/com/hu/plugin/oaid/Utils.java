// Stand-in for the optional OAID module (an outside module reading the device's advertising id,
// not had here), which DeviceInfoUtils calls by name. With no id provider it answers the all-zero
// OAID, as a device does when the id is not available.
package com.hu.plugin.oaid;

import android.content.Context;

import com.prirarel.listener.IResultListener;

public class Utils {
    public static void getOaid(Context context, IResultListener resultListener) {
        resultListener.onRet("00000000-0000-0000-0000-000000000000");
    }
}
