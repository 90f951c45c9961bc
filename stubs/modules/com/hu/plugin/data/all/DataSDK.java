// Stand-in for the optional event reporting module (an outside module, not had here), which
// MiddleUtils.sendEvent(int, ...) calls by name. It has no server to report to: it logs the event.
package com.hu.plugin.data.all;

import android.os.Bundle;
import android.util.Log;

import java.util.List;

public class DataSDK {
    public static void sendEvent(int eventId, Bundle eventParams, List<Integer> reportChannel) {
        Log.i("DataSDK.all", "sendEvent " + eventId + " " + eventParams + " " + reportChannel);
    }
}
