package com.ralretor.tvsepayparking.objects.shiftReports;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Element of ShiftReportMainObject's vehicle list. No field of it is read, so it parcels as
 * nothing.
 */
public class VehicleReport implements Parcelable {

    public static final Creator<VehicleReport> CREATOR = new Creator<VehicleReport>() {
        @Override
        public VehicleReport createFromParcel(Parcel in) {
            return new VehicleReport();
        }

        @Override
        public VehicleReport[] newArray(int size) {
            return new VehicleReport[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
