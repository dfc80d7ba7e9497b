/*
 * Reads and writes single String, long, boolean and int values in a named private
 * SharedPreferences file, with the file name passed on every call. Each method opens that file
 * with the given context, so separate calls naming the same file see the same stored keys. The put
 * overloads write synchronously and report success, while the apply overloads hand the write off
 * without returning a result. The getters fall back to a default when the key is absent: an empty
 * string, 0 or false unless the caller supplies one.
 */
package basic.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * 存取sharedPreferences的工具类
 */

public class SharedPreferencesUtils {

    /**
     * Saves one value under key in the file named by config_name, replacing any existing value for
     * that key. Values are kept per key across the String, long, boolean and int overloads.
     */
    public static boolean put(Context context, String config_name, String key,
                              String values) {
        SharedPreferences userInfo = context.getSharedPreferences(
                config_name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfo.edit();
        editor.putString(key, values);

        // commit writes to disk before returning, so the returned boolean tells the caller whether
        // the write succeeded; the cost is blocking the calling thread for the write.
        return editor.commit();
    }

    public static boolean put(Context context, String config_name, String key,
                              long values) {
        SharedPreferences userInfo = context.getSharedPreferences(
                config_name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfo.edit();
        editor.putLong(key, values);

        return editor.commit();
    }

    public static boolean put(Context context, String config_name, String key,
                              boolean values) {
        SharedPreferences userInfo = context.getSharedPreferences(
                config_name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfo.edit();
        editor.putBoolean(key, values);

        return editor.commit();
    }

    public static boolean put(Context context, String config_name, String key,
                              int values) {
        SharedPreferences userInfo = context.getSharedPreferences(
                config_name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfo.edit();
        editor.putInt(key, values);

        return editor.commit();
    }

    /**
     * Stores like put but returns nothing, so callers cannot learn whether the write failed. Use
     * put when the outcome matters.
     */
    @SuppressLint("NewApi")
    public static void apply(Context context, String config_name, String key,
                             String values) {
        SharedPreferences userInfo = context.getSharedPreferences(
                config_name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfo.edit();
        editor.putString(key, values);
        // Editor.apply exists from API level 9 (GINGERBREAD) onward and updates memory at once
        // while writing to disk in the background. Older releases fall back to a blocking commit
        // whose result is dropped. The NewApi lint warning is suppressed because of this guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    @SuppressLint("NewApi")
    public static void apply(Context context, String config_name, String key,
                             long values) {
        SharedPreferences userInfo = context.getSharedPreferences(
                config_name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfo.edit();
        editor.putLong(key, values);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    @SuppressLint("NewApi")
    public static void apply(Context context, String config_name, String key,
                             boolean values) {
        SharedPreferences userInfo = context.getSharedPreferences(
                config_name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfo.edit();
        editor.putBoolean(key, values);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    @SuppressLint("NewApi")
    public static void apply(Context context, String config_name, String key,
                             int values) {
        SharedPreferences userInfo = context.getSharedPreferences(
                config_name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfo.edit();
        editor.putInt(key, values);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * Returns the empty string rather than null when the key is missing, so callers can test the
     * result with isEmpty without a null check.
     */
    public static String getString(Context context, String config_name,
                                   String key) {
        return getString(context, config_name, key, "");
    }

    public static String getString(Context context, String config_name,
                                   String key, String default_value) {
        SharedPreferences userInfo = context.getSharedPreferences(
                config_name,
                Context.MODE_PRIVATE);
        return userInfo.getString(key, default_value);
    }

    public static long getLong(Context context, String config_name,
                               String key, long default_value) {
        SharedPreferences userInfo = context.getSharedPreferences(
                config_name,
                Context.MODE_PRIVATE);
        return userInfo.getLong(key, default_value);
    }

    /**
     * Returns 0 for a missing key, so a stored 0 and an absent key read the same; use
     * getContainsBool to tell them apart.
     */
    public static long getLong(Context context, String config_name,
                               String key) {
        return getLong(context, config_name, key, 0);
    }

    /**
     * Returns false when the key is absent.
     */
    public static boolean getBool(Context context, String config_name,
                                  String key) {
        SharedPreferences userInfo = context.getSharedPreferences(
                config_name,
                Context.MODE_PRIVATE);
        return userInfo.getBoolean(key, false);
    }

    public static boolean getBool(Context context, String config_name,
                                  String key, boolean default_value) {
        SharedPreferences userInfo = context.getSharedPreferences(
                config_name,
                Context.MODE_PRIVATE);
        return userInfo.getBoolean(key, default_value);
    }

    /**
     * Checks only whether the key is present, whatever type its value has, so it also works for
     * String, long and int entries despite its name.
     */
    public static boolean getContainsBool(Context context, String config_name,
                                          String key) {
        SharedPreferences userInfo = context.getSharedPreferences(
                config_name,
                Context.MODE_PRIVATE);
        return userInfo.contains(key);
    }

    public static int getInt(Context context, String config_name,
                             String key, int default_value) {
        SharedPreferences userInfo = context.getSharedPreferences(
                config_name,
                Context.MODE_PRIVATE);
        return userInfo.getInt(key, default_value);
    }

    public static int getInt(Context context, String config_name,
                             String key) {
        return getInt(context, config_name, key, 0);
    }

    /**
     * Removes every key in the named file in one commit and returns whether that write succeeded;
     * other preference files are untouched.
     */
    public static boolean clear(Context context, String config_name) {
        SharedPreferences userInfo = context.getSharedPreferences(
                config_name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfo.edit();
        editor.clear();
        return editor.commit();
    }
}
