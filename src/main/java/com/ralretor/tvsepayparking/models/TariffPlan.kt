package com.ralretor.tvsepayparking.models

/**
 * A tariff plan offered by the Tarriff_Plan dropdown.
 */
data class TariffPlan(
    val planId: Int,
    val name: String
)
