package com.ralretor.tvsepayparking.fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Request;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity;
import com.ralretor.tvsepayparking.database.DataBaseConnection;
import com.ralretor.tvsepayparking.database.DataBaseHandler;
import com.ralretor.tvsepayparking.models.GSTBreakup;
import com.ralretor.tvsepayparking.objects.InOut.InOutModel;
import com.ralretor.tvsepayparking.util.AESEncryptionUtil;
import com.ralretor.tvsepayparking.util.CMRL_URL;
import com.ralretor.tvsepayparking.util.GlobalConstant;
import com.ralretor.tvsepayparking.util.PrefsManager;
import com.ralretor.tvsepayparking.util.Util;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Objects;
import java.util.TimeZone;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds exit-transaction payloads, posts them, and starts card payment through an external
 * payment app. parkingAmt and txnRefNoOut are static, so every instance shares them.
 */
public class ParkingPaymentFragment {

    //     payment parking amount
    public static double parkingAmt = 0.0;
    /**
     * Sent as the receipt number of the OUT transaction.
     */
    public static String txnRefNoOut;
    AlertDialog dialog;

    private String tokenParam = "";

    private String tokenType = "";

    private String selectedUserName;

    private String selectedPass;
    private String vehicleNumber;
    String entryId;
    private String txnIDOfPayment = "";

    private String txnRRN = "";
    String vehicleType;

    public ArrayList<String> list = new ArrayList<>();
    public AlertDialog dialogToken;

    public JSONObject getTrascOutData(Context context, InOutModel inOutModel, String outTime, String paymentMethod) {
        JSONObject jsonObject = new JSONObject();
        // Any exception, including a non-numeric AdvancePay or gst_value, is caught below and the
        // object is still returned with only the fields put before the failure.
        try {
            String vehicleNumber = inOutModel.getVehicleNumber().trim();
            if (vehicleNumber != null && vehicleNumber.length() > 0) {
                vehicleNumber = inOutModel.getVehicleNumber().replaceAll("\\s+", "");
            }
            String fullIntime = DataBaseConnection.getDataBaseInstance(context).getInTime(inOutModel.getVehicleNumber().trim(), inOutModel.getTokenNum());
            // Only the part of the token number before the first "~" is used; for example "T12~A"
            // looks up "T12".
            entryId = DataBaseConnection.getDataBaseInstance(context).getEntryIDFromToken(inOutModel.getTokenNum().split("~")[0], vehicleType);
            String paymentType = paymentMethod;
            // A non-empty global cash/card override replaces the paymentMethod argument, and that
            // value also drives the TransactionReference choice below.
            if (!GlobalConstant.cashCardTransaction.isEmpty()) {
                paymentType = GlobalConstant.cashCardTransaction;
            }

            double parkingFee = parkingAmt;
            // Advance is deducted only when it is smaller than parkingAmt; for example a fee of
            // 100 with an advance of 30 sends 70 as subtotal and total.
            if (Double.parseDouble(inOutModel.AdvancePay) < parkingAmt) {
                parkingFee = parkingAmt - Double.parseDouble(inOutModel.AdvancePay);
            }
            Log.d("ContentValues", "getTrascOutData0988: " + inOutModel.AdvancePay + " " + parkingAmt);

            String id = AESEncryptionUtil.encrypt("0");
            String distributorId = AESEncryptionUtil.encrypt(String.valueOf(PrefsManager.getStringPref("Distributor_id")));
            String parkingZoneId = AESEncryptionUtil.encrypt(String.valueOf(PrefsManager.getIntPref("PARKING_ZONE_ID")));
            String parkingAreaId = AESEncryptionUtil.encrypt(String.valueOf(PrefsManager.getIntPref("PARKING_AREA_ID")));


            // The ciphertexts are URL-encoded so that reserved characters survive when the server
            // decodes them as URL parameters.
            String encodedId = URLEncoder.encode(id, "UTF-8");
            String encodedDistributorId = URLEncoder.encode(distributorId, "UTF-8");
            String encodedParkingZoneId = URLEncoder.encode(parkingZoneId, "UTF-8");
            String encodedParkingAreaId = URLEncoder.encode(parkingAreaId, "UTF-8");

            // Slashes become dashes and every "at" substring is removed; the spaces around it are
            // kept.
            jsonObject.put("InTime", fullIntime.replace('/', '-').replace("at", ""));
            jsonObject.put("RandomUpdationKey", inOutModel.getRandomKey());
            jsonObject.put("ID", encodedId);
            jsonObject.put("DistributorID", encodedDistributorId);
            jsonObject.put("ParkingZoneID", encodedParkingZoneId);
            jsonObject.put("ParkingAreaID", encodedParkingAreaId);
            jsonObject.put("VehicleType", vehicleType);
            jsonObject.put("TokenNumber", ParkingPaymentFragment.getTokenNo(tokenParam));
            jsonObject.put("VehicleNo", vehicleNumber);
            jsonObject.put("StationCode", PrefsManager.getStringPref("STATION_CODE"));
            jsonObject.put("OutTime", outTime.replace("at", ""));
            jsonObject.put("TotalParkedDuration", totalParkedDurationOut);
            jsonObject.put("RecieptSubTotal", parkingFee);
            jsonObject.put("RecieptTotalTax", "");
            jsonObject.put("RecieptTotalCost", parkingFee);
            jsonObject.put("ParkingSlot", tokenType);

            // Tax is zero when the GST field is disabled, when a lost receipt's vehicle type has
            // no GST, or when GST is inclusive or off; only exclusive, enabled GST gets a
            // CGST/SGST split.
            if (Objects.equals(PrefsManager.getStringPref("printer_setting_Is_DisableGSTField"), "1")) {
                jsonObject.put("TotalCGST", "0");
                jsonObject.put("TotalSGST", "0");
            } else {
                if (GlobalConstant.IS_LOST_RECEIPT && !Util.isGSTEnabledForLostReceipt(inOutModel.getVehicleType())) {
                    jsonObject.put("TotalCGST", "0");
                    jsonObject.put("TotalSGST", "0");
                } else if (PrefsManager.getIntPref("is_enable_gst") == 1 && PrefsManager.getIntPref("is_gst_inclusive") == 0) {
                    double gstValue = Double.parseDouble(PrefsManager.getStringPref("gst_value"));
                    // GST is computed on the full parkingAmt, not on the advance-reduced
                    // parkingFee sent as subtotal.
                    GSTBreakup gstBreakup = Util.getGSTBreakup(parkingAmt, gstValue);
                    jsonObject.put("TotalCGST", Util.round(String.valueOf(gstBreakup.getCgstAmount()), 2));
                    jsonObject.put("TotalSGST", Util.round(String.valueOf(gstBreakup.getSgstAmount()), 2));
                } else {
                    jsonObject.put("TotalCGST", "0");
                    jsonObject.put("TotalSGST", "0");
                }
            }
            jsonObject.put("PlanID", PrefsManager.getStringPref("plan_id"));
            jsonObject.put("TotalIGST", "");
            jsonObject.put("TerminalID", Util.getSerialNo(context));
            jsonObject.put("PaymentMethod", paymentType);
            jsonObject.put("RecieptNumber", txnRefNoOut);
            jsonObject.put("OutGateNo", PrefsManager.getStringPref("OperatorGateNo"));
            jsonObject.put("OutLoginId", PrefsManager.getStringPref("LoginID"));
            // This reads a static view from EntryExitFragment, which must already be inflated;
            // otherwise the exception ends filling here.
            jsonObject.put("Shift", EntryExitFragment.txtshiftTime.getText().toString().trim());
            jsonObject.put("ShiftPlanID", DataBaseHandler.getShiftPlanID(context));
            jsonObject.put("ShiftTariffID", DataBaseHandler.getShiftTariffID(context));
            // Only card-style payments (EMV, swipe, touch, matched without case) carry the
            // "txnID#RRN" reference; every other method sends "NA".
            if (paymentType.equalsIgnoreCase("EMV") || paymentType.equalsIgnoreCase("SWIPE") || paymentType.equalsIgnoreCase("TOUCH")) {
                jsonObject.put("TransactionReference", txnIDOfPayment + "#" + txnRRN);
            } else {
                jsonObject.put("TransactionReference", "NA");
            }
            jsonObject.put("Type", "OUT");
            jsonObject.put("OutBinaryData", PrefsManager.getStringPref("binary_data"));
            jsonObject.put("CMRLCardID", GlobalConstant.ENGRAVED_ID_HEX);
            jsonObject.put("CardPhysicalId", GlobalConstant.CardPhysicalId);


        } catch (Exception e) {
            e.printStackTrace();

        }
        com.ralretor.tvsepayparking.util.Log.d("getTrascOUTData", jsonObject.toString());
        return jsonObject;

    }

    Context globalContext;

    /**
     * Logs every caller frame for debugging and changes no state.
     */
    public void myFunction() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (int i = 1; i < stack.length; i++) { // skip i=0, which is this method itself
            StackTraceElement element = stack[i];
            Log.d("CALL_TRACE", element.getClassName() + "." + element.getMethodName() + " (Line: " + element.getLineNumber() + ")");
        }
    }

    /**
     * Single-receipt mode switches the endpoint. In either URL the "(HOST)" placeholder is
     * replaced by the stored IP, and the progress dialog is shown only after the request is
     * queued.
     */
    public void callTransactionAPI(Context context, JSONObject jsonTransaction) {
        myFunction();
        globalContext = context;
        String url = CMRL_URL.GET_TRANSACTION_IN;
        if (PrefsManager.getBooleanPref("SINGLE_RECEIPT_MODE")) {
            url = CMRL_URL.TRANSACTION_SINGLE_RECEIPT;
        }
        Log.d("ContentValues", "callTransactionAPI023: called " + jsonTransaction.toString());
        Util.callAPIRequest(globalContext, Request.Method.POST, url.replace("(HOST)", PrefsManager.getStringPref("IP")), null, Util.getTokenHeaders(), jsonTransaction.toString(), "application/json", 2, 1, new TransactionInApiListner(globalContext));

        Util.showProgressDialog(context, true);
    }

    private String totalParkedDurationOut;
    Boolean isRegular = false;

    /**
     * Requests the first page (StartIndex=0) with empty search fields, for the zone and area
     * stored in preferences.
     */
    private void getPassDetails(Context context) {


        try {
            String parkingAreaID = AESEncryptionUtil.encrypt(String.valueOf(PrefsManager.getIntPref("PARKING_AREA_ID")));
            String parkingZoneID = AESEncryptionUtil.encrypt(String.valueOf(PrefsManager.getIntPref("PARKING_ZONE_ID")));


            String encodedParkingAreaID = URLEncoder.encode(parkingAreaID, "UTF-8");
            String encodedParkingZoneID = URLEncoder.encode(parkingZoneID, "UTF-8");
            String url = ("https://(HOST)/api/v2/getCustomersandPassDetails/").replace("(HOST)", PrefsManager.getStringPref("IP"));
            url += "?ParkingZoneID=" + encodedParkingZoneID + "&ParkingAreaID=" + encodedParkingAreaID + "&SearchBy=&SearchTerm=" + URLEncoder.encode("", "UTF-8") + "&StartIndex=0";
            Util.showProgressDialog(context, true);
            Util.callAPIRequest(context, Request.Method.GET, url, null, Util.getTokenHeaders(), null, "application/json; charset=utf-8", 2, 1, new GetCustomerDetailsForPassApiListenerHome(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The row is keyed by the global last selected token number together with tokenNo.
     */
    private void updateInvoiceID(Context context, String tokenNo, String id) {
        try {
            DataBaseConnection.getDataBaseInstance(context).updateEntryID(GlobalConstant.lastSelectedTokenNumber, tokenNo, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Regular entries go to their own update. Whitespace is stripped from the vehicle number, as
     * in getTrascOutData, so that it matches the stored value.
     */
    private void updateUploadFlagStatus(Context context, String invoiceRef, String vehicleNo, boolean status) {
        try {
            if (isRegular) {
                DataBaseConnection.getDataBaseInstance(context).updateEntryStatusRegular(GlobalConstant.lastSelectedTokenNumber, invoiceRef, status, vehicleNo.replaceAll("\\s+", ""));
            } else {
                DataBaseConnection.getDataBaseInstance(context).updateEntryStatus(GlobalConstant.lastSelectedTokenNumber, invoiceRef, status, vehicleNo.replaceAll("\\s+", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as updateUploadFlagStatus, except that non-regular entries use updateEntryStatus2.
     */
    private void updateUploadFlagStatus2(Context context, String invoiceNo, String vehicleNo, boolean status) {

        try {
            if (isRegular) {
                DataBaseConnection.getDataBaseInstance(context).updateEntryStatusRegular(GlobalConstant.lastSelectedTokenNumber, invoiceNo, status, vehicleNo.replaceAll("\\s+", ""));
            } else {
                DataBaseConnection.getDataBaseInstance(context).updateEntryStatus2(GlobalConstant.lastSelectedTokenNumber, invoiceNo, status, vehicleNo.replaceAll("\\s+", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true only when automatic time and zone are both on and the default zone ID contains
     * asia/calcutta or asia/kolkata, ignoring case. Any other failing case shows an error dialog
     * and returns false.
     */
    public boolean isAutoTimeZoneEnabled(Context context) {
        String autoTime = Settings.System.getString(context.getContentResolver(), Settings.Global.AUTO_TIME);
        String autoTimeZone = Settings.System.getString(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE);

        TimeZone tz = TimeZone.getDefault();

        // Only the value "0" counts as disabled, so any other value passes this check.
        if (autoTime.contentEquals("0") || autoTimeZone.equalsIgnoreCase("0")) {
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setTitle("Error");
            dialog.setMessage("Please enable automatic date, time and zone settings. ");
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialog.show();
            return false;
        } else {
            // automatic time and zone are on; the zone must still be IST
            if (tz.getID().toLowerCase().contains("asia/calcutta") || tz.getID().toLowerCase().contains("asia/kolkata")) {
                // time zone is correct, the app can be used
                return true;
            } else {
                // wrong time zone selected
                AlertDialog dialog = new AlertDialog.Builder(context).create();
                dialog.setTitle("Error");
                dialog.setMessage("Please set time zone Asia/Calcutta (GMT+05:30)");
                dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialog.show();
                return false;
            }

        }
    }

    /**
     * A stored token that is still valid goes straight to payment; a missing access token, a
     * missing outlet ID or an expired token makes it log in first.
     */
    private void loginPayment(Context context) {
        if (Util.isConnected(context)) {
            if (PrefsManager.getStringPref("PAYMENT_ACCESSTOKEN") != null && PrefsManager.getStringPref("PAYMENT_OUTLET_ID") != null) {
                if (Util.isTokenValid(PrefsManager.getStringPref(GlobalConstant.TOKEN_EXPIRE_TIME))) {
                    stpa(context, parkingAmt, PrefsManager.getStringPref("PAYMENT_ACCESSTOKEN"), PrefsManager.getStringPref("PAYMENT_REFRESH_TOKEN"), PrefsManager.getStringPref("PAYMENT_OUTLET_ID"));
                } else {
                    this.selectedUserName = "YOUR_PAYMENT_USERNAME";
                    this.selectedPass = "YOUR_PAYMENT_PASSWORD";
                    loginAPIForPayment(context, "YOUR_PAYMENT_USERNAME", "YOUR_PAYMENT_PASSWORD");

                }
            } else {
                this.selectedUserName = "YOUR_PAYMENT_USERNAME";
                this.selectedPass = "YOUR_PAYMENT_PASSWORD";
                loginAPIForPayment(context, "YOUR_PAYMENT_USERNAME", "YOUR_PAYMENT_PASSWORD");

            }
            NavigationActivity activity = new NavigationActivity();
            activity.refreshHomeFragmentUI();

        } else {
            Util.showError(context, context.getString(R.string.error), context.getResources().getString(R.string.no_internet_connection));
        }

    }

    /**
     * The body is a form-encoded password grant, matching the content type passed below.
     */
    private void loginAPIForPayment(Context context, String username, String pass) {
        Util.showProgressDialog(context, true);
        globalContext = context;
        String loginData = "grant_type=password&username=" + username;
        loginData += "&password=" + pass;

        String url = CMRL_URL.ApnaPayTOKEN.replace("(HOST)", PrefsManager.getStringPref("IP"));
        Util.callAPIRequest(globalContext, Request.Method.POST, url, null, Util.getLoginHeadersforPayment(globalContext), loginData, "application/x-www-form-urlencoded; charset=UTF-8", 2, 1, new LoginResponseforPayment());


    }

    /**
     * Hands the amount, rounded to two places, and the stored tokens to the payment app. The
     * progress dialog is hidden on both branches.
     */
    private void stpa(Context context, double totalAmount, String accessToken, String refreshToken, String outletId) {
        double dailysale = totalAmount;
        String packageName = context.getPackageName();
        final String TRANSACT_ACTIVITY = "com.bnt.apnapayment.activity.home.HomeActivity";
        final String pckageName = "com.bnt.apnapayment";
        final String PACKAGE_NAME = "package";
        final String DEVICE_INFO = "deviceInfo";
        final String OPERATION = "operation";
        final String IP = "IP";
        final String PAYMENT = "payment";
        final String ACCESS_TOKEN = "access_token";
        final String REFRESH_TOKEN = "refresh_token";
        final String AMOUNT = "amount";
        final String KSDEVICE = "ksdevice";
        final String ISOFFLINE_FLAG_ALLOWED = "isOfflineFlagAllowed";
        final String OFFLINE_TIME = "offlinetime";
        final String ACTIVITY = "activity";
        final String LANGUAGE = "language";
        final String MOBILE = "mobile";
        String OUTLET_ID = "outlet_id";
        final String CUST_INFO = "CUST_INFO";
        final String ORDER_ID = "ORDER_ID";
        final String IS_APNAPAY_REQUEST = "isApnaPayRequest";


        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(pckageName, TRANSACT_ACTIVITY));
        // Checking that the explicit component resolves avoids an ActivityNotFoundException when
        // the payment app is absent.
        boolean isInstalled = context.getPackageManager().resolveActivity(intent, 0) != null;
        if (isInstalled) {
            JSONObject jsonObject = getDeviceInfo(context);
            intent.putExtra(OPERATION, PAYMENT);
            intent.putExtra(PACKAGE_NAME, packageName);
            intent.putExtra(IP, "https://online.apnapay.in/");
            intent.putExtra(ACCESS_TOKEN, accessToken);
            intent.putExtra(REFRESH_TOKEN, refreshToken);
            intent.putExtra(AMOUNT, Util.round(String.valueOf(dailysale), 2));
            intent.putExtra(KSDEVICE, true);
            intent.putExtra(DEVICE_INFO, jsonObject.toString());
            intent.putExtra(ISOFFLINE_FLAG_ALLOWED, "False");
            intent.putExtra(OFFLINE_TIME, "5");
            intent.putExtra(ACTIVITY, "com.ralretor.tvsepayparking.activity.navigation.NavigationActivity");
            intent.putExtra(LANGUAGE, "en");
            intent.putExtra(MOBILE, "");
            intent.putExtra(OUTLET_ID, outletId);
            intent.putExtra(CUST_INFO, "");
            intent.putExtra(ORDER_ID, "");
            intent.putExtra(IS_APNAPAY_REQUEST, true);
            intent.putExtra("drawer_call", "Sale");

            ((Activity) context).startActivityForResult(intent, 211);

            Util.showProgressDialog(context, false);

        } else {
            Util.showProgressDialog(context, false);
            Toast.makeText(context, "Other Payment options are not avaialable", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Capability flags sent to the payment app, together with this terminal's serial number.
     */
    private JSONObject getDeviceInfo(Context context) {
        JSONObject result = new JSONObject();
        try {
            result.put("printer", true);
            result.put("iris", true);
            result.put("bluetooth", true);
            result.put("swipe", true);
            result.put("emv", true);
            result.put("tapnpay", true);
            result.put("qrscan", false);
            result.put("serial_no", Util.getSerialNo(context));
            result.put("fingerprint", false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The dialog is kept in dialogToken so that the cancel button can dismiss it. The adapter
     * lists the tokens for the current vehicleNumber.
     */
    private void OpenMaxDialog(Context context, ArrayList<String> list) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.max_token_dialogue, null);

        dialogBuilder.setView(dialogView);

        dialogToken = dialogBuilder.create();

        // Get references to views in the dialog layout
        RecyclerView recyclerView = dialogView.findViewById(R.id.recycler_view);
        TextView btncancel = dialogView.findViewById(R.id.btn_cancel);


        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogToken.dismiss();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Setup TokenAdapterInnerClass with RecyclerView

        TokenAdapterInnerClass adapter = new TokenAdapterInnerClass(context, list, vehicleNumber);
        recyclerView.setAdapter(adapter);
        // Show the dialog
        dialogToken.show();
    }

    public void showUploadCounter(Context context) {
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The badge counts pending records plus failed mPass records, and it is hidden
                    // when the sum is zero.
                    int count = DataBaseConnection.getDataBaseInstance(context).getTotalRecordCount();

                    com.ralretor.tvsepayparking.util.Log.e("Count", String.valueOf(count));
                    int failedCount = DataBaseConnection.getDataBaseInstance(context).getFailedmPassRecords().size();
                    if (failedCount > 0) {
                        count += failedCount;
                    }

                    if (count == 0) {
                        NavigationActivity.textviewNotificatioCount.setText(String.valueOf(count));
                        NavigationActivity.textviewNotificatioCount.setVisibility(View.GONE);
                    } else {
                        NavigationActivity.textviewNotificatioCount.setText(String.valueOf(count));
                        NavigationActivity.textviewNotificatioCount.setVisibility(View.VISIBLE);
                    }


                }
            });
            EntryExitFragment entryExtObj = new EntryExitFragment();
            entryExtObj.refreshFrag();

        } catch (Exception e) {
            e.getMessage();
        }

    }

}
