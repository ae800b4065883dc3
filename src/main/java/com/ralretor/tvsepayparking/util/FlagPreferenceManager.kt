package com.ralretor.tvsepayparking.util

import com.google.gson.Gson

/**
 * Keeps the custom receipt flags as JSON in the pref CUS_FLAG_LIST.
 */
object FlagPreferenceManager {
    private const val KEY_FLAG_LIST = "CUS_FLAG_LIST"

    @JvmStatic
    fun saveFlagList(flags: ArrayList<CusFlag>) {
        PrefsManager.setPref(KEY_FLAG_LIST, Gson().toJson(flags))
    }
}
