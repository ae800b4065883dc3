package com.ralretor.tvsepayparking.util;

/**
 * Backend URL templates. "(HOST)" is replaced by the pref "IP" (host:port) before use.
 */
public class CMRL_URL {
    public static final String ADD_UPDATE_SETTINGS_DETAIL = "https://(HOST)/api/v2/AddUpdateSettingsDetail";
    public static final String ADD_UPDATE_STAFF_DETAILS = "https://(HOST)/api/v2/AddUpdateStaffDetails";
    public static final String ApnaPayTOKEN = "https://(HOST)/api/v2/ApnaPayToken";
    public static final String Custom_Receipt_API = "https://(HOST)/api/v2/GetCustomReceipt";
    /** The logo's FileName is appended. */
    public static final String Custom_Receipt_IMAGE_URL = "https://(HOST)/ReceiptLogo/";
    public static final String DELETE_STAFF_DETAILS = "https://(HOST)/api/v2/DeleteStaffDetails";
    /** The device serial number is appended. */
    public static final String GET_PLAN_UPDATED = "https://(HOST)/api/v2/PlanUpdated/";
    public static final String GET_SETTINGS_DETAIL = "https://(HOST)/api/v2/GetSettingsDetail";
    public static final String GET_STAFF_DETAILS = "https://(HOST)/api/v2/GetStaffDetails";
    public static final String GET_TRANSACTION_IN = "https://(HOST)/api/v2/TransactionIn";
    public static final String GET_VEHICLE_TYPE_ICONS = "https://(HOST)/api/v2/GetVehicleTypeIcons";
    /** Ends in "?" so that "DistributorID=..." follows directly. */
    public static final String SHIFT_WISE_URL = "https://(HOST)/api/v2/GetShiftDetails?";
    public static final String TRANSACTION_SINGLE_RECEIPT = "https://(HOST)/api/v2/TransactionSingleReceipt";
    /** POST form LoginId=enc&amp;NewPin=enc. */
    public static final String RESET_PIN = "https://(HOST)/api/v2/Device_ResetPin";
    /** GET ?ParkingZoneID=enc&amp;ParkingAreaID=enc. */
    public static final String CURRENT_IN_LIST = "https://(HOST)/api/v2/GetCurrentInVehicles";
    /** GET ?ParkingZoneID=enc&amp;ParkingAreaID=enc&amp;OnDate=dd-MM-yyyy. */
    public static final String OUT_VEHICLE_LIST = "https://(HOST)/api/v2/GetOutVehicles";

    private CMRL_URL() {
    }
}
