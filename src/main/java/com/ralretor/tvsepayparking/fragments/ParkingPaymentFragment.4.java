package com.ralretor.tvsepayparking.fragments;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity;
import com.ralretor.tvsepayparking.database.DataBaseConnection;
import com.ralretor.tvsepayparking.database.DataBaseHandler;
import com.ralretor.tvsepayparking.objects.InOut.InOutModel;
import com.ralretor.tvsepayparking.util.GlobalConstant;
import com.ralretor.tvsepayparking.util.LocationHelper;
import com.ralretor.tvsepayparking.util.PrefsManager;
import com.ralretor.tvsepayparking.util.Util;

import wangpos.sdk4.libbasebinder.Printer;

public class ParkingPaymentFragment {

    AlertDialog dialog;
    private Printer mPrinter;

    public static String txnTypeOfPayment = "";
    public static String vehicleNoPS = "";
    public static String vehicleTypePS = "";

    private String paymentMethodOut;
    public static String txnRefNoOut;
    private String totalParkedDurationOut;
    String vehicleType;
    String parkingSlot;
    private int rowID;
    private double totalTaxOut;
    private double totalIgstOut;
    private double totalCgstOut;
    private double totalSgstOut;
    public static double parkingAmt;
    private String transactionRef;

    String beneficiaryName;
    String pspAccount;
    ImageView qrCodeImageView;
    Boolean isRegular = false;
    private String transactionType = "";
    private String selectedPSlot = "";
    String isPassExitOrEntry = "";

    public void updateVehicleOutTime(Context context, InOutModel model, String time, String remarks) {
        calculateCharges(model);

        paymentMethodOut = txnTypeOfPayment;
        vehicleType = model.getVehicleType();
        parkingSlot = model.getSelectedPSlot();
        // A non-empty cashCardTransaction takes precedence over the static txnTypeOfPayment as the
        // exit payment method.
        if (!GlobalConstant.cashCardTransaction.isEmpty()) {
            paymentMethodOut = GlobalConstant.cashCardTransaction;
        }
        // For card methods the reference comes only from the remarks. If the remarks hold no '#',
        // transactionRef keeps whatever value this object already had.
        if (paymentMethodOut.equalsIgnoreCase("EMV") || paymentMethodOut.equalsIgnoreCase("SWIPE") || paymentMethodOut.equalsIgnoreCase("TOUCH")

        ) {
            if (remarks != null && remarks.length() > 0 && remarks.contains("#")) {
                // Card remarks must hold at least three '#'-separated parts: part 0 becomes the
                // payment method, and parts 1 and 2 are rejoined as the reference. For example,
                // "EMV#123#456" gives method "EMV" and reference "123#456".
                transactionRef = remarks.split("#")[1] + "#" + remarks.split("#")[2];
                paymentMethodOut = remarks.split("#")[0];
            }
        } else {
            // The reference is one past the stored receipt counter, and the counter is raised to
            // that same value at the end of this method. For example, stored 41 gives reference
            // "42", and 42 is saved afterwards.
            transactionRef = String.valueOf(PrefsManager.getIntPref(GlobalConstant.RECEIPT_NUMBER) + 1);
        }

        // The count is read before the receipt row changes. The value written back below is this
        // count plus one for the departing vehicle's type.
        int maxCapacity = getAvailableCount(context, model.getVehicleType());


        Log.d("che213", model.getTokenNum());
        Log.d("mmmmnnmn", isRegular.toString());
        Log.d("mmmmnnmn", tokenType);
        // A regular exit stores GlobalConstant.lastSelectedTokenNumber and the literal type
        // "Regular" instead of the model's token and tokenType.
        if (isRegular) {
            DataBaseConnection.getDataBaseInstance(context).updateReceiptDetails(model.getRowID(), GlobalConstant.lastSelectedTokenNumber,
                    model.getVehicleNumber().replaceAll("\\s+", ""),
                    time, totalParkedDurationOut, parkingAmt, parkingAmt,
                    totalTaxOut, txnRefNoOut, paymentMethodOut,
                    totalIgstOut, totalCgstOut, totalSgstOut, "OUT", transactionRef, "Regular");
        } else {
            DataBaseConnection.getDataBaseInstance(context).updateReceiptDetails(model.getRowID(), model.getTokenNum(),
                    model.getVehicleNumber().replaceAll("\\s+", ""),
                    time, totalParkedDurationOut, parkingAmt, parkingAmt,
                    totalTaxOut, txnRefNoOut, paymentMethodOut,
                    totalIgstOut, totalCgstOut, totalSgstOut, "OUT", transactionRef, tokenType);
        }
        // The database copy is taken after the receipt update but before the capacity and receipt
        // counter change.
        DataBaseHandler dbback = DataBaseConnection.getDataBaseInstance(context);
        dbback.copyDatabase(context, "CMRL");
        DataBaseConnection.getDataBaseInstance(context).updateVehicleCapacity(model.getVehicleType(), maxCapacity + 1);
        // The counter is raised last, so both exit paths compute the next receipt number as the
        // stored value plus one.
        PrefsManager.setPref(GlobalConstant.RECEIPT_NUMBER, PrefsManager.getIntPref(GlobalConstant.RECEIPT_NUMBER) + 1);
    }

    String username2, contactnumber2, email2;
    String remark, email, customerName, mobileNumber, edtAdvancePaymentAmount;
    private String tokenNumber;
    String parkingamount;
    String payableamount;
    String receipttype = "Single";
    String returnamount;
    private String tokenType = "";

    /**
     * Records a card-paid exit from the model and the entry form fields in EntryExitFragment.
     * Empty text fields are stored as a single space, and an empty advance amount is stored as
     * "0".
     */
    public void updateVehicleOutForCARD(Context context, InOutModel model, String time, String remarks) {
        String distributorId = PrefsManager.getStringPref("Distributor_id");
        int zoneID = PrefsManager.getIntPref("PARKING_ZONE_ID");
        int areaID = PrefsManager.getIntPref("PARKING_AREA_ID");
        String plaId = PrefsManager.getStringPref("plan_id");

        parkingSlot = model.getSelectedPSlot();
        String stationCode = PrefsManager.getStringPref("STATION_CODE");
        String tokenID = model.getReceiptNumber();
        String vNum = model.getVehicleNumber().replaceAll("\\s+", "");
        // EntryExitFragment.txtshiftTime is cast, so it must be a TextView.
        String shiftName = ((TextView) (EntryExitFragment.txtshiftTime)).getText().toString().trim();
        vehicleType = model.getVehicleType();
        String IArrivalTime = model.getDateStrIn();
        String ITotalParkedDurationOut = model.getTotalParkedDurationOut();
        String ITotalAmountOut = model.getParkingAmt();
        String ICollectedAmount = model.getParkingAmt();
        String posSerialNo = Util.getSerialNo(context);
        String modeOfPayment = model.getTxnTypeOfPayment();
        String receiptNo = String.valueOf(PrefsManager.getIntPref(GlobalConstant.RECEIPT_NUMBER) + 1);
        String selectedPSlot = model.getSelectedPSlot();

        if (EntryExitFragment.edtAdvancePaymentAmount.getText().toString().isEmpty()) {
            edtAdvancePaymentAmount = "0";
        } else {
            edtAdvancePaymentAmount = EntryExitFragment.edtAdvancePaymentAmount.getText().toString();
        }

        if (EntryExitFragment.EditCustomerName.getText().toString().isEmpty()) {
            customerName = " ";
        } else {
            customerName = EntryExitFragment.EditCustomerName.getText().toString();
        }

        if (EntryExitFragment.EditTextMobileNumber.getText().toString().isEmpty()) {
            mobileNumber = " ";
        } else {
            mobileNumber = EntryExitFragment.EditTextMobileNumber.getText().toString();
        }

        if (EntryExitFragment.EditTextEmailID.getText().toString().isEmpty()) {
            email = " ";
        } else {
            email = EntryExitFragment.EditTextEmailID.getText().toString();
        }

        if (EntryExitFragment.EditRemark.getText().toString().isEmpty()) {
            remark = " ";
        } else {
            remark = EntryExitFragment.EditRemark.getText().toString();
        }

        if (EntryExitFragment.EditDriverName.getText().toString().isEmpty()) {
            username2 = " ";
        } else {
            username2 = EntryExitFragment.EditDriverName.getText().toString();
        }

        if (EntryExitFragment.EditDriverContact.getText().toString().isEmpty()) {
            contactnumber2 = " ";
        } else {
            contactnumber2 = EntryExitFragment.EditDriverContact.getText().toString();
        }

        if (EntryExitFragment.EditDriverEmail.getText().toString().isEmpty()) {
            email2 = " ";
        } else {
            email2 = EntryExitFragment.EditDriverEmail.getText().toString();
        }

        boolean internetStatus = Util.isConnected(context);

        // Numeric codes "2", "3", "4", "6" and "8" become their wheeler labels. Any other value
        // passes through unchanged. The capacity update below still uses the unconverted
        // model.getVehicleType().
        switch (vehicleType) {
            case "2":
            case "Two Wheeler":
                vehicleType = "Two Wheeler";
                break;
            case "3":
            case "Three Wheeler":
                vehicleType = "Three Wheeler";
                break;
            case "4":
            case "Four Wheeler":
                vehicleType = "Four Wheeler";
                break;
            case "6":
            case "Six Wheeler":
                vehicleType = "Six Wheeler";
                break;
            case "8":
            case "Eight Wheeler":
                vehicleType = "Eight Wheeler";
                break;
        }

        // The four tax amounts are written as "0" on this path. receiptNo is the stored counter
        // plus one, matching the increment below.
        DataBaseConnection.getDataBaseInstance(context).updateOUTVehicleDataCard(model.getRowID(), distributorId, zoneID, areaID,
                plaId, vehicleType, selectedPSlot, tokenID, this.tokenNumber, vNum, shiftName,
                IArrivalTime, time, ITotalParkedDurationOut,
                ITotalAmountOut, ICollectedAmount, "0", "0", "0", "0", posSerialNo, modeOfPayment, receiptNo,
                remarks, internetStatus, "OUT", stationCode, edtAdvancePaymentAmount, customerName,
                mobileNumber, remark, email, username2, contactnumber2, email2, receipttype, parkingamount,
                payableamount, returnamount);

        int maxCapacity = getAvailableCount(context, model.getVehicleType());
        DataBaseHandler dbback = DataBaseConnection.getDataBaseInstance(context);
        dbback.copyDatabase(context, "CMRL");
        DataBaseConnection.getDataBaseInstance(context).updateVehicleCapacity(model.getVehicleType(), maxCapacity + 1);
        PrefsManager.setPref(GlobalConstant.RECEIPT_NUMBER, PrefsManager.getIntPref(GlobalConstant.RECEIPT_NUMBER) + 1);

    }

    /**
     * Builds the entry confirmation dialog. When printer_setting_PopUpDetails is "0" the dialog is
     * shown and waits for a button. Otherwise processEntry runs at once and the dialog is never
     * shown.
     */
    public void Dxl(boolean menuFlag, Context context, String weblink, String max, String vehicleNum, String shiftTime, String payeeVPA, String payeeName, boolean Moving, String parkingcharges, InOutModel inOutModel, boolean isPasspass) {
        // The location arrives asynchronously. CURRENT_LAT and CURRENT_LNG may be set only after
        // this method has returned.
        LocationHelper.getCurrentLocation((Activity) context, new LocationHelper.LocationCallback() {
            @Override
            public void onLocationReceived(double lat, double lng) {
                PrefsManager.setPref("CURRENT_LAT", String.valueOf(lat));
                PrefsManager.setPref("CURRENT_LNG", String.valueOf(lng));
                com.ralretor.tvsepayparking.util.Log.d("LOCATION_RESULT", "Lat=" + lat + " Lng=" + lng);
            }

            @Override
            public void onError(String message) {
                com.ralretor.tvsepayparking.util.Log.e("LOCATION_RESULT", message);
            }
        });
        boolean multiCopy = "0".equals(PrefsManager.getStringPref("printer_setting_PopUpDetails"));
        createAclasDevices(context);
        // mPrinter is assigned on a background thread, so it can still be null while the dialog is
        // being built.
        new Thread() {
            @Override()
            public void run() {
                mPrinter = new Printer(context);
            }
        }.start();
        // These headers stay hidden while the dialog is up. Print (through processEntry), Back and
        // Cancel each make them visible again.
        EntryExitFragment.textViewNameHeader.setVisibility(View.GONE);
        EntryExitFragment.textToken.setVisibility(View.GONE);
        EntryExitFragment.tvgateHeaderName.setVisibility(View.GONE);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.general_entry_details_qr, null);
        dialogBuilder.setView(dialogView);

        LinearLayout customized_Advance_pay_Details, general_username, AdvancePayment;
        customized_Advance_pay_Details = dialogView.findViewById(R.id.customized_Advance_pay_Details);
        general_username = dialogView.findViewById(R.id.general_username);
        AdvancePayment = dialogView.findViewById(R.id.general_username);
        customized_Advance_pay_Details = dialogView.findViewById(R.id.customized_Advance_pay_Details);

        if (PrefsManager.getBooleanPref(GlobalConstant.ADVANCEPAYFLAG)) {

            customized_Advance_pay_Details.setVisibility(View.VISIBLE);
            general_username.setVisibility(View.GONE);

        } else {
            customized_Advance_pay_Details.setVisibility(View.GONE);
            general_username.setVisibility(View.VISIBLE);

        }

        qrCodeImageView = dialogView.findViewById(R.id.qrCodeImageView);
        TextView idTvInn = dialogView.findViewById(R.id.tv_inn);
        TextView textToken = dialogView.findViewById(R.id.tv_token);
        TextView textVno = dialogView.findViewById(R.id.tv_vehicle_no);
        TextView textVtype = dialogView.findViewById(R.id.tv_vehicle_type);
        TextView textgateno = dialogView.findViewById(R.id.tv_Gate_No);
        Button btnpay = dialogView.findViewById(R.id.btn_print);
        Button btnback = dialogView.findViewById(R.id.buttonBack);
        TextView cancel = dialogView.findViewById(R.id.textView_Cancel);
        TextView textEditCustomerName = dialogView.findViewById(R.id.EditCustomerName);
        TextView EdittextCustomerName = dialogView.findViewById(R.id.EditCustomerName2);
        TextView textEditMobileNumber = dialogView.findViewById(R.id.EditTextMobileNumber);
        TextView EdittextMobileNumber = dialogView.findViewById(R.id.EditTextMobileNumber2);
        TextView textEditEmailID = dialogView.findViewById(R.id.EditTextEmailID);
        TextView EdittextEmailIDNumber = dialogView.findViewById(R.id.EditTextEmailID2);
        TextView textEditRemarkID = dialogView.findViewById(R.id.EditRemark);
        TextView textEditPaymentMode = dialogView.findViewById(R.id.txtPaymentMode);
        TextView textAdvancePaymentAmount = dialogView.findViewById(R.id.txtAdvancePaymentAmount);

        String edtAdvancePaymentAmount = EntryExitFragment.edtAdvancePaymentAmount.getText().toString();
        String EditCustomerName = EntryExitFragment.EditCustomerName.getText().toString();
        String usernameee = EntryExitFragment.EditDriverName.getText().toString();
        String EditTextMobileNumber = EntryExitFragment.EditTextMobileNumber.getText().toString();
        String contactnumber = EntryExitFragment.EditDriverContact.getText().toString();
        String EditTextEmailID = EntryExitFragment.EditTextEmailID.getText().toString();
        String emailid = EntryExitFragment.EditDriverEmail.getText().toString();
        EntryExitFragment.EditPayableAmount.getText().toString();
        String EditRemark = EntryExitFragment.EditRemark.getText().toString();
        String paymentmode = EntryExitFragment.edtPaymentMode.getText().toString();

        textAdvancePaymentAmount.setText(edtAdvancePaymentAmount);
        // An empty advance amount is shown as "0". Empty name and remark fields are shown as a
        // space, while mobile and email fields stay empty.
        if (textAdvancePaymentAmount.getText().toString().trim().isEmpty()) {
            textAdvancePaymentAmount.setText("0");
        }
        textEditCustomerName.setText(EditCustomerName);
        if (textEditCustomerName.getText().toString().trim().isEmpty()) {
            textEditCustomerName.setText(" ");
        }
        EdittextCustomerName.setText(usernameee);
        if (EdittextCustomerName.getText().toString().trim().isEmpty()) {
            EdittextCustomerName.setText(" ");
        }
        textEditMobileNumber.setText(EditTextMobileNumber);
        if (textEditMobileNumber.getText().toString().trim().isEmpty()) {
            textEditMobileNumber.setText("");
        }
        EdittextMobileNumber.setText(contactnumber);
        if (EdittextMobileNumber.getText().toString().trim().isEmpty()) {
            EdittextMobileNumber.setText("");
        }
        textEditEmailID.setText(EditTextEmailID);
        if (textEditEmailID.getText().toString().trim().isEmpty()) {
            textEditEmailID.setText("");
        }
        EdittextEmailIDNumber.setText(emailid);
        if (EdittextEmailIDNumber.getText().toString().trim().isEmpty()) {
            EdittextEmailIDNumber.setText("");
        }
        textEditRemarkID.setText(EditRemark);
        if (textEditRemarkID.getText().toString().trim().isEmpty()) {
            textEditRemarkID.setText(" ");
        }
        textEditPaymentMode.setText(paymentmode);
        // The QR code is hidden only for the exact, case-sensitive text "CASH".
        if (paymentmode.equals("CASH")) {
            qrCodeImageView.setVisibility(View.GONE);
        } else {
            qrCodeImageView.setVisibility(View.VISIBLE);
        }

        idTvInn.setText("" + shiftTime);

        // A pass entry gets an "M" prefix and hides the payment views. Otherwise the token is the
        // first character of the selected slot plus max, so that slot must be non-empty. For
        // example, slot "A3" with max "17" gives "A17".
        if (isPasspass) {
            textToken.setText("Token No : M" + max);
            textEditPaymentMode.setVisibility(View.GONE);
            textAdvancePaymentAmount.setVisibility(View.GONE);
            AdvancePayment.setVisibility(View.GONE);
            customized_Advance_pay_Details.setVisibility(View.GONE);
            btnpay.setText("Pass Entry");
            this.isPassExitOrEntry = "Entry";
        } else {
            btnpay.setText("Print");
            textToken.setText(inOutModel.getSelectedPSlot().substring(0, 1) + max);
        }

        textVno.setText("" + vehicleNum.trim());
        textVtype.setText("" + inOutModel.getVehicleType());
        textgateno.setText("" + PrefsManager.getStringPref("OperatorGateNo"));

        // While a card is being processed the button reads "Ok", whatever text was set above.
        if (GlobalConstant.IN_CARD_STATUS) {
            btnpay.setText("Ok");
        }

        // When online, the payee comes from EntryExitFragment. When offline, it is read from the
        // local database.
        boolean com = Util.isConnected(context);
        if (com) {
            pspAccount = EntryExitFragment.pspAccount;
            beneficiaryName = EntryExitFragment.merchantName;
        } else {
            DataBaseHandler dbHandler = new DataBaseHandler(context);
            dbHandler.getReadableDatabase();
            beneficiaryName = dbHandler.getMerchantt();
            pspAccount = dbHandler.getUPI();
        }
        // The UPI amount is the advance amount from the form, rounded to two places.
        String upiURL = "upi://pay?pa=" + pspAccount + "&pn=" + beneficiaryName + "&am=" + Util.round(edtAdvancePaymentAmount, 2) + "&cu=INR&tn=" + "Payment for XYZ";
        generateAndDisplayQRCode(upiURL);

        dialog = dialogBuilder.create();
        // Print records the entry first and closes the dialog afterwards.
        btnpay.setOnClickListener(vprint -> {

            Log.d("ContentValues", "Dxl: called543");
            processEntry(context, inOutModel, shiftTime, isPasspass, paymentmode);
            dialog.dismiss();

        });
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EntryExitFragment.buttonIn.setEnabled(true);
                EntryExitFragment.textViewNameHeader.setVisibility(View.VISIBLE);
                EntryExitFragment.textToken.setVisibility(View.VISIBLE);
                EntryExitFragment.tvgateHeaderName.setVisibility(View.VISIBLE);
                dialog.dismiss();

            }
        });

        // Unlike Back, Cancel also resets the default flags and refreshes the home screen before
        // closing.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultFlag();
                new NavigationActivity().refreshHomeFragmentUI();
                EntryExitFragment.buttonIn.setEnabled(true);
                EntryExitFragment.textViewNameHeader.setVisibility(View.VISIBLE);
                EntryExitFragment.textToken.setVisibility(View.VISIBLE);
                EntryExitFragment.tvgateHeaderName.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });


        // The dialog cannot be dismissed from outside, so only the three buttons close it.
        dialog.setCancelable(false);
        if (multiCopy) {
            dialog.show();  // Popup: wait for user action (e.g. print)
        } else {
            Log.d("ContentValues", "Dxl12: " + paymentmode);
            processEntry(context, inOutModel, shiftTime, isPasspass, paymentmode);
        }
    }


    /**
     * Records a vehicle entry and resets the entry screen. The form must still hold the user's
     * input on arrival, because the fields are cleared only at the end.
     */
    private void processEntry(Context context, InOutModel inOutModel,
                              String shiftTime, boolean isPasspass, String paymentmode) {

        EntryExitFragment.getTokenNumber(context, true);
        openSend();

        // In single-receipt mode the next receipt number is stored as CURRENT_RECEIPT_NUMBER. The
        // plan id must parse as an integer, and -1 leaves the stored plan_id unchanged.
        if (PrefsManager.getBooleanPref("SINGLE_RECEIPT_MODE")) {

            int _seq_no = Util.getNextReceiptNumber();

            Log.d("ContentValues", "receipt987: " + _seq_no);
            PrefsManager.setPref("CURRENT_RECEIPT_NUMBER", String.valueOf(_seq_no));
            String planId = getSingleReceiptPlanId(context, inOutModel);
            int planIdInt = Integer.parseInt(planId);

            if (planIdInt != -1) {
                PrefsManager.setPref("plan_id", planIdInt);
            }
        }

        // The local entry insert is skipped while a card is being processed or when paying by
        // "CMRL CARD".
        if (GlobalConstant.IN_CARD_STATUS
                || txnTypeOfPayment.equalsIgnoreCase("CMRL CARD")) {
        } else {
            Util.setDefaultCardSetting(false);
            vehicleNoPS = "";
            vehicleTypePS = "";
            inOutModel.setTxnTypeOfPayment(paymentmode);
            String eodTransactionID = Util.getRandomID();
            // These globals keep the just-entered vehicle as the last selection.
            GlobalConstant.lastSelectedTokenNumber = inOutModel.getTokenNum();
            GlobalConstant.lastSelectedVehicleType = inOutModel.getVehicleType();
            GlobalConstant.lastSelVehicleNumber = inOutModel.getVehicleNumber();
            transactionType = "IN";
            selectedPSlot = inOutModel.getSelectedPSlot();

            Log.d("ContentValues", "processEntry: calleddb897");
            insertVehicleEntryData(context, inOutModel, shiftTime, eodTransactionID, isPasspass);

            // Offline entries have their upload flag set to false.
            if (!Util.isConnected(context)) {
                updateUploadFlagStatus(context, inOutModel.getVehicleType(), inOutModel.getVehicleNumber(), false);
            }
        }

        Log.d("ContentValues", "checkpaymenttype: called 2006");
        // After the insert, the payment type is reloaded from the form into the shared static that
        // the exit methods read.
        txnTypeOfPayment = EntryExitFragment.edtPaymentMode.getText().toString();
        Util.setDefaultCardSetting(false);
        GlobalConstant.LAST_SELECTED_PAYMENT_TYPE = "";

        showUploadCounter(context);
        EntryExitFragment.textViewNameHeader.setVisibility(View.VISIBLE);
        EntryExitFragment.textToken.setVisibility(View.VISIBLE);
        EntryExitFragment.tvgateHeaderName.setVisibility(View.VISIBLE);

        // The fields are cleared last, because the steps above still read them.
        clearEntryFields();
    }



    /**
     * Clears every entry form field and re-enables the IN button for the next vehicle.
     */
    private void clearEntryFields() {
        EntryExitFragment.edtAdvancePaymentAmount.getText().clear();
        EntryExitFragment.EditCustomerName.getText().clear();
        EntryExitFragment.EditTextMobileNumber.getText().clear();
        EntryExitFragment.EditPayableAmount.getText().clear();
        EntryExitFragment.EditTextEmailID.getText().clear();
        EntryExitFragment.EditRemark.getText().clear();
        EntryExitFragment.Edttextvno.getText().clear();
        EntryExitFragment.editTxtCityCode.getText().clear();
        EntryExitFragment.editTxtVHno.getText().clear();
        EntryExitFragment.EditDriverName.getText().clear();
        EntryExitFragment.EditDriverContact.getText().clear();
        EntryExitFragment.EditDriverEmail.getText().clear();
        EntryExitFragment.buttonIn.setEnabled(true);
    }
}
