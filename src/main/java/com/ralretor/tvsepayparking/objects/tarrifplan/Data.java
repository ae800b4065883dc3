/*
 * Gson builds this from the reply's data object; the list fields start null and stay null when
 * their key is missing, and the getters return the lists Gson created.
 */
package com.ralretor.tvsepayparking.objects.tarrifplan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "data" object of the tariff plan reply. An ID of 0 means no plan is in force.
 */
public class Data {

    @SerializedName("ID")
    @Expose
    private Integer ID;
    @SerializedName("DayStartTime")
    @Expose
    private String DayStartTime;
    @SerializedName("DayEndTime")
    @Expose
    private String DayEndTime;
    @SerializedName("ParkingSlots")
    @Expose
    private List<ParkingSlot> ParkingSlots = null;
    /**
     * Gson accepts either VehicleCounts or Vehiclecounts in the JSON, so both spellings fill this
     * one list.
     */
    @SerializedName(value = "VehicleCounts", alternate = {"Vehiclecounts"})
    @Expose
    private List<Vehiclecount> VehicleCounts = null;

    public Integer getID() {
        return ID;
    }

    public String getDayStartTime() {
        return DayStartTime;
    }

    public String getDayEndTime() {
        return DayEndTime;
    }

    public List<ParkingSlot> getParkingSlots() {
        return ParkingSlots;
    }

    public List<Vehiclecount> getVehiclecounts() {
        return VehicleCounts;
    }
}
