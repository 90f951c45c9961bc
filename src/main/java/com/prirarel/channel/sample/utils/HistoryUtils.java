/*
 * Records which SDK interfaces, lifecycle callbacks and listeners a game has used, and turns that
 * into a diagnostic text listing what is missing. All state lives in static collections that are
 * shared process-wide and are never cleared here. Callers feed the collections through put and
 * putToLifeCycleHistory. checkCallHistory then reads them together with the launcher activity and
 * the current listener getters of TgsSdk.getInstance() and builds the advice string.
 */
package com.prirarel.channel.sample.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.prirarel.TgsSdk;
import com.prirarel.error.ErrorUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HistoryUtils {


    /**
     * Keyed by Record.name. LinkedHashMap keeps interfaces in the order each was first recorded,
     * and getAll exposes that order.
     */
    private static Map<String, List<Record>> sHistory = new LinkedHashMap<>();
    /**
     * Holds each lifecycle name at most once, in the order it was first reported.
     */
    private static List<String> sLifeCycleHistory = new ArrayList<>();
    /**
     * Filled by checkCallListener at check time, not by callers. Entries are the setter names that
     * checkCallHistory compares against.
     */
    private static List<String> sListenerHistory = new ArrayList<>();

    private HistoryUtils() {

    }

    /**
     * 存入一条调用记录
     *
     * @param record 调用记录
     */
    public static void put(Record record) {

        // The first record for a name creates a one-element list, and later ones are inserted at
        // index 0, so get(name).get(0) is the latest. Example: init at t1 then init at t2 gives
        // [t2, t1].
        if (sHistory.containsKey(record.name)) {
            sHistory.get(record.name).add(0, record);
        } else {
            List<Record> records = new ArrayList<>();
            records.add(record);
            sHistory.put(record.name, records);
        }
    }

    public static void putToLifeCycleHistory(String lifeCycleName) {
        // Repeated reports of the same callback are ignored, so only presence matters, not count
        // or order of later calls.
        if (!sLifeCycleHistory.contains(lifeCycleName)) {
            sLifeCycleHistory.add(lifeCycleName);
        }

    }
    /**
     * 获取指定接口调用记录
     *
     * @param name 接口名
     * @return 调用记录
     */
    public static List<Record> get(String name) {
        // Returns null for a name never recorded, not an empty list. The list returned is the live
        // one stored in the map.
        return sHistory.get(name);
    }


    /**
     * 获取所有调用记录
     *
     * @return 所有调用记录
     */
    public static Map<String, List<Record>> getAll() {
        // Returns the backing map itself, so changes made by the caller alter the recorded
        // history.
        return sHistory;
    }

    public static List<String> getCalledLifeCycle() {
        return sLifeCycleHistory;
    }

    public static List<String> getCalledListener() {
        return sListenerHistory;
    }

    /**
     * 检查游戏对sdk方法的调用情况并给出建议
     *
     * @return 建议文本
     */
    public static String checkCallHistory(Activity activity) {

        // Each failed check appends one line ending in a newline. An empty result means every
        // check passed or was skipped.
        String result = "";

        String className = "com.prirarel.SdkSplashActivity";
        // The launcher check passes when the launcher activity is SdkSplashActivity or a subclass
        // of it. If either class cannot be loaded, the exception is only logged and no line is
        // added.
        try {
            Class<?> cls = Class.forName(className);
            String activityName = getLauncherActivity(activity);
            // An empty name means the package has no launch intent, so the check is skipped.
            if (!TextUtils.isEmpty(activityName)) {
                if (!cls.isAssignableFrom(Class.forName(activityName))) {

                    result = result + "游戏启动页面未按照说明文档接入;\n";
                }
            }

        } catch (ClassNotFoundException e) {
            ErrorUtils.printExceptionInfo(e);
        }


        // With no recorded calls, only this line is added, and the core, lifecycle and listener
        // checks are skipped entirely.
        if (sHistory.isEmpty()) {
            result = result.concat("没有调用任何接口。\n");
        } else {

            List<String> unCallMustApi = new ArrayList<>();

            // Matched exactly against the names passed to put, so spellings must agree.
            String[] coreArray = new String[]{"init",
                    "login",
                    "enterGame",
                    "createNewRole",
                    "roleLevelUp",
                    "logout",
                    "exit"
            };


            for (String core : coreArray) {
                if (!sHistory.containsKey(core))
                    unCallMustApi.add(core);
            }


            // A single placeholder entry stands in for all six lifecycle names when none was
            // reported.
            if (sLifeCycleHistory.isEmpty()) {
                unCallMustApi.add("所有生命周期接口");
            } else {
                String[] lifeCycle = new String[]{
                        "onCreate",
                        "onStart",
                        "onResume",
                        "onPause",
                        "onStop",
                        "onRestart",
                };

                for (String name : lifeCycle) {
                    if (!sLifeCycleHistory.contains(name)) {
                        unCallMustApi.add(name);
                    }
                }
            }



            if (!unCallMustApi.isEmpty()) {
                // List.toString renders the names bracketed and comma-separated, e.g. "[login,
                // exit]".
                result += "未调用的必接接口有:" + unCallMustApi.toString() + "\n";
            }


            List<String> unRegisterMustListener = new ArrayList<>();
            // Refreshes sListenerHistory from the SDK's current listener getters before the
            // comparison below.
            checkCallListener();

            String[] listener = new String[]{"setInitListener",
                    "setLoginListener",
                    "setSwitchAccountListener",
                    "setLogoutListener",
                    "setExitListener",
                    "setKickListener"};

            for (String name : listener) {
                if (!sListenerHistory.contains(name)) {
                    unRegisterMustListener.add(name);
                }
            }

            if (!unRegisterMustListener.isEmpty()) {
                result += "未接入的必接监听器有:" + unRegisterMustListener.toString() + "\n";
            }
        }





        return result;
    }

    /**
     * Adds a setter name for each listener getter on the SDK instance that returns non-null. Names
     * are appended, never removed.
     */
    private static void checkCallListener() {

        if (TgsSdk.getInstance().getInitListener() != null) {
            sListenerHistory.add("setInitListener");
        }

        if (TgsSdk.getInstance().getLoginListener() != null) {
            sListenerHistory.add("setLoginListener");
        }

        if (TgsSdk.getInstance().getSwitchAccountListener() != null) {
            sListenerHistory.add("setSwitchAccountListener");
        }

        if (TgsSdk.getInstance().getLogoutListener() != null) {
            sListenerHistory.add("setLogoutListener");
        }


        if (TgsSdk.getInstance().getExitListener() != null) {
            sListenerHistory.add("setExitListener");
        }
    }

    /**
     * Resolves the class name of this package's launch activity through PackageManager, or returns
     * "" when there is no launch intent.
     */
    private static String getLauncherActivity(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            return intent.getComponent().getClassName();
        }
        return "";
    }

    /**
     * One call entry. name is the key into sHistory, timestamp is supplied by the caller, and
     * params is free text.
     */
    public static class Record {
        public String name;
        public long timestamp;
        public String params;

        public Record(String name, long timestamp, String params) {
            this.name = name;
            this.timestamp = timestamp;
            this.params = params;
        }
    }

}
