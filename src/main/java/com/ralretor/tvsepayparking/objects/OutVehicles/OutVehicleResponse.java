/*
 * Wraps a server reply carrying a status code, a message and a list of OutVehicle records. Gson
 * fills it from the status, message and data keys, and it is Parcelable so the whole reply can be
 * handed between Android components. The parcel methods write and read the three values in the
 * same order. The list is stored through writeList and rebuilt element by element through each
 * OutVehicle's own CREATOR.
 */
package com.ralretor.tvsepayparking.objects.OutVehicles;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OutVehicleResponse
        implements Parcelable {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null when the JSON has no data key or sends it as null, so code reading a freshly
     * parsed response has to check for null before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<OutVehicle> data = null;

    /**
     * No args constructor for use in serialization
     *
     */
    public OutVehicleResponse() {
    }

    protected OutVehicleResponse(Parcel in) {
        status = (Integer) in.readValue((Integer.class.getClassLoader()));
        message = (String) in.readValue((String.class.getClassLoader()));
        // A fresh list is created before readList because readList appends into an existing list.
        // A null list written by writeList comes back as an empty one, so after unparceling data
        // is never null.
        data = new ArrayList<>();
        in.readList(data, (OutVehicleResponse.class.getClassLoader()));
    }

    /**
     *
     * @return
     * The status
     */
    public Integer getStatus() {
        return status;
    }

    /**
     *
     * @param status
     * The status
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     *
     * @return
     * The message
     */
    public String getMessage() {
        return message;
    }

    /**
     *
     * @param message
     * The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     *
     * @return
     * The data
     */
    public List<OutVehicle> getData() {
        return data;
    }

    /**
     *
     * @param data
     * The data
     */
    public void setData(List<OutVehicle> data) {
        this.data = data;
    }

    public static final Parcelable.Creator<OutVehicleResponse> CREATOR = new Parcelable.Creator<OutVehicleResponse>() {
        @Override
        public OutVehicleResponse createFromParcel(Parcel in) {
            return new OutVehicleResponse(in);
        }

        @Override
        public OutVehicleResponse[] newArray(int size) {
            return (new OutVehicleResponse[size]);
        }

    }
            ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // status and message use writeValue so that null values survive, mirroring the readValue
        // calls in the Parcel constructor.
        dest.writeValue(status);
        dest.writeValue(message);
        dest.writeList(data);
    }



}
