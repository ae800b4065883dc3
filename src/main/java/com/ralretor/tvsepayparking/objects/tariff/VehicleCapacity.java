/*
 * Plain mutable bean with one getter and setter per field and no checks, so nothing keeps
 * availableCount between zero and vehicleCapacity; the int fields read 0 until set.
 */
package com.ralretor.tvsepayparking.objects.tariff;

/**
 * Capacity row of one vehicle type: how many it holds and how many places are free.
 */
public class VehicleCapacity {

    private int vehicleTypeID;
    private String vehicleType;
    private int vehicleCapacity;
    /**
     * An unset count reads 0, which looks the same as no free place.
     */
    private int availableCount;

    public int getVehicleTypeID() {
        return vehicleTypeID;
    }

    public void setVehicleTypeID(int vehicleTypeID) {
        this.vehicleTypeID = vehicleTypeID;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public int getVehicleCapacity() {
        return vehicleCapacity;
    }

    public void setVehicleCapacity(int vehicleCapacity) {
        this.vehicleCapacity = vehicleCapacity;
    }

    public int getAvailableCount() {
        return availableCount;
    }

    public void setAvailableCount(int availableCount) {
        this.availableCount = availableCount;
    }
}
