/*
 * Pairs an id and name with an optional, changeable image URL.
 */
package com.ralretor.cmrlparking.models

data class VehicleTypeIcon(
    val id: Int,
    val name: String,
    var imageUrl: String? = null
)
