package com.ralretor.tvsepayparking.objects.login;

import com.google.gson.annotations.SerializedName;

/**
 * Token reply of the payment sign-in, as Gson reads it. The caller strips the leading dot of
 * ".expires" and ".issued" before parsing, so they map as "expires" and "issued".
 */
public class AuthTokenResponse {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("expires")
    private String expires;
    @SerializedName("issued")
    private String issued;
    @SerializedName("OutletID")
    private String outletID;
    @SerializedName("Name")
    private String name;
    @SerializedName("BankName")
    private String bankName;
    @SerializedName("Address")
    private String address;

    public String getAccess_token() {
        return accessToken;
    }

    public String getRefresh_token() {
        return refreshToken;
    }

    public String getExpires() {
        return expires;
    }

    public String getIssued() {
        return issued;
    }

    public String getOutletID() {
        return outletID;
    }

    public String getName() {
        return name;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAddress() {
        return address;
    }
}
