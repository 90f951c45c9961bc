/*
 * Stores and reads single String, Integer, Boolean, Float or Long values in one private
 * SharedPreferences file. The typed put or get is chosen by the simple class name of the value
 * passed.
 */
package com.prirarel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirarel.error.ErrorUtils;

/**
 * sdkTgs
 * clz:com.prirarel.utils.SpUtils
 * des:sp 核心工具类
 **/
public class SpUtils {

    /**
     * Reassigned to the same name on every call, so both methods always use one file.
     */
    private static String mFileName;

    public static void saveSpData(final Context context, final String key, final Object object){
        // The write runs on ThreadPoolUtils, so this returns before the value is stored. A read
        // straight after may see the old value, and failures are only logged on the worker thread.
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mFileName = "g_hu_sp";
                    // A null object throws here and is caught on the worker. Any type other than
                    // the five puts nothing, yet commit still runs.
                    String type = object.getClass().getSimpleName();
                    SharedPreferences sharedPreferences = context.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    if ("String".equals(type)) {
                        editor.putString(key, (String) object);
                    }  else if ("Integer".equals(type)) {
                        editor.putInt(key, (Integer) object);
                    }  else if ("Boolean".equals(type)) {
                        editor.putBoolean(key, (Boolean) object);
                    }  else if ("Float".equals(type)) {
                        editor.putFloat(key, (Float) object);
                    }  else if ("Long".equals(type)) {
                        editor.putLong(key, (Long) object);
                    }
                    // commit writes to disk synchronously, but only on the worker thread.
                    editor.commit();
                } catch (Exception e){
                    ErrorUtils.printExceptionInfo(e);
                }
            }
        });
    }

    public static Object getSpData(Context context, String key, Object defObject){
        try {
            mFileName = "g_hu_sp";
            // The default's type picks both the getter and the returned type. For example,
            // getSpData(ctx, "k", false) returns Boolean false when "k" is absent. A null default
            // throws and yields null.
            String type = defObject.getClass().getSimpleName();
            SharedPreferences sharedPreferences = context.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
            if ("String".equals(type)) {
                return sharedPreferences.getString(key, (String) defObject);
            } else if ("Integer".equals(type)) {
                return sharedPreferences.getInt(key, (Integer) defObject);
            } else if ("Boolean".equals(type)) {
                return sharedPreferences.getBoolean(key, (Boolean) defObject);
            } else if ("Float".equals(type)) {
                return sharedPreferences.getFloat(key, (Float) defObject);
            } else if ("Long".equals(type)) {
                return sharedPreferences.getLong(key, (Long) defObject);
            }
        } catch (Exception e){
            ErrorUtils.printExceptionInfo(e);
        }
        // Returned when the default's type is none of the five or a lookup threw.
        return null;
    }
}
