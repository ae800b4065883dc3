/*
 * Holds a staff member's ID, editable name and active flag.
 */
package com.ralretor.tvsepayparking.models

data class Staff(
    val id: Int,
    var name: String,
    var isActive: Boolean
)
