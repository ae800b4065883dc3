/*
 * Links a vehicle type to an optional icon; the adapter edits both.
 */
package com.ralretor.cmrlparking.models

data class VehicleTypeMapping(
    val vehicleTypeId: Int,
    val vehicleTypeName: String,
    var iconId: Int? = null,
    var imageUrl:String? = null
)
