/*
 * Read-only holder that Gson fills by reflection: each private field takes the value of the JSON
 * key in its annotation, and the getters hand back those raw strings with no setters and no
 * parsing of times or amounts.
 */
package com.ralretor.tvsepayparking.objects.currentIn;

import com.google.gson.annotations.SerializedName;

/**
 * One vehicle still inside, as Gson reads it from the IN list reply. Keys follow the transaction
 * upload where the upload has them; a key missing from the JSON leaves the getter null.
 */
public class CurrentInRecord {

    /**
     * Every field is a String, so Gson also accepts a JSON number under these keys and stores its
     * text.
     */
    @SerializedName("VehicleType")
    private String vehicleType;
    @SerializedName("VehicleNo")
    private String vehicleNo;
    @SerializedName("TokenNumber")
    private String tokenNumber;
    @SerializedName("InTime")
    private String inTime;
    @SerializedName("OutTime")
    private String outTime;
    /**
     * Kept as text though it carries an amount; a caller needing a number must parse it and handle
     * null or non-numeric text.
     */
    @SerializedName("AdvancePaymentAmount")
    private String advancePaymentAmount;
    @SerializedName("PaymentMethod")
    private String paymentMethod;
    @SerializedName("DriverName")
    private String driverName;
    @SerializedName("Email")
    private String email;
    @SerializedName("ContactNumber")
    private String contactNumber;
    /**
     * The three keys ending in 2 are read from their own keys, independently of Email and
     * ContactNumber.
     */
    @SerializedName("Username2")
    private String username2;
    @SerializedName("Email2")
    private String email2;
    /**
     * The key uses a lower-case n, unlike ContactNumber; Gson matches names case-sensitively, so
     * changing either spelling leaves that field null.
     */
    @SerializedName("Contactnumber2")
    private String contactnumber2;
    @SerializedName("Remark")
    private String remark;

    public CurrentInRecord() {
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getTokenNumber() {
        return tokenNumber;
    }

    public String getInTime() {
        return inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getAdvancePaymentAmount() {
        return advancePaymentAmount;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getEmail() {
        return email;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getUsername2() {
        return username2;
    }

    public String getEmail2() {
        return email2;
    }

    public String getContactnumber2() {
        return contactnumber2;
    }

    public String getRemark() {
        return remark;
    }
}
