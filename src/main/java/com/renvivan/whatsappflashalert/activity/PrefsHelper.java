/*
 * Static helpers that read and write typed values in one private preferences file named
 * WHATSAPPALERT_PREFERENCES. Every save opens a fresh editor and commits a single key. Every read
 * returns the caller's default when the key is absent.
 */
package com.renvivan.whatsappflashalert.activity;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(
                "WHATSAPPALERT_PREFERENCES", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    public static void saveInt(Context context, String key, int i) {
        // commit() writes to storage before returning, so a read straight after sees the new
        // value, but the calling thread waits for the write.
        getEditor(context).putInt(key, i).commit();
    }

    public static void saveString(Context context, String key, String s) {
        getEditor(context).putString(key, s).commit();
    }

    public static void saveBoolean(Context context, String key, boolean b) {
        getEditor(context).putBoolean(key, b).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultString) {
        return getPreferences(context).getString(key, defaultString);
    }

    public static boolean getBoolean(Context context, String key,
                                    boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

}
