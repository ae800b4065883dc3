package com.ralretor.tvsepayparking.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's SharedPreferences ("tvsepayparking_prefs"). init(Context) must run
 * once first (ParkingApplication does it). A value stored with another type than the one asked
 * for is converted instead of throwing.
 */
public class PrefsManager {
    private static final String PREFS_NAME = "tvsepayparking_prefs";
    private static SharedPreferences prefs;

    private PrefsManager() {
    }

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        if (prefs == null) {
            throw new IllegalStateException("PrefsManager.init(Context) was not called");
        }
        return prefs;
    }

    /** The stored text, or null when the key is missing. */
    public static String getStringPref(String key) {
        Object value = prefs().getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** The stored number, or 0 when the key is missing or not a number. */
    public static int getIntPref(String key) {
        Object value = prefs().getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /** The stored flag, or false when the key is missing. */
    public static boolean getBooleanPref(String key) {
        Object value = prefs().getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return "true".equalsIgnoreCase((String) value) || "1".equals(value);
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return false;
    }

    public static void setPref(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void setPref(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void setPref(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
