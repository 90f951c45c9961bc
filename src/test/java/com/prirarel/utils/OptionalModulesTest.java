/*
 * Checks that MiddleUtils forwards to the optional modules present in the test: the channel type
 * for one channel id, the barcode scanner, the two event senders and the OAID lookup. The test
 * modules log their arguments through ShadowLog, so lastLog reads the newest message for a tag and
 * the assertions compare exact strings.
 */
package com.prirarel.utils;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptionalModulesTest {
    private final MiddleUtils middle = MiddleUtils.getInstance();

    private static String lastLog(String tag) {
        // Returns null when nothing was logged under the tag, so the assertion fails on the
        // message rather than throwing.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void channelTypeOfChannel67ComesFromTheModule() throws Exception {
        // channelId is private on the ConfigUtils singleton, so reflection sets it to the QK
        // channel for this test only.
        Field channelId = ConfigUtils.class.getDeclaredField("channelId");
        channelId.setAccessible(true);
        channelId.setInt(ConfigUtils.getInstance(), ConstantUtils.QK_CHANNEL_ID);
        try {
            // The module's own type, not the default 134 of a missing module.
            assertEquals(0, middle.getChannelType());
        } finally {
            // Restored in finally so later tests see channel 0 even if the assertion fails.
            channelId.setInt(ConfigUtils.getInstance(), 0);
        }
    }

    @Test
    public void scannerAndEventsReachTheModulesWithTheirArguments() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        middle.launchBarcodeScanner(activity, "qr-1");
        assertEquals("launchBarcodeScanner android.app.Activity qr-1", lastLog("ScanUtils"));

        Bundle params = new Bundle();
        params.putString("level", "3");
        // The int-id variant logs under "DataSDK.all" and the String-name variant under "DataSDK",
        // each with the bundle and the list unchanged.
        middle.sendEvent(5, params, Arrays.asList(1, 2));
        assertEquals("sendEvent 5 Bundle[{level=3}] [1, 2]", lastLog("DataSDK.all"));
        middle.sendEvent("levelUp", params, Arrays.asList(3));
        assertEquals("sendEvent levelUp Bundle[{level=3}] [3]", lastLog("DataSDK"));
    }

    @Test
    public void oaidListenerHearsTheModule() {
        List<String> heard = new ArrayList<>();
        // The list is checked right after the call, so the module answers synchronously and passes
        // its value to the listener as is.
        middle.getOAID(RuntimeEnvironment.getApplication(), heard::add);
        assertEquals(Arrays.asList("00000000-0000-0000-0000-000000000000"), heard);
    }
}
