// Stand-in for the optional barcode scanner module (an outside module, not had here), which
// MiddleUtils.launchBarcodeScanner calls by name. It has no scanner to open: it logs the call.
package com.hu.zxlib.common;

import android.app.Activity;
import android.util.Log;

public class ScanUtils {
    public static void launchBarcodeScanner(Activity activity, String qrcodeString) {
        Log.i("ScanUtils", "launchBarcodeScanner " + activity.getClass().getName() + " " + qrcodeString);
    }
}
