package com.ralretor.tvsepayparking.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity;
import com.ralretor.tvsepayparking.objects.InOut.InOutModel;
import com.ralretor.tvsepayparking.util.GlobalConstant;
import com.ralretor.tvsepayparking.util.Log;
import com.ralretor.tvsepayparking.util.PrefsManager;
import com.ralretor.tvsepayparking.util.Util;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import org.json.JSONObject;

/**
 * Builds the pass entry or exit dialog and posts the matching IN or OUT transaction.
 */
public class ParkingPaymentFragment {
    /**
     * These statics are shared by every instance; the most recent dialog overwrites them.
     */
    public static String txnTypeOfPayment = "";
    public static String vehicleTypePS ="";
    public static String vehicleNoPS ="";
    String entryTime = "", exitTime = "";
    String vehicleType;
    private String vehicleN;
    private String vehicleNumber;
    private String tokenNumber;
    /**
     * Stays 0.0 unless a bill is calculated, so a pass still within validity shows "Rs." with a
     * zero amount.
     */
    private double PassparkingAmt = 0.0;
    private String transactionType ="";
    String isPassExitOrEntry ="";
    AlertDialog dialog ;
    /**
     * Set from VehicleNo in both flows before any button is pressed.
     */
    public static String vehicleNumberPrint;
    public static String txnRefNoOut;

    /**
     * jsonObject carries the pass and vehicle details, and josnObject2 carries TokenNumber.
     * entryTime and exitTime keep the strings passed in, unchanged.
     */
    public void PassDialog(final Boolean flow1, Context globalContext2, final JSONObject jsonObject, final JSONObject josnObject2, String currentDateTime, final String logoffTimeString) {
        this.entryTime = currentDateTime;
        this.exitTime = logoffTimeString;
        AlertDialog.Builder builder = new AlertDialog.Builder(globalContext2);
        LayoutInflater inflater = (LayoutInflater) globalContext2.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_pass_test, null);
        builder.setView(popupView);
        // The popup is shown only when the preference holds exactly "0". Any other value,
        // including a missing one, skips it.
        boolean isDailog = "0".equals(PrefsManager.getStringPref("printer_setting_PopUpDetails"));
        CharSequence passText = "Pass Entry/Exit";
        TextView txtupdatePlanet_title = popupView.findViewById(R.id.txtUpdatetitle);
        txtupdatePlanet_title.setText(passText);
        final TextView tv_receipt = popupView.findViewById(R.id.tv_receipt);
        final TextView txtToken = popupView.findViewById(R.id.tv_token);
        final TextView tv_VehicleNo = popupView.findViewById(R.id.tv_vehicle_no);
        final TextView tv_VehicleType = popupView.findViewById(R.id.tv_vehicle_type1);
        TextView TV_LPrice = popupView.findViewById(R.id.tv_slot_type);
        final TextView tv_InTime = popupView.findViewById(R.id.tv_inn);
        final TextView tv_OutTime = popupView.findViewById(R.id.tv_out);
        final TextView textView_Cancel = popupView.findViewById(R.id.textView_Cancel);
        final TextView tv_totalHrs = popupView.findViewById(R.id.tv_total_hrs);
        final TextView tv_TransactionType = popupView.findViewById(R.id.tv_txnType);
        final TextView tv_TransactionId = popupView.findViewById(R.id.tv_txnID);
        final TextView tv_Amount = popupView.findViewById(R.id.tv_amount);
        final Button btnpassEntry = popupView.findViewById(R.id.PassEntry);
        final Button btnpassExit = popupView.findViewById(R.id.PassExit);
        Button btnprint = popupView.findViewById(R.id.btn_print);
        LinearLayout layoutbtnprint = popupView.findViewById(R.id.layoutbtn_print);
        TextView validityfrom = popupView.findViewById(R.id.txtValidFrom);
        TextView validitytill = popupView.findViewById(R.id.txtValidTill);
        final LinearLayout ll_DriverName = popupView.findViewById(R.id.ll_drivername);
        final LinearLayout ll_Contact = popupView.findViewById(R.id.ll_contact);
        final LinearLayout ll_CompanyName = popupView.findViewById(R.id.ll_companyname);
        final LinearLayout ll_Email = popupView.findViewById(R.id.ll_email);
        LinearLayout layoutDuration = popupView.findViewById(R.id.layoutDuration);
        LinearLayout outDateTimelayout = popupView.findViewById(R.id.outDateTimelayout);
        LinearLayout ExtraTimelayout = popupView.findViewById(R.id.ExtraTimelayout);
        LinearLayout ExtraParkingAMountlayout = popupView.findViewById(R.id.ExtraParkingAMountlayout);
        View viewlayoutDuration = popupView.findViewById(R.id.viewlayoutDuration);
        View ViewExtraTimelayout = popupView.findViewById(R.id.ViewExtraTimelayout);
        View view_drivername = popupView.findViewById(R.id.view_drivername);
        View view_contact = popupView.findViewById(R.id.view_contact);
        View view_companyname = popupView.findViewById(R.id.view_companyname);
        View view_email = popupView.findViewById(R.id.view_email);
        final TextView CompanyName = popupView.findViewById(R.id.CompanyName);
        final TextView DriverName = popupView.findViewById(R.id.DriverName);
        final TextView ContactNumber = popupView.findViewById(R.id.ContactNumber);
        final TextView ContactEmail = popupView.findViewById(R.id.ContactEmail);
        final TextView tv_Duration = popupView.findViewById(R.id.tv_duration);
        String tv_Duration_test = tv_Duration.getText().toString();
        String tv_OutTime_test = tv_OutTime.getText().toString();
        String tv_Total_test = tv_totalHrs.getText().toString();
        String tv_Amount_test = tv_Amount.getText().toString();
        // The views were just inflated, so this depends only on the layout's initial text. The
        // duration, out-time and extra-charge rows appear only if any of the four starts
        // non-empty.
        if (tv_Duration_test.isEmpty() && tv_OutTime_test.isEmpty() && tv_Total_test.isEmpty() && tv_Amount_test.isEmpty()) {
            layoutDuration.setVisibility(View.GONE);
            ExtraParkingAMountlayout.setVisibility(View.GONE);
            viewlayoutDuration.setVisibility(View.GONE);
            outDateTimelayout.setVisibility(View.GONE);
            ExtraTimelayout.setVisibility(View.GONE);
            ViewExtraTimelayout.setVisibility(View.GONE);
        } else {
            layoutDuration.setVisibility(View.VISIBLE);
            ExtraParkingAMountlayout.setVisibility(View.VISIBLE);
            viewlayoutDuration.setVisibility(View.VISIBLE);
            outDateTimelayout.setVisibility(View.VISIBLE);
            ExtraTimelayout.setVisibility(View.VISIBLE);
            ViewExtraTimelayout.setVisibility(View.VISIBLE);
        }
        // Entry when flow1 is false, exit when true. flow1 is a Boolean, so null throws on
        // unboxing.
        if (!flow1) {
            TV_LPrice.setVisibility(View.GONE);
            tv_totalHrs.setVisibility(View.GONE);
            tv_TransactionType.setVisibility(View.GONE);
            tv_TransactionId.setVisibility(View.GONE);
            tv_Amount.setVisibility(View.GONE);
            btnprint.setVisibility(View.GONE);
            // org.json getString throws on a missing key, so the first absent field ends this
            // block. Later labels and rows keep their layout defaults.
            try {
                btnpassEntry.setVisibility(View.VISIBLE);
                DateFormat dateFormat_firstTime = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm");
                Calendar cal_FirstTime = Calendar.getInstance();
                String firstTime = dateFormat_firstTime.format(cal_FirstTime.getTime());
                tv_InTime.setText(firstTime);
                validityfrom.setText("" + jsonObject.getString("ValidityStart"));
                validitytill.setText("" + jsonObject.getString("ValidityEnd"));
                // On entry the token is shown with an "M" prefix; on exit it is shown bare.
                txtToken.setText("M" + josnObject2.getString("TokenNumber"));
                tv_VehicleNo.setText("" + jsonObject.getString("VehicleNo"));
                tv_VehicleType.setText("" + jsonObject.getString("VehicleType"));
                tv_receipt.setText("" + jsonObject.getString("PassIssueId"));
                vehicleNumberPrint = jsonObject.getString("VehicleNo");
                String driverName,contactNumber,companyName,contactEmail;
                driverName = jsonObject.getString("Name");
                contactNumber = jsonObject.getString("ContactNumber");
                companyName = jsonObject.getString("CompanyName");
                contactEmail = jsonObject.getString("ContactEmail");
                // An empty field hides both the row and its divider. A filled field only makes the
                // row visible, leaving the divider as inflated.
                if(driverName != null && !(driverName.isEmpty())){
                    ll_DriverName.setVisibility(View.VISIBLE);
                    DriverName.setText(driverName);
                }else{
                    view_drivername.setVisibility(View.GONE);
                    ll_DriverName.setVisibility(View.GONE);
                }
                if(contactNumber != null && !(contactNumber.isEmpty())){
                    ll_Contact.setVisibility(View.VISIBLE);
                    ContactNumber.setText(contactNumber);
                }else{
                    view_contact.setVisibility(View.GONE);
                    ll_Contact.setVisibility(View.GONE);
                }
                if(companyName != null && !(companyName.isEmpty())){
                    ll_CompanyName.setVisibility(View.VISIBLE);
                    CompanyName.setText(companyName);
                }else{
                    view_companyname.setVisibility(View.GONE);
                    ll_CompanyName.setVisibility(View.GONE);
                }
                if(contactEmail != null && !(contactEmail.isEmpty())){
                    ll_Email.setVisibility(View.VISIBLE);
                    ContactEmail.setText(contactEmail);
                }else{
                    view_email.setVisibility(View.GONE);
                    ll_Email.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            textView_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDefaultFlag();
                    try {
                        int tokennum;
                        tokennum = Integer.parseInt(josnObject2.getString("TokenNumber"));
                        PrefsManager.setPref(GlobalConstant.Pass_Token_Number, tokennum - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new NavigationActivity().refreshHomeFragmentUI();
                    dialog.dismiss();
                }
            });
            btnpassEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These fields are assigned before the request is built, so anything that
                    // reads them during the call sees this entry.
                    isPassExitOrEntry = "Entry";
                    Util.setDefaultCardSetting(false);
                    InOutModel inOutModel = new InOutModel();
                    vehicleNoPS = "";
                    vehicleTypePS = "";
                    inOutModel.setTxnTypeOfPayment("CASH");
                    String receiptNumber = Util.getRandomID();
                    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm");
                    Calendar cal = Calendar.getInstance();
                    String currentDateTime = dateFormat.format(cal.getTime());
                    transactionType = "IN";
                    try {
                        // Assigned in order; if one key is missing, the later globals keep their
                        // previous values.
                        GlobalConstant.lastSelectedTokenNumber = josnObject2.getString("TokenNumber");
                        GlobalConstant.lastSelectedVehicleType = jsonObject.getString("VehicleType");
                        GlobalConstant.lastSelVehicleNumber = jsonObject.getString("VehicleNo");
                        vehicleType = jsonObject.getString("VehicleType");
                        vehicleN = jsonObject.getString("VehicleNo");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Offline, only a toast is shown. The dialog is still dismissed below, so the
                    // entry is dropped rather than kept for retry.
                    if (Util.isConnected(globalContext2)) {
                        Log.e("checkflow12345", "passdialog calltransactionapi");
                        callTransactionAPI(globalContext2, getTrascPassInData(globalContext2, josnObject2, jsonObject, currentDateTime, receiptNumber));
                        dialog.dismiss();
                    } else {
                        Toast.makeText(globalContext2, "Network Error, Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });
            textView_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    setDefaultFlag();
                    new NavigationActivity().refreshHomeFragmentUI();
                }
            });
            // The dialog field must be assigned before any click runs, including the programmatic
            // click below, because every listener dismisses it.
            dialog = builder.create();
            if (isDailog) {
                dialog.show();
            } else {
                // With the popup setting off, the dialog is built but never shown. Entry is
                // recorded at once, without confirmation.
                btnpassEntry.callOnClick();
            }
        } else {
            TV_LPrice.setVisibility(View.GONE);
            tv_TransactionType.setVisibility(View.GONE);
            tv_TransactionId.setVisibility(View.GONE);
            layoutbtnprint.setVisibility(View.GONE);
            btnpassExit.setVisibility(View.VISIBLE);
            // Next receipt number is the stored number plus one, so stored 41 gives "42". The
            // preference itself is not advanced here.
            txnRefNoOut = String.valueOf(PrefsManager.getIntPref(GlobalConstant.RECEIPT_NUMBER) + 1);
            try {
                DateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm");
                Calendar cal2 = Calendar.getInstance();
                String secondTime = dateFormat2.format(cal2.getTime());
                tv_OutTime.setText(secondTime);
                txtToken.setText("" + josnObject2.getString("TokenNumber"));
                tv_VehicleNo.setText("" + jsonObject.getString("VehicleNo"));
                tv_VehicleType.setText("" + jsonObject.getString("VehicleType"));
                // Exit reads PassValidityStart/PassValidityEnd, while entry reads
                // ValidityStart/ValidityEnd.
                validityfrom.setText("" + jsonObject.getString("PassValidityStart"));
                validitytill.setText("" + jsonObject.getString("PassValidityEnd"));
                vehicleNumberPrint = jsonObject.getString("VehicleNo");
                tv_InTime.setText("" + jsonObject.getString("InTime"));
                tv_receipt.setText("" + jsonObject.getString("PassIssueId"));
                String driverName,contactNumber,companyName,contactEmail;
                driverName = jsonObject.getString("Name");
                contactNumber = jsonObject.getString("ContactNumber");
                companyName = jsonObject.getString("CompanyName");
                contactEmail = jsonObject.getString("ContactEmail");
                if(driverName != null && !(driverName.isEmpty())){
                    ll_DriverName.setVisibility(View.VISIBLE);
                    DriverName.setText(driverName);
                }else{
                    view_drivername.setVisibility(View.GONE);
                    ll_DriverName.setVisibility(View.GONE);
                }
                if(contactNumber != null && !(contactNumber.isEmpty())){
                    ll_Contact.setVisibility(View.VISIBLE);
                    ContactNumber.setText(contactNumber);
                }else{
                    view_contact.setVisibility(View.GONE);
                    ll_Contact.setVisibility(View.GONE);
                }
                if(companyName != null && !(companyName.isEmpty())){
                    ll_CompanyName.setVisibility(View.VISIBLE);
                    CompanyName.setText(companyName);
                }else{
                    view_companyname.setVisibility(View.GONE);
                    ll_CompanyName.setVisibility(View.GONE);
                }
                if(contactEmail != null && !(contactEmail.isEmpty())){
                    ll_Email.setVisibility(View.VISIBLE);
                    ContactEmail.setText(contactEmail);
                }else{
                    view_email.setVisibility(View.GONE);
                    ll_Email.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String opDateTime;
            // Set only when the pass has expired; the bill is then calculated up to this time
            String billTime = null;
            // Overstay is measured from PassValidityEnd to now. If the key is missing or does not
            // match the pattern, the duration shows empty and billTime stays null, so no overstay
            // bill is calculated.
            try {
                String fromdate;
                SimpleDateFormat timeInFormat = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm");
                fromdate = jsonObject.getString("PassValidityEnd");
                Date fromValidTime = timeInFormat.parse(fromdate);
                Date currentTime = new Date();
                timeInFormat.format(currentTime);
                // Validity end is parsed to the minute, so the pass counts as expired from the
                // first second after that minute starts. An end of 18:00 means 18:00:00, and a
                // check at 18:00:30 already bills. Equal milliseconds still count as within
                // validity.
                if (currentTime.getTime() <= fromValidTime.getTime()) {
                    opDateTime = "0d:00hh:00mm";
                } else {

                    DateFormat dateFormat_firstTime = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm");
                    Calendar cal_FirstTime = Calendar.getInstance();
                    String firstTime = dateFormat_firstTime.format(cal_FirstTime.getTime());
                    // Both ends carry minute precision only, so the difference is in whole
                    // minutes.
                    opDateTime = Util.printDifference(fromdate, firstTime);
                    billTime = firstTime;
                }

            } catch (Exception e) {
                e.printStackTrace();
                opDateTime = "";
            }
            if (billTime != null) {
                try {
                    // A negative result stops the exit entirely: no dialog is created or shown and
                    // nothing is posted. An exception here is swallowed and the flow goes on with
                    // whatever PassparkingAmt holds.
                    if (calculatePassTotalBill(globalContext2, billTime, jsonObject) < 0) {
                        Toast.makeText(globalContext2, "Please update Tariff and try again", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            DateFormat dateFormat_lastTime = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm");
            Calendar cal_LastTime = Calendar.getInstance();
            String lastTime = dateFormat_lastTime.format(cal_LastTime.getTime());
            tv_totalHrs.setText("" + opDateTime);
            tv_Amount.setText("Rs. "+Util.round(String.valueOf(PassparkingAmt),2));
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm");
            Calendar cal = Calendar.getInstance();
            // This reassigns only the parameter; entryTime keeps the value stored at the start of
            // this method.
            currentDateTime = dateFormat.format(cal.getTime());
            textView_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    setDefaultFlag();
                    new NavigationActivity().refreshHomeFragmentUI();
                }
            });
            btnpassExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // If either key is missing, the fields keep values from an earlier dialog
                        // on this instance.
                        vehicleType = jsonObject.getString("VehicleType");
                        vehicleN = jsonObject.getString("VehicleNo");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isPassExitOrEntry = "Exit";
                    transactionType = "OUT";
                    // Offline exit shows a toast and still closes the dialog; nothing is posted.
                    if (Util.isConnected(globalContext2)) {
                        Log.e("checkflow12345", "passexit passdialog calltransactionapi");
                        // txnTypeOfPayment is static and read at click time, so a value set after
                        // the dialog opened is the one sent.
                        callTransactionAPI(globalContext2, getTrascPassOutData(globalContext2, josnObject2, jsonObject, txnTypeOfPayment));
                    } else {
                        Toast.makeText(globalContext2, "Network Error, Please try again", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });

            dialog = builder.create();
            if (isDailog) {
                dialog.show();
            } else {
                // Same as entry: with the popup off, exit is posted immediately without being
                // shown.
                btnpassExit.callOnClick();
            }
        }
    }

    /**
     * Returns before touching any state when automatic time zone is off. Otherwise it overwrites
     * tokenNumber and vehicleNumber from the model.
     */
    public void callPassRegistrationdialog(Context globalContext2, InOutModel inOutModel) {

        if (!isAutoTimeZoneEnabled(globalContext2)) {
            return;

        }
        tokenNumber = inOutModel.getTokenNum();
        vehicleNumber = inOutModel.getVehicleNumber();
        String checkInDate = inOutModel.getDateStrIn();
        String checkOutDate = inOutModel.getDateStrOut();
         // Requires EntryExitFragment.txtshiftTime to be set; a null view throws here.
         String shiftName = EntryExitFragment.txtshiftTime.getText().toString().trim();
         DateFormat calenderdateFormat = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm");
         Calendar calender = Calendar.getInstance();
         String currentDate = calenderdateFormat.format(calender.getTime());
    }

}
