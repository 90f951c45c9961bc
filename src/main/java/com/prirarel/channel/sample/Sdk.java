/*
 * Simulates channel SDK startup and exit. init reads the game's package name and version, the
 * product id and key from ConfigUtils, and the launch mode the manifest declares for the calling
 * activity. It records all of these in history and reports success to the init listener. exit
 * records history, then either shows a confirm dialog or reports exit success at once. A static
 * flag, changed by setChannelHasExitDialog for every instance, makes that choice.
 */
package com.prirarel.channel.sample;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.prirarel.TgsSdk;
import com.prirarel.base.ISdkBase;
import com.prirarel.channel.sample.utils.HistoryUtils;
import com.prirarel.utils.ConfigUtils;
import com.prirarel.utils.Utils;

public class Sdk implements ISdkBase {

    private static final String LOG_TAG = "tgssdk.sample.sdk";

    /**
     * Static, so a value set through setChannelHasExitDialog holds for all Sdk objects, including
     * those Factory creates later; it starts false, meaning no dialog.
     */
    private static Boolean isChannelHasExitDialog = false;

    public Sdk() {
        super();
    }

    /**
     * Filled by initGameInfo at the start of init. They stay empty strings if the context is null,
     * and the init record then shows empty values.
     */
    private String packageName = "";
    private String versionCode = "";
    private String versionName = "";

    @Override
    public void init(Activity activity) {
        Log.d(LOG_TAG, "init");

        initGameInfo(activity);
        /**
         * 此处可对渠道SDK进行初始化.
         */
        String productId = ConfigUtils.getInstance().getProductId();
        String productKey = ConfigUtils.getInstance().getProductKey();
        // launchMode based on AndroidManifest
        String launchMode = "standard";
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activities = pi.activities;
            if (activities != null) {
                for (int i = 0; i < activities.length; i++) {
                    // Matching is by fully qualified class name. The loop does not stop at a
                    // match, so the last matching entry sets the mode, and launch mode values not
                    // listed fall to the default branch and read as standard.
                    if (activities[i].name.equals(activity.getClass().getName())) {
                        switch (activities[i].launchMode) {
                        case ActivityInfo.LAUNCH_MULTIPLE: // 标准模式
                        default:
                            launchMode = "standard";
                            break;
                        case ActivityInfo.LAUNCH_SINGLE_TOP: // 栈顶复用
                            launchMode = "singleTop";
                            break;
                        case ActivityInfo.LAUNCH_SINGLE_TASK: // 栈内复用
                            launchMode = "singleTask";
                            break;
                        case ActivityInfo.LAUNCH_SINGLE_INSTANCE: // 单例 运行在独立任务栈
                            launchMode = "singleInstance";
                            break;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is only printed, so init still records history and reports success.
            e.printStackTrace();
        }

        /* 信息回显 */
        HistoryUtils
        .put(new HistoryUtils.Record("init", System.currentTimeMillis(),
            "productId=" + productId + "\n" + "productKey=" + productKey + "\n" + "versionCode=" + versionCode
            + "\n" + "versionName=" + versionName + "\n" + "主界面launchMode=" + launchMode + "\n" + "游戏包名="
            + packageName));
        // Success is reported after the history record is written, whatever the launch mode lookup
        // gave.
        TgsSdk.getInstance().getInitListener().onSuccess();
    }

    private void initGameInfo(Context context) {
        if (context == null) {
            return;
        }
        packageName = context.getPackageName();
        // The version code is turned into text with String.valueOf so it can be joined into the
        // init history record.
        versionCode = String.valueOf(Utils.getAppVersionCode(context));
        versionName = Utils.getAppVersionName(context);
    }

    @Override
    public String getChannelVersion() {
        return "1.0.0";
    }

    @Override
    public boolean isChannelHasExitDialog() {
        return isChannelHasExitDialog;
    }

    @Override
    public void exit(Activity activity) {
        Log.d(LOG_TAG, "exit");
        /* 信息回显 */
        HistoryUtils.put(new HistoryUtils.Record("exit", System.currentTimeMillis(), ""));

        /**
         * 此处可进行渠道SDK退出接口的实现，模拟退出弹框.
         */
        exitChannelSdk(activity);
        // 1. 若渠道支持通过代码完全控制退出界面，需要先重载isChannelHasExitDialog()方法，返回true。
        // 2. 退出时，若有弹框，需要开发者自行退出框的展示逻辑，并最终要求用户选择退出时调用 TgsSdk.getInstance().getExitListener().onSuccess()
        // 3. 若不存在弹框，则直接调用 TgsSdk.getInstance().getExitListener().onSuccess()
    }

    /**
     * 模拟退出弹框
     */
    public void exitChannelSdk(final Activity activity) {
        // When true, the dialog is built inside Utils.runOnMainThread. Only the confirm button
        // reports exit success; the cancel button just closes the dialog without telling any
        // listener, so the game keeps running.
        if (isChannelHasExitDialog) {
            Utils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(activity).setTitle("渠道SDK退出框").setMessage("模拟渠道SDK的退出界面，您确定要退出游戏吗?")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 取消项不用实现，此处仅供参考
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            /* TODO 模拟退出，具体实现时调用渠道退出成功方法 */
                            TgsSdk.getInstance().getExitListener().onSuccess();
                        }
                    }).create().show();
                }
            });
        } else {
            /* TODO 没有退出界面，直接调用渠道退出方法 */
            TgsSdk.getInstance().getExitListener().onSuccess();
        }
    }

    /**
     * 仅仅适用于本样板渠道，样板渠道使用此接口动态设置退出时是否需要弹窗
     */
    public static void setChannelHasExitDialog(boolean has) {
        isChannelHasExitDialog = has;
    }

    @Override
    public boolean callExtendApi(Activity activity, int funcCode) {
        // Returns false for every function code, meaning no extended API is handled here.
        return false;
    }

}
