package com.ralretor.tvsepayparking.util;

/**
 * App log: forwards to android.util.Log; a null message is logged as "null" instead of throwing.
 */
public class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
