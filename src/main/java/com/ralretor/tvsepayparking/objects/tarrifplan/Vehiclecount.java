/*
 * Gson fills the three fields from their capitalised keys; there are no setters, and when
 * VehicleCapacity or VehicleTypeID is missing the int stays 0 rather than null.
 */
package com.ralretor.tvsepayparking.objects.tarrifplan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Capacity of one vehicle type in the plan ("VehicleCounts").
 */
public class Vehiclecount {

    @SerializedName("VehicleType")
    @Expose
    private String VehicleType;
    @SerializedName("VehicleCapacity")
    @Expose
    private int VehicleCapacity;
    @SerializedName("VehicleTypeID")
    @Expose
    private int VehicleTypeID;

    public String getVehicleType() {
        return VehicleType;
    }

    public int getVehicleCapacity() {
        return VehicleCapacity;
    }

    public int getVehicleTypeID() {
        return VehicleTypeID;
    }
}
