package com.prirarel.error;

import android.util.Log;

import static com.prirarel.utils.ConstantUtils.LOG_TAG;

/**
 * The SDK's way to report a caught exception: it is logged with its stack trace and goes no
 * further.
 */
public class ErrorUtils {

    public static void printExceptionInfo(Exception e) {
        Log.e(LOG_TAG, String.valueOf(e), e);
    }
}
