/*
 * Immutable holder for one pass customer and the passes they hold. The constructor stores every
 * argument as given, and the contact number is the only value readable from outside.
 */
package com.ralretor.tvsepayparking.models;

import java.util.List;

/**
 * A pass customer from the server's pass list, with the passes they hold.
 */
public class CustomerOverview {

    private final String id;
    private final String name;
    private final String contactNumber;
    private final String contactEmail;
    private final String addressLine;
    private final String distributorID;
    private final String parkingZoneID;
    private final String parkingAreaID;
    private final String parkingAreaName;
    /**
     * The caller's list is stored without a copy, so later changes to that list show through here.
     */
    private final List<Pass> passes;

    public CustomerOverview(String id, String name, String contactNumber, String contactEmail,
            String addressLine, String distributorID, String parkingZoneID, String parkingAreaID,
            String parkingAreaName, List<Pass> passes) {
        this.id = id;
        this.name = name;
        this.contactNumber = contactNumber;
        this.contactEmail = contactEmail;
        this.addressLine = addressLine;
        this.distributorID = distributorID;
        this.parkingZoneID = parkingZoneID;
        this.parkingAreaID = parkingAreaID;
        this.parkingAreaName = parkingAreaName;
        this.passes = passes;
    }

    public String getContactNumber() {
        return contactNumber;
    }
}
