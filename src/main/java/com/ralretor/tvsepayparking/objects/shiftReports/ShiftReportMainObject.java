/*
 * Carries one shift's totals as Gson fills them from the report JSON, and moves them between
 * Android components through a Parcel. writeToParcel emits the vehicle list followed by twenty-two
 * single values, and the Parcel constructor must read them back in the same order with matching
 * casts. CREATOR and getCREATOR both hand out the one factory the platform uses to rebuild
 * instances and arrays. The getters and setters only read and assign fields, with no checks or
 * derived values.
 */
package com.ralretor.tvsepayparking.objects.shiftReports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One shift report as sent in the "data" array of ShiftReportObj. Counts and IDs are boxed
 * Integers, so an absent key stays null. The amounts are primitive doubles, so an absent key
 * becomes 0.0.
 */
public class ShiftReportMainObject implements Parcelable
{

    /**
     * Per-vehicle breakdown from the "VehicleReport" array. It stays null when the key is absent,
     * but it is never null after unparcelling, since the Parcel constructor always creates a list.
     */
    @SerializedName("VehicleReport")
    @Expose
    private List<VehicleReport> vehicleReport = null;
    @SerializedName("DistributorID")
    @Expose
    private Integer distributorID;
    @SerializedName("ParkingZoneID")
    @Expose
    private Integer parkingZoneID;
    @SerializedName("ParkingAreaID")
    @Expose
    private Integer parkingAreaID;
    @SerializedName("TotalVehicleCount")
    @Expose
    private Integer totalVehicleCount;
    @SerializedName("TotalVehicleCountRemain")
    @Expose
    private Integer totalVehicleCountRemain;
    @SerializedName("TotalVehicleAmount")
    @Expose
    private double totalVehicleAmount;
    @SerializedName("TotalPassCount")
    @Expose
    private Integer totalPassCount;
    @SerializedName("TotalPassAmount")
    @Expose
    private double totalPassAmount;
    /**
     * Declared as Object, so Gson stores whatever JSON value arrives (null, string, number,
     * object) in its own default representation. The same holds for reportType below, and both are
     * passed straight to Parcel.writeValue.
     */
    @SerializedName("CompanyName")
    @Expose
    private Object companyName;
    @SerializedName("ParkingAreaName")
    @Expose
    private String parkingAreaName;
    @SerializedName("OperatorGateNo")
    @Expose
    private String OperatorGateNo;
    @SerializedName("ReportType")
    @Expose
    private Object reportType;
    /**
     * Both dates stay as the raw strings from the response; nothing in this class parses or checks
     * their format.
     */
    @SerializedName("FromDate")
    @Expose
    private String fromDate;
    @SerializedName("ToDate")
    @Expose
    private String toDate;
    @SerializedName("TotalCashAmt")
    @Expose
    private double totalCashAmt;
    @SerializedName("TotalCardAmt")
    @Expose
    private double totalCardAmt;
    @SerializedName("TotalCCardAmt")
    @Expose
    private double totalCCardAmt;
    private Integer TotalPassGeneratedCount;
    private double TotalPassGeneratedAmount;
    private double TotalPassGeneratedCashAmt;
    private double TotalPassGeneratedCardAmt;
    private double TotalPassGeneratedCCardAmt;




    /**
     * Gson can use this no-arg constructor, which leaves every field at its initial null or 0.0
     * until a JSON key sets it.
     */
    public ShiftReportMainObject() {
    }

    public List<VehicleReport> getVehicleReport() {
        return vehicleReport;
    }

    public void setVehicleReport(List<VehicleReport> vehicleReport) {
        this.vehicleReport = vehicleReport;
    }

    public Integer getDistributorID() {
        return distributorID;
    }

    public void setDistributorID(Integer distributorID) {
        this.distributorID = distributorID;
    }

    public Integer getParkingZoneID() {
        return parkingZoneID;
    }

    public void setParkingZoneID(Integer parkingZoneID) {
        this.parkingZoneID = parkingZoneID;
    }

    public Integer getParkingAreaID() {
        return parkingAreaID;
    }

    public void setParkingAreaID(Integer parkingAreaID) {
        this.parkingAreaID = parkingAreaID;
    }

    public Integer getTotalVehicleCount() {
        return totalVehicleCount;
    }

    public void setTotalVehicleCount(Integer totalVehicleCount) {
        this.totalVehicleCount = totalVehicleCount;
    }

    public Integer getTotalVehicleCountRemain() {
        return totalVehicleCountRemain;
    }

    public void setTotalVehicleCountRemain(Integer totalVehicleCountRemain) {
        this.totalVehicleCountRemain = totalVehicleCountRemain;
    }

    public double getTotalVehicleAmount() {
        return totalVehicleAmount;
    }

    public void setTotalVehicleAmount(double totalVehicleAmount) {
        this.totalVehicleAmount = totalVehicleAmount;
    }

    public Integer getTotalPassCount() {
        return totalPassCount;
    }

    public void setTotalPassCount(Integer totalPassCount) {
        this.totalPassCount = totalPassCount;
    }

    public double getTotalPassAmount() {
        return totalPassAmount;
    }

    public void setTotalPassAmount(double totalPassAmount) {
        this.totalPassAmount = totalPassAmount;
    }

    public Object getCompanyName() {
        return companyName;
    }

    public void setCompanyName(Object companyName) {
        this.companyName = companyName;
    }

    public String getParkingAreaName() {
        return parkingAreaName;
    }

    public void setParkingAreaName(String parkingAreaName) {
        this.parkingAreaName = parkingAreaName;
    }

    public String getOperatorGateNo() {
        return OperatorGateNo;
    }

    public void setOperatorGateNo(String operatorGateNo) {
        OperatorGateNo = operatorGateNo;
    }

    public Object getReportType() {
        return reportType;
    }

    public void setReportType(Object reportType) {
        this.reportType = reportType;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public double getTotalCashAmt() {
        return totalCashAmt;
    }

    public void setTotalCashAmt(double totalCashAmt) {
        this.totalCashAmt = totalCashAmt;
    }

    public double getTotalCardAmt() {
        return totalCardAmt;
    }

    public void setTotalCardAmt(double totalCardAmt) {
        this.totalCardAmt = totalCardAmt;
    }

    public double getTotalCCardAmt() {
        return totalCCardAmt;
    }

    public void setTotalCCardAmt(double totalCCardAmt) {
        this.totalCCardAmt = totalCCardAmt;
    }

    public Integer getTotalPassGeneratedCount() {
        return TotalPassGeneratedCount;
    }

    public void setTotalPassGeneratedCount(Integer totalPassGeneratedCount) {
        TotalPassGeneratedCount = totalPassGeneratedCount;
    }

    public double getTotalPassGeneratedAmount() {
        return TotalPassGeneratedAmount;
    }

    public void setTotalPassGeneratedAmount(double totalPassGeneratedAmount) {
        TotalPassGeneratedAmount = totalPassGeneratedAmount;
    }

    public double getTotalPassGeneratedCashAmt() {
        return TotalPassGeneratedCashAmt;
    }

    public void setTotalPassGeneratedCashAmt(double totalPassGeneratedCashAmt) {
        TotalPassGeneratedCashAmt = totalPassGeneratedCashAmt;
    }

    public double getTotalPassGeneratedCardAmt() {
        return TotalPassGeneratedCardAmt;
    }

    public void setTotalPassGeneratedCardAmt(double totalPassGeneratedCardAmt) {
        TotalPassGeneratedCardAmt = totalPassGeneratedCardAmt;
    }

    public double getTotalPassGeneratedCCardAmt() {
        return TotalPassGeneratedCCardAmt;
    }

    public void setTotalPassGeneratedCCardAmt(double totalPassGeneratedCCardAmt) {
        TotalPassGeneratedCCardAmt = totalPassGeneratedCCardAmt;
    }

    /**
     * Static accessor that returns the same CREATOR instance declared below.
     */
    public static Creator<ShiftReportMainObject> getCREATOR() {
        return CREATOR;
    }

    /**
     * Parcel values carry no names, so the fields are read in exactly the order writeToParcel
     * writes them. If one side gains a value, every later read shifts. For example, with an extra
     * write after distributorID, the Double cast for totalVehicleAmount would receive the Integer
     * totalVehicleCountRemain and throw ClassCastException, or a NullPointerException on unboxing
     * if that count was null.
     */
    protected ShiftReportMainObject(Parcel in) {
        vehicleReport = new ArrayList<>();
        // VehicleReport's class loader lets the Parcel find each element's class while reading the
        // list.
        in.readList(vehicleReport, VehicleReport.class.getClassLoader());
        distributorID = (Integer) in.readValue(Integer.class.getClassLoader());
        parkingZoneID = (Integer) in.readValue(Integer.class.getClassLoader());
        parkingAreaID = (Integer) in.readValue(Integer.class.getClassLoader());
        totalVehicleCount = (Integer) in.readValue(Integer.class.getClassLoader());
        totalVehicleCountRemain = (Integer) in.readValue(Integer.class.getClassLoader());
        // The amounts were boxed to Double when written, so the value read back is never null, and
        // both the cast and the unboxing into the primitive field succeed.
        totalVehicleAmount = (Double) in.readValue(Double.class.getClassLoader());
        totalPassCount = (Integer) in.readValue(Integer.class.getClassLoader());
        totalPassAmount = (Double) in.readValue(Double.class.getClassLoader());
        // companyName and reportType come back as whatever type readValue rebuilds, with no cast,
        // matching their Object declarations.
        companyName = in.readValue(Object.class.getClassLoader());
        parkingAreaName = (String) in.readValue(String.class.getClassLoader());
        OperatorGateNo = (String) in.readValue(String.class.getClassLoader());
        reportType = in.readValue(Object.class.getClassLoader());
        fromDate = (String) in.readValue(String.class.getClassLoader());
        toDate = (String) in.readValue(String.class.getClassLoader());
        totalCashAmt = (Double) in.readValue(Double.class.getClassLoader());
        totalCardAmt = (Double) in.readValue(Double.class.getClassLoader());
        totalCCardAmt = (Double) in.readValue(Double.class.getClassLoader());
        // The five unannotated pass totals are parcelled too, so they survive a round trip even
        // when Gson left them at null or 0.0.
        TotalPassGeneratedCount = (Integer) in.readValue(Integer.class.getClassLoader());
        TotalPassGeneratedAmount = (Double) in.readValue(Double.class.getClassLoader());
        TotalPassGeneratedCashAmt = (Double) in.readValue(Double.class.getClassLoader());
        TotalPassGeneratedCardAmt = (Double) in.readValue(Double.class.getClassLoader());
        TotalPassGeneratedCCardAmt = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first via writeList, which relies on each element being a value Parcel can
        // write.
        dest.writeList(vehicleReport);
        // Boxed Integers and Strings may be null. writeValue records null and readValue returns
        // it, so an absent count comes back as null rather than 0.
        dest.writeValue(distributorID);
        dest.writeValue(parkingZoneID);
        dest.writeValue(parkingAreaID);
        dest.writeValue(totalVehicleCount);
        dest.writeValue(totalVehicleCountRemain);
        // Primitive doubles are autoboxed to Double here, matching the Double casts in the Parcel
        // constructor.
        dest.writeValue(totalVehicleAmount);
        dest.writeValue(totalPassCount);
        dest.writeValue(totalPassAmount);
        // This holds whatever Gson produced, so it must be of a type Parcel.writeValue accepts;
        // the same applies to reportType.
        dest.writeValue(companyName);
        dest.writeValue(parkingAreaName);
        dest.writeValue(OperatorGateNo);
        dest.writeValue(reportType);
        dest.writeValue(fromDate);
        dest.writeValue(toDate);
        dest.writeValue(totalCashAmt);
        dest.writeValue(totalCardAmt);
        dest.writeValue(totalCCardAmt);
        dest.writeValue(TotalPassGeneratedCount);
        dest.writeValue(TotalPassGeneratedAmount);
        dest.writeValue(TotalPassGeneratedCashAmt);
        dest.writeValue(TotalPassGeneratedCardAmt);
        dest.writeValue(TotalPassGeneratedCCardAmt);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Platform entry point for rebuilding instances from a Parcel; newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<ShiftReportMainObject> CREATOR = new Creator<ShiftReportMainObject>() {
        @Override
        public ShiftReportMainObject createFromParcel(Parcel in) {
            return new ShiftReportMainObject(in);
        }

        @Override
        public ShiftReportMainObject[] newArray(int size) {
            return new ShiftReportMainObject[size];
        }
    };


}
