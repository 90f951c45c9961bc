/*
 * Process-wide flags kept in static fields; MiddleUtils.resetKickFlag clears the first two.
 */
package com.prirarel.utils;

public class StaticUtils {

    public static Boolean sIsKickSuccess = false;

    public static Boolean sIsPromptAlreadyShow = false;

    public static boolean hasShownRestDurationDialog = false;
}
