package com.ralretor.tvsepayparking.objects.tarrifplan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The tariff plan reply of getTarriffPlanByParkingAreaID, as Gson parses it.
 */
public class TarrifModelPlan {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
