package com.ralretor.tvsepayparking.objects.tarrifplan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One tariff row of the plan in force, as Gson reads it from "ParkingSlots" and as the database
 * stores it. MinTime and MaxTime are minutes (or "h.mm") for slots that are not time based, and
 * times of day ("HH:mm:ss") for time-based ones. ParkingSlotType is the slot the token belongs to
 * ("General" or "Monthly").
 */
public class ParkingSlot {

    @SerializedName("VehicleType")
    @Expose
    private String VehicleType;
    @SerializedName("VehicleTypeID")
    @Expose
    private int VehicleTypeID;
    @SerializedName("PlanID")
    @Expose
    private String PlanID;
    @SerializedName("ParkingSlotType")
    @Expose
    private String ParkingSlotType;
    @SerializedName("MinTime")
    @Expose
    private String MinTime;
    @SerializedName("MaxTime")
    @Expose
    private String MaxTime;
    @SerializedName("Cost")
    @Expose
    private double Cost;
    /**
     * "true" or "false"; Gson turns a JSON boolean into that text.
     */
    @SerializedName("IsTimeBase")
    @Expose
    private String IsTimeBase;

    /**
     * No args constructor for use in serialization
     */
    public ParkingSlot() {
    }

    public ParkingSlot(String vehicleType, int vehicleTypeID, String planID, String parkingSlotType, String minTime, String maxTime, double cost, String isTimeBase) {
        this.VehicleType = vehicleType;
        this.VehicleTypeID = vehicleTypeID;
        this.PlanID = planID;
        this.ParkingSlotType = parkingSlotType;
        this.MinTime = minTime;
        this.MaxTime = maxTime;
        this.Cost = cost;
        this.IsTimeBase = isTimeBase;
    }

    public String getVehicleType() {
        return VehicleType;
    }

    public int getVehicleTypeID() {
        return VehicleTypeID;
    }

    public String getPlanID() {
        return PlanID;
    }

    public String getParkingSlotType() {
        return ParkingSlotType;
    }

    public String getMinTime() {
        return MinTime;
    }

    public String getMaxTime() {
        return MaxTime;
    }

    public double getCost() {
        return Cost;
    }

    public String getIsTimeBase() {
        return IsTimeBase;
    }
}
