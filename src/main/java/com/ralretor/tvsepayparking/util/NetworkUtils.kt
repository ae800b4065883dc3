package com.ralretor.tvsepayparking.util

import android.content.Context

/**
 * True when the device has a connected network (same rule as Util.isConnected).
 */
fun isInternetAvailable(context: Context): Boolean = Util.isConnected(context)
