/*
 * Holds a vehicle type's id, name and image URL, all required.
 */
package com.ralretor.cmrlparking.models

data class VehicleType(
    val id: Int,
    val name: String,
    val imageUrl: String,
)
