/*
 * Static helpers for app version lookups from the PackageManager, posting work to the main thread,
 * a non-cancelable notice dialog, protocol and activation flags persisted through SpUtils, and
 * callback notification. runOnMainThread runs work at once when already on the main thread, and
 * otherwise hands it to the init activity or a main-looper handler. showForbiddenDialog builds its
 * dialog through that path.
 */
package com.prirarel.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.Looper;

import com.prirarel.error.ErrorUtils;
import com.prirarel.listener.IFinish;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	private Utils(){}

	/**
	 * SpUtils keys for the persisted flags. Renaming one leaves values stored under the old key
	 * unread.
	 */
	private static final String mIsAgreeProtocolKey = "iagrp_";
	private static final String mProtocolVersionKey = "pvsk_";
	private static final String mAgreementMsgJsonKey = "agrmjk_";
	private static final String mIsActivatedKey = "iatvd";

	/**
	 * Bound to the main looper at class load, so a post from any thread runs on the main thread.
	 */
	private static Handler sMainThreadHandler = new Handler(Looper.getMainLooper());
	/**
	 * 获取当前app的版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int getAppVersionCode(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		int versionCode = 0;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			// Stays 0 when the package info cannot be found.
			versionCode = pi.versionCode;
		} catch (NameNotFoundException e) {
			ErrorUtils.printExceptionInfo(e);
		}
		return versionCode;
	}

	/**
	 * 获取当前app的版本名
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context) {
		String versionname = "";
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionname = pi.versionName;
		} catch (NameNotFoundException e) {
			ErrorUtils.printExceptionInfo(e);
		}
		return versionname;
	}

	private static boolean isRunOnMainThread() {
		// True only when the caller is the main looper's thread.
		return Thread.currentThread() == Looper.getMainLooper().getThread();
	}

	public static void runOnMainThread(Runnable run) {
		try {
			//如果是主线程,直接运行Runnable
			if (isRunOnMainThread()) {
				run.run();
				return;
			}

			//优先根据activity
			Activity initActivity = MiddleUtils.getInstance().getInitActivity();
			if (initActivity != null) {
				initActivity.runOnUiThread(run);
				return;
			}

			if (sMainThreadHandler != null) {
				sMainThreadHandler.post(run);
			}
		} catch (Exception e){
			ErrorUtils.printExceptionInfo(e);
		}
	}

	public static void showForbiddenDialog(final Activity activity, final String tip, final Boolean isForceKill) {
		try {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("提示");
					builder.setMessage(tip);
					// Non-cancelable, so back and outside taps do nothing and only the button
					// closes it.
					builder.setCancelable(false);
					builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// isForceKill is unboxed here. When true, the activity is finished and
							// the process ends with System.exit(0); when false, the button just
							// closes the dialog.
							if (isForceKill) {
								activity.finish();
								System.exit(0);
							}
						}
					});
					builder.show();
				}
			});
		} catch (Exception e) {
			ErrorUtils.printExceptionInfo(e);
		}
	}

	public static void setIsActivated(Context context, Boolean isActivated) {
		SpUtils.saveSpData(context, mIsActivatedKey, isActivated);
	}

	public static void setIsAgreeProtocol(Context context, Boolean isAgreeProtocol) {
		SpUtils.saveSpData(context, mIsAgreeProtocolKey, isAgreeProtocol);
	}

	public static boolean getIsAgreeProtocol(Context context) {
		// Reads false when the flag was never stored.
		return (boolean) SpUtils.getSpData(context, mIsAgreeProtocolKey, false);
	}

	public static void setProtocolVersion(Context context, String protocolVersion) {
		SpUtils.saveSpData(context, mProtocolVersionKey, protocolVersion);
	}

	public static JSONObject getAgreementMsgJson(Context context) {
		String json = (String)SpUtils.getSpData(context, mAgreementMsgJsonKey, "");
		try {
			// Any stored text that is not a JSON object, including the default when nothing was
			// saved, makes JSONObject throw, and null is returned.
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}

	public static <T> void notifyFinish(int code, String tip, T obj, IFinish<T> callback) {
		// A null callback is skipped silently.
		if (callback != null) callback.onFinish(code, tip, obj);
	}
}
