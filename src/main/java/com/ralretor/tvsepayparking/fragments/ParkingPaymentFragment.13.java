package com.ralretor.tvsepayparking.fragments;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.interfaces.IPrinter;
import com.ralretor.tvsepayparking.interfaces.OnGetResponse;
import com.ralretor.tvsepayparking.models.CustomerOverview;
import com.ralretor.tvsepayparking.models.Pass;
import com.ralretor.tvsepayparking.objects.InOut.InOutModel;
import com.ralretor.tvsepayparking.objects.login.AuthTokenResponse;
import com.ralretor.tvsepayparking.util.GlobalConstant;
import com.ralretor.tvsepayparking.util.GlobalState;
import com.ralretor.tvsepayparking.util.PrefsManager;
import com.ralretor.tvsepayparking.util.Util;
import com.urovo.sdk.print.PrinterProviderImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wangpos.sdk4.libbasebinder.Printer;

/**
 * Holds the state shared by the print threads and API listeners. parkingAmt, tv_TxnType and
 * vehicleNumberPrint are static and shared by all instances, and these fields must be set before a
 * print thread starts.
 */
public class ParkingPaymentFragment {
     Context globalContext;
    private Printer mPrinter;
    String remark;
    public static double parkingAmt;
    private String totalParkedDurationOut;
    TextView username;
    private PrinterProviderImpl mPrintManager = null;
    private String tokenNumber;
    String entryTime = "";
    String exitTime = "";
    public static TextView tv_TxnType;
    private String txnIDOfPayment="";


    private String LOG_DATA = "Response";

    private String slotType;
    String vehicleType;

    public static String vehicleNumberPrint;

    private String vehicleNumber;
    String startTime;
    private String selectedPSlot = "";
    String isPassExitOrEntry = "";

    /**
     * bloop decides whether print threads repeat. bthreadrunning is true while any of the print
     * threads is inside run.
     */
    private boolean bloop = false;
    private boolean bthreadrunning = false;
    private IPrinter devPrn = null;
    /**
     * On success stores both tokens. A missing access_token or refresh_token key throws
     * JSONException out of this method after the dialog is closed.
     */
    public class RefreshTokenResponse implements OnGetResponse {
        @Override
        public void onGetResponse(String response, boolean success) throws JSONException {
            if (success) {
                Util.showProgressDialog(globalContext, false);
                // The body carries tokens, so only its arrival is logged
                Log.v(LOG_DATA, "Refresh Response received");
                JSONObject jsonObject = new JSONObject(response);
                PrefsManager.setPref("accessToken", jsonObject.getString("access_token"));
                PrefsManager.setPref("refresh_token", jsonObject.getString("refresh_token"));
            } else {
                Util.showProgressDialog(globalContext, false);
                Util.showError(globalContext, globalContext.getString(R.string.error), globalContext.getString(R.string.something_went_wrong));
                Log.v(LOG_DATA, "Refresh Response Error " + response);
            }
        }

    }

    /**
     * Prints the exit receipt. The printer given to the constructor shadows the outer mPrinter.
     */
    public class PrintThread extends Thread {
        Context context;
        String receiptNumber;
        String vehicleType;
        String startTime;
        String dateStrInOut;
        String printData;
        Printer mPrinter;
        String advance;
        String username;
        String contact;
        String remark;

        public PrintThread(Context context, String receiptNumber, String vehicleType, String startTime, String dateStrInOut, String printData, Printer mPrinter, String advance, String username, String contact, String remark) {
            this.context = context;
            this.receiptNumber = receiptNumber;
            this.vehicleType = vehicleType;
            this.startTime = startTime;
            this.dateStrInOut = dateStrInOut;
            this.printData = printData;
            this.mPrinter = mPrinter;
            this.advance = advance;
            this.username = username;
            this.contact = contact;
            this.remark = remark;
        }

        @Override
        public void run() {
            bthreadrunning = true;
            int nStatus = 0;


            // Runs at least once and repeats while bloop is true. With bloop false each thread
            // prints a single receipt.
            do {
                try {
                    // If printInit throws, nStatus keeps its earlier value, which is 0 on the
                    // first pass, and the receipt is still built.
                    nStatus = mPrinter.printInit();
                    mPrinter.clearPrintDataCache();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                try {
                    InOutModel inOutModel = new InOutModel();
                    // Outer fields such as tokenNumber, parkingAmt, slotType and tv_TxnType are
                    // read here, when the thread runs, not when it is built. A null tv_TxnType
                    // throws, and the catch below then skips the paper feed and finish.
                    Util.OutPrintReceipt(context, receiptNumber, tokenNumber, vehicleNumber, vehicleType, startTime, dateStrInOut, totalParkedDurationOut, parkingAmt, tv_TxnType.getText().toString(), txnIDOfPayment, slotType, false, printData, "WPOS", nStatus, mPrinter, devPrn, advance, username, contact, remark, mPrintManager);
                    nStatus = mPrinter.printPaper(70);
                    nStatus = mPrinter.printFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (bloop);

            bthreadrunning = false;
        }
    }

    /**
     * The only print thread that tolerates a null outer mPrinter. Without a printer the pass
     * receipt is still passed to passPrintCustomer together with mPrintManager, and only init,
     * feed and finish are skipped.
     */
    public class PrintNewThreadNew extends Thread {
        private final Context ctx;
        private final CustomerOverview customer;
        private final Pass pass;

        public PrintNewThreadNew(Context ctx, CustomerOverview customer, Pass pass) {
            this.ctx = ctx;
            this.customer = customer;
            this.pass = pass;
        }
        @Override
        public void run() {
            bthreadrunning = true;
            Log.d("printcheck123 inside run", isPassExitOrEntry);

            do {
                try {
                    if (mPrinter != null) {
                        mPrinter.printInit();
                        mPrinter.clearPrintDataCache();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                try {
                    // The status argument is always 0 here, because printInit's result is not
                    // kept. isPassExitOrEntry, entryTime and exitTime are read at run time.
                    Util.passPrintCustomer(
                            ctx,customer,pass,"SmartPeak",0,mPrinter, mPrintManager, isPassExitOrEntry, entryTime, exitTime);
                    if (mPrinter != null) {
                        mPrinter.printPaper(70);
                        mPrinter.printFinish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } while (bloop);

            bthreadrunning = false;
        }
    }

    /**
     * Prints the entry receipt. Its own tokenNumber and vehicleNumber shadow the outer fields. A
     * null inOutModel throws inside the try, so nothing is printed.
     */
    public class PrintNewThread extends Thread {
        Context context;
        String tokenNumber;
        String vehicleNumber;
        String inTime;
        String out;
        InOutModel inOutModel;

        public PrintNewThread(Context context, String tokenNumber, String vehicleNumber, String inTime, String out, InOutModel inOutModel) {
            this.context = context;
            this.tokenNumber = tokenNumber;
            this.vehicleNumber = vehicleNumber;
            this.inTime = inTime;
            this.out = out;
            this.inOutModel = inOutModel;
        }

        @Override
        public void run() {
            bthreadrunning = true;
            int nStatus = 0;

            do {
                try {
                    nStatus = mPrinter.printInit();
                    mPrinter.clearPrintDataCache();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                try {
                    Util.InPrintReceiptUtil(context, tokenNumber, vehicleNumber, inTime, out, false, "WPOS", nStatus, mPrinter, devPrn, mPrintManager, inOutModel.getAdvancePay(), inOutModel.getPaymode(), inOutModel.getUsername(), inOutModel.getContactnumber(), inOutModel.getRemarks(), inOutModel.getEmail(), inOutModel.getUsername2(), inOutModel.getContactnumber2(), inOutModel.getEmail2());
                    nStatus = mPrinter.printPaper(70);
                    nStatus = mPrinter.printFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (bloop);

            bthreadrunning = false;
        }
    }

    public ArrayList<String> list = new ArrayList<>();

    private boolean isCancelApi = false;

    private class LoginResponseforPayment implements OnGetResponse {
        @Override
        public void onGetResponse(String response, boolean success) throws JSONException {
            // Set on every response, whether it succeeded or failed.
            isCancelApi = true;
            String loginResponeJsonObject;
            if (success) {
                // Gson cannot map keys that start with a dot, so every ".issued" and ".expires" in
                // the raw text loses its dot first, e.g. "\".expires\":" becomes "\"expires\":".
                // The replace also hits those substrings inside values.
                loginResponeJsonObject = response.replace(".issued", "issued");
                loginResponeJsonObject = loginResponeJsonObject.replace(".expires", "expires");
                // The body carries tokens, so only its arrival is logged
                Log.v("ContentValues", "jkl Response received");
                // This tests the raw text, so any body mentioning access_token takes the success
                // path. The else path needs a "message" key, or getString throws.
                if (loginResponeJsonObject.contains("access_token")) {
                    AuthTokenResponse authTokenResponse = new Gson().fromJson(loginResponeJsonObject, AuthTokenResponse.class);
                    String serverDate = authTokenResponse.getExpires();
                    // Only the expiry is converted to India time before it is stored. The issue
                    // time is stored as received.
                    String indiaDate=  Util.convertServerDateToIndiaTimeZone(serverDate);
                    PrefsManager.setPref(GlobalConstant.TOKEN_EXPIRE_TIME,indiaDate);
                    PrefsManager.setPref(GlobalConstant.TOKEN_ISSUE_TIME, authTokenResponse.getIssued());
                    PrefsManager.setPref("PAYMENT_ACCESSTOKEN",  authTokenResponse.getAccess_token());
                    PrefsManager.setPref("PAYMENT_REFRESH_TOKEN",  authTokenResponse.getRefresh_token());
                    PrefsManager.setPref("PAYMENT_OUTLET_ID",  authTokenResponse.getOutletID());
                    PrefsManager.setPref("RECEIPT_NAME",  authTokenResponse.getName());
                    PrefsManager.setPref("RECEIPT_BANK_NAME",  authTokenResponse.getBankName());
                    PrefsManager.setPref("RECEIPT_ADDRESS",  authTokenResponse.getAddress());
                    // The new tokens go straight into the payment call instead of being read back
                    // from preferences. The progress dialog stays open on this path.
                    stpa(globalContext, parkingAmt, authTokenResponse.getAccess_token(), authTokenResponse.getRefresh_token(), authTokenResponse.getOutletID());
                } else {
                    Util.showProgressDialog(globalContext, false);
                    JSONObject jsonObject = new JSONObject(loginResponeJsonObject);
                   Util.showError(globalContext, globalContext.getString(R.string.message), jsonObject.getString("message"));
                }

            } else {
                Util.showProgressDialog(globalContext, false);
                if (response.contains("AuthFailureError")) {
                    // An auth failure triggers a token refresh through the refresh-token response
                    // handler. The host comes from the "IP" preference.
                    String refreshPaymentTokenURL = "https://(HOST)/authenticateUser".replace("(HOST)", PrefsManager.getStringPref("IP"));
                    // 1 is the POST request method
                    Util.callAPIRequest(globalContext, 1,
                            refreshPaymentTokenURL,
                            null, Util.getLoginHeaders(globalContext),
                            Util.getRefreshTokenParams(), "application/x-www-form-urlencoded; charset=UTF-8", 2, 1,
                            new ParkingPaymentFragment.RefreshTokenResponse());
                } else if (!response.equalsIgnoreCase("") && new JSONObject(response).has("message")) {
                    Util.showError(globalContext, "Error", new JSONObject(response).getString("message"));
                }
                else if(!response.equalsIgnoreCase("") && !Util.isConnected(globalContext)){
                    Util.showError(globalContext, globalContext.getString(R.string.error), new JSONObject(response).getString("message"));
                    Log.v("ContentValues", "jkl Response Error " + response);
                } else {
                    Util.showError(globalContext, globalContext.getString(R.string.server_error), globalContext.getString(R.string.server_error));
                    Log.v("ContentValues", "jkl Response Error " + response);
                }
            }
        }
    }

    /**
     * Looks up the pass for vehicleNumberPrint and prints it only when GlobalState reports a pass
     * selection. The progress dialog is hidden first, whatever the outcome.
     */
    private class GetCustomerDetailsForPassApiListenerHome implements OnGetResponse {

        private final Context context;

        public GetCustomerDetailsForPassApiListenerHome(Context context) {
            this.context = context;
        }

        @Override
        public void onGetResponse(String response, boolean success) {

            Util.showProgressDialog(context, false);

            // A failed request is only logged, and nothing is printed.
            if (!success) {
                com.ralretor.tvsepayparking.util.Log.d("resp123", "onGetResponse error: " + response);
                return;
            }
            try {
                com.ralretor.tvsepayparking.util.Log.d("pass123", "onGetResponse: api success");
                JSONObject rootObj = new JSONObject(response);
                // A missing "data" array throws and is swallowed by the catch below.
                JSONArray arr = rootObj.getJSONArray("data");

                CustomerOverview matchedCustomer = null;
                Pass matchedPass = null;


                Log.d("ContentValues", "vehicle No " + vehicleNumberPrint);
                com.ralretor.tvsepayparking.util.Log.d("ContentValues", "vehicle No " + vehicleNumberPrint);

                // Only the first customer owning a matching pass is used, and later customers are
                // not parsed. Within that customer the last matching pass wins, because the inner
                // loop has no break.
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject customerObj = arr.getJSONObject(i);

                    List<Pass> passList = new ArrayList<>();
                    // A customer without "Passes" gets an empty pass list rather than an error.
                    JSONArray passesArray = customerObj.optJSONArray("Passes");

                    if (passesArray != null) {
                        for (int j = 0; j < passesArray.length(); j++) {
                            JSONObject passObj = passesArray.getJSONObject(j);

                            // The opt getters turn missing fields into 0, "" or false instead of
                            // throwing.
                            Pass pass = new Pass(
                                    passObj.optInt("ParkingSlotID"),
                                    passObj.optString("VehicleNo"),
                                    passObj.optString("VehicleType"),
                                    passObj.optString("SecondaryVehicleNo"),
                                    passObj.optString("SecondaryVehicleType"),
                                    passObj.optString("ValidityStart"),
                                    passObj.optString("ValidityEnd"),
                                    passObj.optString("Customers"),
                                    passObj.optString("PaymentMethod"),
                                    passObj.optString("PassIssueId"),
                                    passObj.optString("TransactionReference"),
                                    passObj.optString("QRCodePath"),
                                    passObj.optString("TotalCost"),
                                    passObj.optInt("CustomerID"),
                                    passObj.optBoolean("IsActive"),
                                    passObj.optInt("ParkingDays"),
                                    passObj.optString("IssuedOn"),
                                    passObj.optString("IssuedBy"),
                                    passObj.optString("CMRLCardUID"),
                                    passObj.optString("Pass_SerialNumber"),
                                    passObj.optString("Pass_Tagtype"),
                                    passObj.optInt("PlanID"),
                                    passObj.optString("CompanyName"),
                                    passObj.optString("Details"),
                                    passObj.optString("PassStatus"),
                                    passObj.optInt("ID"),
                                    passObj.optString("ParkingSlotType"),
                                    passObj.optString("ParkingSlotDesc"),
                                    passObj.optString("MinTime"),
                                    passObj.optString("MaxTime"),
                                    passObj.optBoolean("IsTimeBase")
                            );

                            passList.add(pass);

                            String passVehicle = passObj.optString("VehicleNo");

                            // optString returns "" for a missing VehicleNo, so this null check
                            // never fails. A null vehicleNumberPrint matches nothing, but an empty
                            // one matches every pass without a VehicleNo.
                            if (passVehicle != null
                                    && passVehicle.equalsIgnoreCase(vehicleNumberPrint)) {

                                matchedPass = pass;
                            }
                        }
                    }

                    CustomerOverview customer = new CustomerOverview(
                            customerObj.optString("ID"),
                            customerObj.optString("Name"),
                            customerObj.optString("ContactNumber"),
                            customerObj.optString("ContactEmail"),
                            customerObj.optString("AddressLine"),
                            customerObj.optString("DistributorID"),
                            customerObj.optString("ParkingZoneID"),
                            customerObj.optString("ParkingAreaID"),
                            customerObj.optString("ParkingAreaName"),
                            passList
                    );

                    // matchedPass is null until this customer's passes set it, and the loop breaks
                    // at once, so the stored customer is always the owner of the stored pass.
                    if (matchedPass != null) {
                        matchedCustomer = customer;
                        break;
                    }
                }

                Log.d("ContentValues",
                        "doublePrint1234: " + selectedPSlot);


                if (matchedCustomer != null && matchedPass != null && GlobalState.isPassSelected() ) {
                    com.ralretor.tvsepayparking.util.Log.d("ContentValues",
                            "Matched Customer: " + matchedCustomer.getContactNumber());
                    com.ralretor.tvsepayparking.util.Log.d("ContentValues",
                            "Matched Pass VehicleNo: " + matchedPass.getVehicleNo());

                    printFun(matchedCustomer, matchedPass, context);

                } else {
                    com.ralretor.tvsepayparking.util.Log.d("ContentValues",
                            "No matching pass found for vehicle: "
                                    + vehicleNumberPrint);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
