/*
 * Immutable record of one pass, the fields of one entry of a customer's pass list. The constructor
 * copies each of its thirty-one arguments into the final field of the same name, in the same
 * order, and getVehicleNo is the only accessor.
 */
package com.ralretor.tvsepayparking.models;

/**
 * A customer's monthly pass from the server's pass list, in the order of its JSON keys.
 */
public class Pass {

    private final int parkingSlotID;
    private final String vehicleNo;
    private final String vehicleType;
    /**
     * Second vehicle on the pass; nothing here requires it to be set.
     */
    private final String secondaryVehicleNo;
    private final String secondaryVehicleType;
    /**
     * The validity bounds, like issuedOn, minTime and maxTime, are kept as strings in whatever
     * format they arrive; nothing here parses or compares them.
     */
    private final String validityStart;
    private final String validityEnd;
    private final String customers;
    private final String paymentMethod;
    private final String passIssueId;
    private final String transactionReference;
    private final String qrCodePath;
    /**
     * The cost is held as text, not as a number, so any arithmetic on it must parse it first.
     */
    private final String totalCost;
    private final int customerID;
    private final boolean isActive;
    private final int parkingDays;
    private final String issuedOn;
    private final String issuedBy;
    private final String cmrlCardUID;
    private final String passSerialNumber;
    private final String passTagtype;
    private final int planID;
    private final String companyName;
    private final String details;
    private final String passStatus;
    private final int id;
    private final String parkingSlotType;
    private final String parkingSlotDesc;
    private final String minTime;
    private final String maxTime;
    private final boolean isTimeBase;

    /**
     * The arguments are positional and include many adjacent Strings and ints, so a call that
     * swaps two of them still compiles. Match each argument to the field order above.
     */
    public Pass(int parkingSlotID, String vehicleNo, String vehicleType, String secondaryVehicleNo,
            String secondaryVehicleType, String validityStart, String validityEnd,
            String customers, String paymentMethod, String passIssueId,
            String transactionReference, String qrCodePath, String totalCost, int customerID,
            boolean isActive, int parkingDays, String issuedOn, String issuedBy,
            String cmrlCardUID, String passSerialNumber, String passTagtype, int planID,
            String companyName, String details, String passStatus, int id, String parkingSlotType,
            String parkingSlotDesc, String minTime, String maxTime, boolean isTimeBase) {
        this.parkingSlotID = parkingSlotID;
        this.vehicleNo = vehicleNo;
        this.vehicleType = vehicleType;
        this.secondaryVehicleNo = secondaryVehicleNo;
        this.secondaryVehicleType = secondaryVehicleType;
        this.validityStart = validityStart;
        this.validityEnd = validityEnd;
        this.customers = customers;
        this.paymentMethod = paymentMethod;
        this.passIssueId = passIssueId;
        this.transactionReference = transactionReference;
        this.qrCodePath = qrCodePath;
        this.totalCost = totalCost;
        this.customerID = customerID;
        this.isActive = isActive;
        this.parkingDays = parkingDays;
        this.issuedOn = issuedOn;
        this.issuedBy = issuedBy;
        this.cmrlCardUID = cmrlCardUID;
        this.passSerialNumber = passSerialNumber;
        this.passTagtype = passTagtype;
        this.planID = planID;
        this.companyName = companyName;
        this.details = details;
        this.passStatus = passStatus;
        this.id = id;
        this.parkingSlotType = parkingSlotType;
        this.parkingSlotDesc = parkingSlotDesc;
        this.minTime = minTime;
        this.maxTime = maxTime;
        this.isTimeBase = isTimeBase;
    }

    /**
     * Returns the primary vehicle number only, never secondaryVehicleNo.
     */
    public String getVehicleNo() {
        return vehicleNo;
    }
}
