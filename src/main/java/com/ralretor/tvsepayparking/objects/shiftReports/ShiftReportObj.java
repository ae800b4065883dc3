/*
 * Wraps a shift report response: a status code, a message and the ShiftReportMainObject entries
 * under "data". Gson binds these fields, and the object passes between Android components as a
 * Parcelable. The Parcel constructor reads status, message and then the list, in the order
 * writeToParcel writes them, and CREATOR rebuilds instances for the platform.
 */
package com.ralretor.tvsepayparking.objects.shiftReports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ShiftReportObj implements Parcelable
{


    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when Gson finds no "data" key; after unparcelling it is always a list object.
     */
    @SerializedName("data")
    @Expose
    private List<ShiftReportMainObject> data = null;

    public ShiftReportObj() {
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ShiftReportMainObject> getData() {
        return data;
    }

    public void setData(List<ShiftReportMainObject> data) {
        this.data = data;
    }

    /**
     * Swapping status and message on one side only would feed the message string into the Integer
     * cast and throw ClassCastException.
     */
    protected ShiftReportObj(Parcel in) {
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
        data = new ArrayList<>();
        // ShiftReportMainObject's class loader lets the Parcel resolve each report while reading
        // the list.
        in.readList(data, ShiftReportMainObject.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(status);
        dest.writeValue(message);
        dest.writeList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShiftReportObj> CREATOR = new Creator<ShiftReportObj>() {
        @Override
        public ShiftReportObj createFromParcel(Parcel in) {
            return new ShiftReportObj(in);
        }

        @Override
        public ShiftReportObj[] newArray(int size) {
            return new ShiftReportObj[size];
        }
    };
}
