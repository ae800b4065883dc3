/*
 * Loads the vehicle type mappings kept as a JSON array in preferences, giving an empty list when
 * nothing is stored.
 */
package com.ralretor.cmrlparking.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralretor.cmrlparking.models.VehicleTypeMapping
import com.ralretor.tvsepayparking.util.PrefsManager

object VehicleMappingUtil {
    fun getVehicleMappings(): ArrayList<VehicleTypeMapping> {
        val json = PrefsManager.getStringPref("VEHICLE_ICON_MAPPING")
        return if (json.isNullOrEmpty()) {
            ArrayList()
        } else {
            // TypeToken keeps the element type so Gson builds VehicleTypeMapping objects.
            val listType = object : TypeToken<ArrayList<VehicleTypeMapping>>() {}.type
            Gson().fromJson(json, listType)
        }
    }
}
