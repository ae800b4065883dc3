package com.ralretor.tvsepayparking.models

/**
 * One vehicle-type row of the day-wise summary report (fields of a "VehicleReport" element).
 */
data class VehicleReportItem(
    val parkingAreaID: Int,
    val vehicleType: String,
    val vehicleCount: Int,
    val vehicleCountRemain: Int,
    val vehicleOUTCount: Int,
    val vehicleCountPass: Int,
    val vehicleAmount: Double,
    val totalCashAmtVehiclewise: Double,
    val totalCardAmtVehiclewise: Double,
    val totalCCardAmtVehiclewise: Double,
    val totalUPIAmount: Double
)
