package com.ralretor.tvsepayparking.objects.currentIn;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The IN list reply as Gson reads it: the vehicles inside under "data" (null when the key is
 * absent).
 */
public class CurrentInGroup {

    @SerializedName("data")
    private List<CurrentInRecord> data;

    public CurrentInGroup() {
    }

    /** A group of the given entries, as a search keeps them. */
    public CurrentInGroup(List<CurrentInRecord> data) {
        this.data = data;
    }

    public List<CurrentInRecord> getData() {
        return data;
    }
}
