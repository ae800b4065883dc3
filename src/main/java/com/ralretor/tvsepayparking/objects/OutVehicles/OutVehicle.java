/*
 * Represents one vehicle exit or receipt record as delivered in server JSON, mapped field by field
 * through the @SerializedName keys, and implements Parcelable so a record can be passed between
 * Android components. The class has no setters, so Gson fills the fields by reflection after the
 * no-argument constructor, and the getters only read. The Parcel constructor and writeToParcel
 * walk the same fields in the same order, and CREATOR connects them when the framework rebuilds an
 * object from a parcel. A field added to the JSON mapping must be added at the same position in
 * both parcel methods, or every later value shifts.
 */
package com.ralretor.tvsepayparking.objects.OutVehicles;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OutVehicle implements Parcelable {


    @SerializedName("ID")
    @Expose
    private String ID;
    @SerializedName("DistributorID")
    @Expose
    private String DistributorID;
    @SerializedName("ParkingZoneID")
    @Expose
    private String ParkingZoneID;
    @SerializedName("ParkingAreaID")
    @Expose
    private String ParkingAreaID;
    @SerializedName("ParkingAreaName")
    @Expose
    private String ParkingAreaName;
    /**
     * Numeric values are boxed Integer or Double, so a key that is absent from the JSON or sent as
     * null leaves the field null instead of turning it into 0.
     */
    @SerializedName("PlanID")
    @Expose
    private Integer PlanID;
    @SerializedName("VehicleType")
    @Expose
    private String VehicleType;
    @SerializedName("ParkingSlot")
    @Expose
    private String ParkingSlot;
    /**
     * The key is matched exactly as written here. Changing it to any other spelling would leave
     * this field null for JSON that uses this one.
     */
    @SerializedName("RecieptNumber")
    @Expose
    private String RecieptNumber;
    @SerializedName("TokenNumber")
    @Expose
    private String TokenNumber;
    @SerializedName("VehicleNo")
    @Expose
    private String VehicleNo;
    @SerializedName("Shift")
    @Expose
    private String Shift;
    @SerializedName("InTime")
    @Expose
    private String InTime;
    @SerializedName("OutTime")
    @Expose
    private String OutTime;
    @SerializedName("TotalParkedDuration")
    @Expose
    private String TotalParkedDuration;
    @SerializedName("RecieptSubTotal")
    @Expose
    private Double RecieptSubTotal;
    @SerializedName("RecieptTotalTax")
    @Expose
    private Double RecieptTotalTax;
    @SerializedName("RecieptTotalCost")
    @Expose
    private Double RecieptTotalCost;
    @SerializedName("TotalCGST")
    @Expose
    private Double TotalCGST;
    @SerializedName("TotalSGST")
    @Expose
    private Double TotalSGST;
    @SerializedName("TotalIGST")
    @Expose
    private Double TotalIGST;
    @SerializedName("TerminalID")
    @Expose
    private String TerminalID;
    @SerializedName("PaymentMethod")
    @Expose
    private String PaymentMethod;
    @SerializedName("TransactionReference")
    @Expose
    private String TransactionReference;
    @SerializedName("RandomUpdationKey")
    @Expose
    private String RandomUpdationKey;
    @SerializedName("Type")
    @Expose
    private String Type;
    /**
     * Because this is an Integer, Gson accepts 10 or 10.0 for it, but a fractional value such as
     * 10.5 makes parsing throw. PayableAmount below is a Double and takes fractions.
     */
    @SerializedName("AdvancePaymentAmount")
    @Expose
    private Integer AdvancePaymentAmount;
    @SerializedName("DriverName")
    @Expose
    private String DriverName;
    @SerializedName("ContactNumber")
    @Expose
    private String ContactNumber;
    @SerializedName("Remark")
    @Expose
    private String Remark;
    @SerializedName("PayableAmount")
    @Expose
    private Double PayableAmount;
    @SerializedName("ShiftPlanID")
    @Expose
    private Integer ShiftPlanID;
    @SerializedName("ShiftTariffID")
    @Expose
    private Integer ShiftTariffID;
    @SerializedName("ReceiptType")
    @Expose
    private String ReceiptType;
    @SerializedName("StaffID")
    @Expose
    private String StaffID;
    @SerializedName("Latitude")
    @Expose
    private String Latitude;
    @SerializedName("longitude")
    @Expose
    private String Longitude;
    @SerializedName("passengerqty")
    @Expose
    private Integer PassengerQty;


    /**
     * No args constructor for use in serialization
     */
    public OutVehicle() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. A Parcel carries no
     * field names, so reading one value out of turn shifts every later field; swapping the reads
     * of VehicleType and ParkingSlot, for example, would put each value in the other's field.
     */
    protected OutVehicle(Parcel in) {
        ID = in.readString();
        DistributorID = in.readString();
        ParkingZoneID = in.readString();
        ParkingAreaID = in.readString();
        ParkingAreaName = in.readString();
        // Boxed numbers come back through readValue with a cast, matching writeValue on the write
        // side, so a null that was written is read back as null. A plain readInt or readDouble
        // could not represent that.
        PlanID = (Integer) in.readValue(Integer.class.getClassLoader());
        VehicleType = in.readString();
        ParkingSlot = in.readString();
        RecieptNumber = in.readString();
        TokenNumber = in.readString();
        VehicleNo = in.readString();
        Shift = in.readString();
        InTime = in.readString();
        OutTime = in.readString();
        TotalParkedDuration = in.readString();
        RecieptSubTotal = (Double) in.readValue(Double.class.getClassLoader());
        RecieptTotalTax = (Double) in.readValue(Double.class.getClassLoader());
        RecieptTotalCost = (Double) in.readValue(Double.class.getClassLoader());
        TotalCGST = (Double) in.readValue(Double.class.getClassLoader());
        TotalSGST = (Double) in.readValue(Double.class.getClassLoader());
        TotalIGST = (Double) in.readValue(Double.class.getClassLoader());
        TerminalID = in.readString();
        PaymentMethod = in.readString();
        TransactionReference = in.readString();
        RandomUpdationKey = in.readString();
        Type = in.readString();
        AdvancePaymentAmount = (Integer) in.readValue(Integer.class.getClassLoader());
        DriverName = in.readString();
        ContactNumber = in.readString();
        Remark = in.readString();
        PayableAmount = (Double) in.readValue(Double.class.getClassLoader());
        ShiftPlanID = (Integer) in.readValue(Integer.class.getClassLoader());
        ShiftTariffID = (Integer) in.readValue(Integer.class.getClassLoader());
        ReceiptType = in.readString();
        StaffID = in.readString();
        Latitude = in.readString();
        Longitude = in.readString();
        PassengerQty = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * The framework finds this public static CREATOR field by name when unparceling. It calls
     * createFromParcel for a single object and newArray when it needs a typed array of the given
     * size, including when a list of these is read back inside OutVehicleResponse.
     */
    public static final Creator<OutVehicle> CREATOR = new Creator<OutVehicle>() {
        @Override
        public OutVehicle createFromParcel(Parcel in) {
            return new OutVehicle(in);
        }

        @Override
        public OutVehicle[] newArray(int size) {
            return new OutVehicle[size];
        }
    };

    /**
     * @return The iD
     */
    public String getID() {
        return ID;
    }


    /**
     * @return The distributorID
     */
    public String getDistributorID() {
        return DistributorID;
    }


    /**
     * @return The parkingZoneID
     */
    public String getParkingZoneID() {
        return ParkingZoneID;
    }


    /**
     * @return The parkingAreaID
     */
    public String getParkingAreaID() {
        return ParkingAreaID;
    }


    /**
     * @return The planID
     */
    public Integer getPlanID() {
        return PlanID;
    }


    /**
     * @return The vehicleType
     */
    public String getVehicleType() {
        return VehicleType;
    }


    /**
     * @return The parkingSlot
     */
    public String getParkingSlot() {
        return ParkingSlot;
    }


    /**
     * @return The recieptNumber
     */
    public String getRecieptNumber() {
        return RecieptNumber;
    }


    /**
     * @return The tokenNumber
     */
    public String getTokenNumber() {
        return TokenNumber;
    }


    /**
     * @return The vehicleNo
     */
    public String getVehicleNo() {
        return VehicleNo;
    }


    /**
     * @return The shift
     */
    public String getShift() {
        return Shift;
    }


    /**
     * @return The inTime
     */
    public String getInTime() {
        return InTime;
    }


    /**
     * @return The outTime
     */
    public String getOutTime() {
        return OutTime;
    }


    /**
     * @return The totalParkedDuration
     */
    public String getTotalParkedDuration() {
        return TotalParkedDuration;
    }


    /**
     * @return The recieptSubTotal
     */
    public Double getRecieptSubTotal() {
        return RecieptSubTotal;
    }


    /**
     * @return The recieptTotalTax
     */
    public Double getRecieptTotalTax() {
        return RecieptTotalTax;
    }


    /**
     * @return The recieptTotalCost
     */
    public Double getRecieptTotalCost() {
        return RecieptTotalCost;
    }


    /**
     * @return The totalCGST
     */
    public Double getTotalCGST() {
        return TotalCGST;
    }


    /**
     * @return The totalSGST
     */
    public Double getTotalSGST() {
        return TotalSGST;
    }


    /**
     * @return The totalIGST
     */
    public Double getTotalIGST() {
        return TotalIGST;
    }


    /**
     * @return The terminalID
     */
    public String getTerminalID() {
        return TerminalID;
    }


    /**
     * @return The paymentMethod
     */
    public String getPaymentMethod() {
        return PaymentMethod;
    }


    /**
     * @return The transactionReference
     */
    public String getTransactionReference() {
        return TransactionReference;
    }


    /**
     * @return The randomUpdationKey
     */
    public String getRandomUpdationKey() {
        return RandomUpdationKey;
    }


    /**
     * @return The advancePaymentAmount
     */
    public Integer getAdvancePaymentAmount() {
        return AdvancePaymentAmount;
    }


    /**
     * @return The driverName
     */
    public String getDriverName() {
        return DriverName;
    }


    /**
     * @return The contactNumber
     */
    public String getContactNumber() {
        return ContactNumber;
    }


    /**
     * @return The remark
     */
    public String getRemark() {
        return Remark;
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only special content this
     * value reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in declaration order, which is also the order the Parcel constructor
     * reads them. Strings go through writeString, and boxed numbers go through writeValue, which
     * records a type tag so null values survive the round trip. The flags argument is not
     * consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(DistributorID);
        dest.writeString(ParkingZoneID);
        dest.writeString(ParkingAreaID);
        dest.writeString(ParkingAreaName);
        dest.writeValue(PlanID);
        dest.writeString(VehicleType);
        dest.writeString(ParkingSlot);
        dest.writeString(RecieptNumber);
        dest.writeString(TokenNumber);
        dest.writeString(VehicleNo);
        dest.writeString(Shift);
        dest.writeString(InTime);
        dest.writeString(OutTime);
        dest.writeString(TotalParkedDuration);
        dest.writeValue(RecieptSubTotal);
        dest.writeValue(RecieptTotalTax);
        dest.writeValue(RecieptTotalCost);
        dest.writeValue(TotalCGST);
        dest.writeValue(TotalSGST);
        dest.writeValue(TotalIGST);
        dest.writeString(TerminalID);
        dest.writeString(PaymentMethod);
        dest.writeString(TransactionReference);
        dest.writeString(RandomUpdationKey);
        dest.writeString(Type);
        dest.writeValue(AdvancePaymentAmount);
        dest.writeString(DriverName);
        dest.writeString(ContactNumber);
        dest.writeString(Remark);
        dest.writeValue(PayableAmount);
        dest.writeValue(ShiftPlanID);
        dest.writeValue(ShiftTariffID);
        dest.writeString(ReceiptType);
        dest.writeString(StaffID);
        dest.writeString(Latitude);
        dest.writeString(Longitude);
        dest.writeValue(PassengerQty);
    }
}
