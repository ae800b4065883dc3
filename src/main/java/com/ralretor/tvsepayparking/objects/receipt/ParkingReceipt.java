/*
 * Carries one receipt two ways: Gson maps the JSON key named in each field's annotation onto that
 * field, and the Parcelable side flattens all 29 fields into a Parcel and rebuilds them through
 * CREATOR. The getters and setters are plain pass-throughs, so any change made between parsing and
 * parcelling travels with the object. The two parcel methods share one contract that is not
 * visible in their signatures: the field order, which must be edited in both places together. Gson
 * reads the key from the annotation, so a Java field can be renamed as long as its annotation
 * keeps the JSON key.
 */
package com.ralretor.tvsepayparking.objects.receipt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Receipt record that Gson fills from JSON and that is passed between Android components as a
 * Parcelable. Every field is a String, amounts, taxes and times included. Nothing here parses or
 * checks values, and a null stays null through both Gson and the parcel.
 */
public class ParkingReceipt implements Parcelable
{


    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("distributorID")
    @Expose
    private String distributorID;
    @SerializedName("parkingZoneID")
    @Expose
    private String parkingZoneID;
    /**
     * The ID fields are strings even where the payload may send numbers; Gson turns a JSON number
     * into its text when the target field is a String.
     */
    @SerializedName("parkingAreaID")
    @Expose
    private String parkingAreaID;
    @SerializedName("planID")
    @Expose
    private String planID;
    @SerializedName("vehicleType")
    @Expose
    private String vehicleType;
    @SerializedName("parkingSlot")
    @Expose
    private String parkingSlot;
    /**
     * Keys are matched exactly as written, so recieptNumber and the recieptSubTotal,
     * recieptTotalTax and recieptTotalCost keys below must keep this spelling to be read.
     */
    @SerializedName("recieptNumber")
    @Expose
    private String recieptNumber;
    @SerializedName("tokenNumber")
    @Expose
    private String tokenNumber;
    /**
     * vehicleNo and tokenNumber are stored as received, with no trimming or case change, so
     * callers comparing them see the exact JSON text.
     */
    @SerializedName("vehicleNo")
    @Expose
    private String vehicleNo;
    @SerializedName("shift")
    @Expose
    private String shift;
    /**
     * Times and the parked duration are kept as received; no format is imposed here, so display
     * and arithmetic depend on what the payload sends.
     */
    @SerializedName("inTime")
    @Expose
    private String inTime;
    @SerializedName("outTime")
    @Expose
    private String outTime;
    @SerializedName("totalParkedDuration")
    @Expose
    private String totalParkedDuration;
    /**
     * The cost fields are text and nothing here checks that subtotal plus tax equals the total; a
     * caller that computes with them must parse each and handle null.
     */
    @SerializedName("recieptSubTotal")
    @Expose
    private String recieptSubTotal;
    @SerializedName("recieptTotalTax")
    @Expose
    private String recieptTotalTax;
    @SerializedName("recieptTotalCost")
    @Expose
    private String recieptTotalCost;
    /**
     * Each tax part is its own string, filled only when its key is present; an absent key leaves
     * null, not zero.
     */
    @SerializedName("totalCGST")
    @Expose
    private String totalCGST;
    @SerializedName("totalSGST")
    @Expose
    private String totalSGST;
    @SerializedName("totalIGST")
    @Expose
    private String totalIGST;
    @SerializedName("terminalID")
    @Expose
    private String terminalID;
    /**
     * paymentMethod and transactionReference are free text; no set of allowed payment methods is
     * checked.
     */
    @SerializedName("paymentMethod")
    @Expose
    private String paymentMethod;
    @SerializedName("transactionReference")
    @Expose
    private String transactionReference;
    /**
     * randomUpdationKey and type pass through parsing and parcelling unchanged; nothing in this
     * class reads them.
     */
    @SerializedName("randomUpdationKey")
    @Expose
    private String randomUpdationKey;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * These four JSON keys are capitalised, unlike the rest. Gson matches keys case-sensitively,
     * so the case here must follow the payload.
     */
    @SerializedName("AdvancePaymentAmount")
    @Expose
    private String AdvancePaymentAmount;
    @SerializedName("DriverName")
    @Expose
    private String DriverName;

    @SerializedName("ContactNumber")
    @Expose
    private String ContactNumber;

    @SerializedName("Remark")
    @Expose
    private String Remark;

    /**
     * The getters and setters below return and store the reference as given, with no trimming,
     * copying or null checks.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDistributorID() {
        return distributorID;
    }

    public void setDistributorID(String distributorID) {
        this.distributorID = distributorID;
    }

    public String getParkingZoneID() {
        return parkingZoneID;
    }

    public void setParkingZoneID(String parkingZoneID) {
        this.parkingZoneID = parkingZoneID;
    }

    public String getParkingAreaID() {
        return parkingAreaID;
    }

    public void setParkingAreaID(String parkingAreaID) {
        this.parkingAreaID = parkingAreaID;
    }

    public String getPlanID() {
        return planID;
    }

    public void setPlanID(String planID) {
        this.planID = planID;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getParkingSlot() {
        return parkingSlot;
    }

    public void setParkingSlot(String parkingSlot) {
        this.parkingSlot = parkingSlot;
    }

    public String getRecieptNumber() {
        return recieptNumber;
    }

    public void setRecieptNumber(String recieptNumber) {
        this.recieptNumber = recieptNumber;
    }

    public String getTokenNumber() {
        return tokenNumber;
    }

    public void setTokenNumber(String tokenNumber) {
        this.tokenNumber = tokenNumber;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getTotalParkedDuration() {
        return totalParkedDuration;
    }

    public void setTotalParkedDuration(String totalParkedDuration) {
        this.totalParkedDuration = totalParkedDuration;
    }

    public String getRecieptSubTotal() {
        return recieptSubTotal;
    }

    public void setRecieptSubTotal(String recieptSubTotal) {
        this.recieptSubTotal = recieptSubTotal;
    }

    public String getRecieptTotalTax() {
        return recieptTotalTax;
    }

    public void setRecieptTotalTax(String recieptTotalTax) {
        this.recieptTotalTax = recieptTotalTax;
    }

    public String getRecieptTotalCost() {
        return recieptTotalCost;
    }

    public void setRecieptTotalCost(String recieptTotalCost) {
        this.recieptTotalCost = recieptTotalCost;
    }

    public String getTotalCGST() {
        return totalCGST;
    }

    public void setTotalCGST(String totalCGST) {
        this.totalCGST = totalCGST;
    }

    public String getTotalSGST() {
        return totalSGST;
    }

    public void setTotalSGST(String totalSGST) {
        this.totalSGST = totalSGST;
    }

    public String getTotalIGST() {
        return totalIGST;
    }

    public void setTotalIGST(String totalIGST) {
        this.totalIGST = totalIGST;
    }

    public String getTerminalID() {
        return terminalID;
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getTransactionReference() {
        return transactionReference;
    }

    public void setTransactionReference(String transactionReference) {
        this.transactionReference = transactionReference;
    }

    public String getRandomUpdationKey() {
        return randomUpdationKey;
    }

    public void setRandomUpdationKey(String randomUpdationKey) {
        this.randomUpdationKey = randomUpdationKey;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * These accessor names use lower-case camel style though the four fields are capitalised;
     * callers use these names, not the JSON keys.
     */
    public String getAdvancePaymentAmount() {
        return AdvancePaymentAmount;
    }

    /**
     * Assigned without this. because the lower-case parameter does not shadow the capitalised
     * field.
     */
    public void setAdvancePaymentAmount(String advancePaymentAmount) {
        AdvancePaymentAmount = advancePaymentAmount;
    }

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public String getContactNumber() {
        return ContactNumber;
    }

    public void setContactNumber(String contactNumber) {
        ContactNumber = contactNumber;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * Reads the 29 fields in exactly the order writeToParcel writes them. The parcel stores no
     * field names, only values in sequence. Adding, removing or reordering a field on one side
     * only shifts every later value into the wrong field. readValue pairs with writeValue, which
     * tags each entry with its type, so a null field comes back as null.
     */
    protected ParkingReceipt(Parcel in) {
        // Each read uses readValue to match writeValue, which puts a type tag before every entry
        // that readString would not expect. The cast to String holds because the matching write
        // stored a String or null; a value of any other type here would throw ClassCastException.
        id = (String) in.readValue(String.class.getClassLoader());
        distributorID = (String) in.readValue(String.class.getClassLoader());
        parkingZoneID = (String) in.readValue(String.class.getClassLoader());
        parkingAreaID = (String) in.readValue(String.class.getClassLoader());
        planID = (String) in.readValue(String.class.getClassLoader());
        vehicleType = (String) in.readValue(String.class.getClassLoader());
        parkingSlot = (String) in.readValue(String.class.getClassLoader());
        recieptNumber = (String) in.readValue(String.class.getClassLoader());
        tokenNumber = (String) in.readValue(String.class.getClassLoader());
        vehicleNo = (String) in.readValue(String.class.getClassLoader());
        shift = (String) in.readValue(String.class.getClassLoader());
        inTime = (String) in.readValue(String.class.getClassLoader());
        outTime = (String) in.readValue(String.class.getClassLoader());
        totalParkedDuration = (String) in.readValue(String.class.getClassLoader());
        recieptSubTotal = (String) in.readValue(String.class.getClassLoader());
        recieptTotalTax = (String) in.readValue(String.class.getClassLoader());
        recieptTotalCost = (String) in.readValue(String.class.getClassLoader());
        totalCGST = (String) in.readValue(String.class.getClassLoader());
        totalSGST = (String) in.readValue(String.class.getClassLoader());
        totalIGST = (String) in.readValue(String.class.getClassLoader());
        terminalID = (String) in.readValue(String.class.getClassLoader());
        paymentMethod = (String) in.readValue(String.class.getClassLoader());
        transactionReference = (String) in.readValue(String.class.getClassLoader());
        randomUpdationKey = (String) in.readValue(String.class.getClassLoader());
        type = (String) in.readValue(String.class.getClassLoader());
        // The four capitalised fields come last, after type, in both the read and the write
        // sequence.
        AdvancePaymentAmount = (String) in.readValue(String.class.getClassLoader());
        DriverName = (String) in.readValue(String.class.getClassLoader());
        ContactNumber = (String) in.readValue(String.class.getClassLoader());
        // Nothing is read after Remark; a new field must be read here and written at the same
        // position at the end of writeToParcel.
        Remark = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * No-arg constructor for Gson and for callers that fill the receipt through setters.
     */
    public ParkingReceipt() {
    }

    /**
     * This write order is the contract with ParkingReceipt(Parcel), so keep both lists in step. flags is not
     * consulted because no field is itself Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The first value written, id, is the first the Parcel constructor reads back; if
        // distributorID and parkingZoneID were swapped here only, each would come back in the
        // other's field.
        dest.writeValue(id);
        dest.writeValue(distributorID);
        dest.writeValue(parkingZoneID);
        dest.writeValue(parkingAreaID);
        dest.writeValue(planID);
        dest.writeValue(vehicleType);
        dest.writeValue(parkingSlot);
        dest.writeValue(recieptNumber);
        dest.writeValue(tokenNumber);
        dest.writeValue(vehicleNo);
        dest.writeValue(shift);
        dest.writeValue(inTime);
        dest.writeValue(outTime);
        dest.writeValue(totalParkedDuration);
        dest.writeValue(recieptSubTotal);
        dest.writeValue(recieptTotalTax);
        dest.writeValue(recieptTotalCost);
        dest.writeValue(totalCGST);
        dest.writeValue(totalSGST);
        dest.writeValue(totalIGST);
        dest.writeValue(terminalID);
        dest.writeValue(paymentMethod);
        dest.writeValue(transactionReference);
        dest.writeValue(randomUpdationKey);
        dest.writeValue(type);
        dest.writeValue(AdvancePaymentAmount);
        dest.writeValue(DriverName);
        dest.writeValue(ContactNumber);
        // Remark closes the sequence at position 29, matching the last read in the Parcel
        // constructor.
        dest.writeValue(Remark);
    }

    /**
     * No file descriptors are written into the parcel, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android reads this field by the name CREATOR when rebuilding a ParkingReceipt from a parcel, so it must
     * stay public, static and named exactly this. newArray only allocates, leaving every slot
     * null.
     */
    public static final Creator<ParkingReceipt> CREATOR = new Creator<ParkingReceipt>() {
        @Override
        public ParkingReceipt createFromParcel(Parcel in) {
            // Hands the parcel to the protected constructor, which this anonymous class can reach
            // because it is nested inside ParkingReceipt.
            return new ParkingReceipt(in);
        }

        @Override
        public ParkingReceipt[] newArray(int size) {
            return new ParkingReceipt[size];
        }
    };
}
