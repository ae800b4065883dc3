/*
 * Binds the receipt array found under the "parkingReciept" key of a Gson-parsed response and lets
 * it travel between Android components as a Parcelable. writeToParcel writes just that one list,
 * the Parcel constructor reads it back, and CREATOR is what the platform calls to rebuild an
 * instance.
 */
package com.ralretor.tvsepayparking.objects.receipt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the "parkingReciept" array of ParkingReceipt receipts.
 */
public class ParkingReceiptList implements Parcelable
{

    @SerializedName("parkingReciept")
    @Expose
    private List<ParkingReceipt> parkingReciept = null;

    public List<ParkingReceipt> getParkingReciept() {
        return parkingReciept;
    }

    public void setParkingReciept(List<ParkingReceipt> parkingReciept) {
        this.parkingReciept = parkingReciept;
    }

    public ParkingReceiptList() {
    }

    protected ParkingReceiptList(Parcel in) {
        // A new list is always created before reading, so an unparcelled instance never holds null
        // here, while a Gson-built one does when the key is missing.
        parkingReciept = new ArrayList<>();
        in.readList(parkingReciept, ParkingReceipt.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(parkingReciept);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParkingReceiptList> CREATOR = new Creator<ParkingReceiptList>() {
        @Override
        public ParkingReceiptList createFromParcel(Parcel in) {
            return new ParkingReceiptList(in);
        }

        @Override
        public ParkingReceiptList[] newArray(int size) {
            return new ParkingReceiptList[size];
        }
    };
}
