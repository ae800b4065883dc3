package com.ralretor.tvsepayparking.fragments;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.basewin.services.ServiceManager;
import com.ralretor.tvsepayparking.AclasPrinter;
import com.ralretor.tvsepayparking.AclasPrinter3066;
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity;
import com.ralretor.tvsepayparking.database.DataBaseConnection;
import com.ralretor.tvsepayparking.database.DataBaseHandler;
import com.ralretor.tvsepayparking.interfaces.IPrinter;
import com.ralretor.tvsepayparking.models.CustomerOverview;
import com.ralretor.tvsepayparking.models.Pass;
import com.ralretor.tvsepayparking.objects.InOut.InOutModel;
import com.ralretor.tvsepayparking.util.GlobalConstant;
import com.ralretor.tvsepayparking.util.PrefsManager;
import com.ralretor.tvsepayparking.util.Util;
import com.qs.helper.printer.PrintService;
import com.urovo.sdk.print.PrinterProviderImpl;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import wangpos.sdk4.libbasebinder.Printer;

/**
 * Plain class whose static amount fields are shared across all instances, so every entry or exit
 * overwrites the values the last caller left there.
 */
public class ParkingPaymentFragment {

    public static String txnRefNoOut;
    public static double parkingAmt;
    public static double payableAmt;
    public static double returnAmount;
    String customerName;
    String mobileNumber;
    String email;
    String remark;
    String contactnumber2;
    String username2;
    String email2;
    AlertDialog dialog;

    private static ParkingPaymentFragment inOutImplementation;
    String parkingSlot;
    String receipttype = "Single";
    String edtAdvancePaymentAmount;
    String vehicleType;
    private String tokenNumber;
    private String slotType;
    private String totalParkedDurationOut;
    private String vehicleNumber;
    private Printer mPrinter;
    private PrinterProviderImpl mPrintManager = null;
    String entryTime = "", exitTime = "";
    private String transactionType = "";
    String isPassExitOrEntry = "";
    private boolean bloop = false;
    private boolean bthreadrunning = false;
    private IPrinter devPrn = null;

    int UrovoPrinterStatus = 1;

    private void insertVehicleEntryData(Context context, InOutModel inOutModel, String dateStrIn, String txnData, boolean isPass) {
        String distributorId = PrefsManager.getStringPref("Distributor_id");
        int parkingZoneId = PrefsManager.getIntPref("PARKING_ZONE_ID");
        int parkingAreaId = PrefsManager.getIntPref("PARKING_AREA_ID");
        String planId = PrefsManager.getStringPref("plan_id");
        Log.d("lklklk ", inOutModel.getSelectedPSlot());
        parkingSlot = inOutModel.getSelectedPSlot();
        String stationCode = PrefsManager.getStringPref("STATION_CODE");
        String receiptNumber = PrefsManager.getStringPref("CURRENT_RECEIPT_NUMBER");
        String vehicleNumber = inOutModel.getVehicleNumber().replaceAll("\\s+", "");

        ParkingPaymentFragment.payableAmt = 0.0D;
        ParkingPaymentFragment.returnAmount = 0.0D;

        String shiftTime = inOutModel.getShift();
        vehicleType = inOutModel.getVehicleType();
        new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm").format(Calendar.getInstance().getTime());

        boolean isSingleReceiptMode = PrefsManager.getBooleanPref("SINGLE_RECEIPT_MODE");
        String paymentType = "";
        if (isSingleReceiptMode) {
            // In single-receipt mode the whole fare is charged at entry: the base amount comes
            // first and the advance adjustment is applied to that result, so these two lines must
            // stay in this order.
            parkingAmt = getSingleReceiptAmount(context, inOutModel);
            parkingAmt = calculateAmountWithAdvance(context, parkingAmt);
        }

        String fancynumber = Util.getSerialNo(context);
        if (isSingleReceiptMode) {
            paymentType = EntryExitFragment.edtPaymentMode.getText().toString();
        } else {
            paymentType = inOutModel.getTxnTypeOfPayment();
        }
        // These blocks copy the form fields into the fields passed to the insert; an empty field
        // is stored as "".
        if (EntryExitFragment.edtAdvancePaymentAmount.getText().toString().isEmpty()) {
            edtAdvancePaymentAmount = "";
        } else {
            edtAdvancePaymentAmount = EntryExitFragment.edtAdvancePaymentAmount.getText().toString();
        }
        if (EntryExitFragment.EditCustomerName.getText().toString().isEmpty()) {
            customerName = "";
        } else {
            customerName = EntryExitFragment.EditCustomerName.getText().toString();
        }
        if (EntryExitFragment.EditTextMobileNumber.getText().toString().isEmpty()) {
            mobileNumber = "";
        } else {
            mobileNumber = EntryExitFragment.EditTextMobileNumber.getText().toString();
        }
        if (EntryExitFragment.EditTextEmailID.getText().toString().isEmpty()) {
            email = "";
        } else {
            email = EntryExitFragment.EditTextEmailID.getText().toString();
        }
        if (EntryExitFragment.EditRemark.getText().toString().isEmpty()) {
            remark = "";
        } else {
            remark = EntryExitFragment.EditRemark.getText().toString();
        }

        // The available count is read before the row is inserted and written back below as one
        // less, so 10 available becomes 9.
        int capacity = getAvailableCount(context, inOutModel.getVehicleType());
        boolean isOnline = Util.isConnected(context);
        // Pass tokens are "M" plus the model's token. Other tokens are the first character of the
        // selected slot plus tokenNumber, so a slot starting with "B" and token "12" gives "B12".
        // An empty slot string makes substring throw.
        if (isPass) {
            DataBaseConnection.getDataBaseInstance(context).insertInVehicleData(distributorId, parkingZoneId, parkingAreaId, planId, inOutModel.getVehicleType(), parkingSlot, receiptNumber, "M" + inOutModel.getTokenNum(), vehicleNumber, shiftTime, dateStrIn, "", "", "", "", "", "", "", "", fancynumber, paymentType, "", txnData, isOnline, "IN", stationCode, edtAdvancePaymentAmount, customerName, mobileNumber, remark, email, username2, contactnumber2, email2, receipttype, String.valueOf(ParkingPaymentFragment.parkingAmt), String.valueOf(ParkingPaymentFragment.payableAmt), String.valueOf(ParkingPaymentFragment.returnAmount), PrefsManager.getStringPref("CURRENT_RECEIPT_NUMBER"), String.valueOf(parkingAmt), String.valueOf(parkingAmt));
        } else {
            // In single-receipt mode the entry row is written as "OUT", matching the "OUT"
            // transaction type sent to the server below, because the fare is already settled at
            // entry.
            if (isSingleReceiptMode) {
                DataBaseConnection.getDataBaseInstance(context).insertInVehicleData(distributorId, parkingZoneId, parkingAreaId, planId, inOutModel.getVehicleType(), parkingSlot, receiptNumber, parkingSlot.substring(0, 1) + tokenNumber, vehicleNumber, shiftTime, dateStrIn, "", "", String.valueOf((int) ParkingPaymentFragment.payableAmt), String.valueOf((int) ParkingPaymentFragment.parkingAmt), "", "", "", "", fancynumber, paymentType, "", txnData, isOnline, "OUT", stationCode, edtAdvancePaymentAmount, customerName, mobileNumber, remark, email, username2, contactnumber2, email2, receipttype, String.valueOf(ParkingPaymentFragment.parkingAmt), String.valueOf(ParkingPaymentFragment.payableAmt), String.valueOf(ParkingPaymentFragment.returnAmount), PrefsManager.getStringPref("CURRENT_RECEIPT_NUMBER"), String.valueOf(ParkingPaymentFragment.payableAmt), String.valueOf(ParkingPaymentFragment.payableAmt));
            } else {
                DataBaseConnection.getDataBaseInstance(context).insertInVehicleData(distributorId, parkingZoneId, parkingAreaId, planId, inOutModel.getVehicleType(), parkingSlot, receiptNumber, parkingSlot.substring(0, 1) + tokenNumber, vehicleNumber, shiftTime, dateStrIn, "", "", "", "", "", "", "", "", fancynumber, paymentType, "", txnData, isOnline, "IN", stationCode, edtAdvancePaymentAmount, customerName, mobileNumber, remark, email, username2, contactnumber2, email2, receipttype, String.valueOf(ParkingPaymentFragment.parkingAmt), String.valueOf(ParkingPaymentFragment.payableAmt), String.valueOf(ParkingPaymentFragment.returnAmount), PrefsManager.getStringPref("CURRENT_RECEIPT_NUMBER"), String.valueOf(ParkingPaymentFragment.payableAmt), String.valueOf(ParkingPaymentFragment.payableAmt));

            }
        }
        DataBaseConnection.getDataBaseInstance(context);
        // Called after the insert, so any copy it makes already holds the new row.
        DataBaseHandler.copyDatabase(context, "CMRL");
        DataBaseConnection.getDataBaseInstance(context).updateVehicleCapacity(inOutModel.getVehicleType(), capacity - 1);
        // The token counter advances only after the row is stored.
        updateTokeNNumber();
        // The server call happens only when connected at this point. The row's online flag was
        // captured earlier, before the insert.
        if (Util.isConnected(context)) {
            if (isSingleReceiptMode) {
                transactionType = "OUT";
            } else {
                transactionType = "IN";
            }
            if (isPass) {
                callTransactionAPI(context, getTrascInData(context, inOutModel, dateStrIn, txnData, true));
            } else {
                callTransactionAPI(context, getTrascInData(context, inOutModel, dateStrIn, txnData, false));
            }
        }
        // A CMRL CARD payment skips receipt printing. The payment type is cleared on both paths so
        // the next transaction starts blank.
        if (GlobalConstant.LAST_SELECTED_PAYMENT_TYPE.equalsIgnoreCase("CMRL CARD")) {
            GlobalConstant.LAST_SELECTED_PAYMENT_TYPE = "";
            try {
                GlobalConstant.LAST_SELECTED_PAYMENT_TYPE = "";
                NavigationActivity obj = new NavigationActivity();
                obj.refreshHomeFragmentUI();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        GlobalConstant.LAST_SELECTED_PAYMENT_TYPE = "";
        bloop = false;
        // Passes are not printed here.
        if (!isPass) {  //if pass is not selected
            try {
                // Printers are tried in this fixed order: the wangpos Printer on its own thread,
                // then the Bluetooth service when its state is 3, then Urovo when its status is 0,
                // then the SmartPeak service. UrovoPrinterStatus starts at 1, so the Urovo branch
                // is used only after a getStatus call has returned 0.
                if (!bthreadrunning && mPrinter != null) {
                    // replace("at", "") removes every "at", so "dd-MM-yyyy at HH:mm" becomes
                    // "dd-MM-yyyy  HH:mm" with a double space.
                    new PrintNewThread(context, parkingSlot.substring(0, 1) + tokenNumber, vehicleNumber, dateStrIn.replace("at", ""), inOutModel.getVehicleType(), inOutModel).start();
                } else if (PrintService.pl != null && PrintService.pl.getState() == 3) {
                    Util.InPrintReceiptUtil(context, parkingSlot.substring(0, 1) + tokenNumber, vehicleNumber, dateStrIn.replace("at", ""), inOutModel.getVehicleType(), false, "Bluetooth", 0, mPrinter, devPrn, mPrintManager, inOutModel.getAdvancePay(), inOutModel.getPaymode(), inOutModel.getUsername(), inOutModel.getContactnumber(), inOutModel.getRemarks(), inOutModel.getEmail(), inOutModel.getUsername2(), inOutModel.getContactnumber2(), inOutModel.getEmail2());
                } else if (mPrintManager != null && UrovoPrinterStatus == 0) {
                    Util.InPrintReceiptUtil(context, parkingSlot.substring(0, 1) + tokenNumber, vehicleNumber, dateStrIn.replace("at", ""), inOutModel.getVehicleType(), false, "i9100", 0, mPrinter, devPrn, mPrintManager, inOutModel.getAdvancePay(), inOutModel.getPaymode(), inOutModel.getUsername(), inOutModel.getContactnumber(), inOutModel.getRemarks(), inOutModel.getEmail(), inOutModel.getUsername2(), inOutModel.getContactnumber2(), inOutModel.getEmail2());
                } else if (ServiceManager.getInstence().getPrinter() != null) {
                    Util.InPrintReceiptUtil(context, parkingSlot.substring(0, 1) + tokenNumber, vehicleNumber, dateStrIn.replace("at", ""), inOutModel.getVehicleType(), false, "SmartPeak", 0, mPrinter, devPrn, mPrintManager, inOutModel.getAdvancePay(), inOutModel.getPaymode(), inOutModel.getUsername(), inOutModel.getContactnumber(), inOutModel.getRemarks(), inOutModel.getEmail(), inOutModel.getUsername2(), inOutModel.getContactnumber2(), inOutModel.getEmail2());
                } else {
                    // The entry is already saved; only the receipt is lost.
                    Toast.makeText(context, "Printer is not available", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prints a pass receipt. The Urovo printer is initialised and its status refreshed first, so
     * the status check below sees the current value. If no printer matches, nothing is printed and
     * no message is shown.
     */
    private void printFun(CustomerOverview customerOverview, Pass pass, Context context) {
        try {
            mPrintManager = PrinterProviderImpl.getInstance(context);
            mPrintManager.initPrint();
            UrovoPrinterStatus = mPrintManager.getStatus();
            bloop = false;
            if (!bthreadrunning && mPrinter != null) {
                new PrintNewThreadNew(context, customerOverview, pass).start();
            } else if (PrintService.pl != null && PrintService.pl.getState() == 3) {
                Util.passPrintCustomer(context, customerOverview, pass, "Bluetooth", 0, mPrinter, mPrintManager, isPassExitOrEntry, entryTime, exitTime);
            } else if (mPrintManager != null && UrovoPrinterStatus == 0) {
                Util.passPrintCustomer(context, customerOverview, pass, "i9100", 0, mPrinter, mPrintManager, isPassExitOrEntry, entryTime, exitTime);
            } else if (ServiceManager.getInstence().getPrinter() != null) {
                Util.passPrintCustomer(context, customerOverview, pass, "SmartPeak", 0, mPrinter, mPrintManager, isPassExitOrEntry, entryTime, exitTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the Aclas driver from the device model name.
     */
    private void createAclasDevices(Context context) {
        if (CheckDevice3066())
            devPrn = new AclasPrinter3066(context);
        else
            devPrn = new AclasPrinter(context);
    }

    private boolean CheckDevice3066() {

        return Build.MODEL.contains("3066");
    }

    /**
     * Writes an exit row for a card payment and offers to print a receipt. The wangpos Printer is
     * created on a background thread; until that thread finishes, mPrinter stays null and the
     * print choice falls through to the next option.
     */
    private void insertVehicleExitDataForCard(Context context, InOutModel inOutModel, String dateStrOut, String txnData) {
        createAclasDevices(context);
        Thread mthread = new Thread() {
            @Override
            public void run() {
                mPrinter = new Printer(context);
            }
        };
        mthread.start();
        String distributorId = PrefsManager.getStringPref("Distributor_id");
        int parkingZoneId = PrefsManager.getIntPref("PARKING_ZONE_ID");
        int parkingAreaId = PrefsManager.getIntPref("PARKING_AREA_ID");
        String planId = PrefsManager.getStringPref("plan_id");
        parkingSlot = inOutModel.getSelectedPSlot();
        String stationCode = PrefsManager.getStringPref("STATION_CODE");
        String receiptNumber = inOutModel.getReceiptNumber();
        String vehicleNumber = inOutModel.getVehicleNumber().replaceAll("\\s+", "");
        String shiftTime = EntryExitFragment.txtshiftTime.getText().toString().trim();
        vehicleType = inOutModel.getVehicleType();
        String dateStrIn = inOutModel.getDateStrIn();
        String totalParkedDurationOut = inOutModel.getTotalParkedDurationOut();
        String parkingAmt = inOutModel.getParkingAmt();
        String parkingAmt2 = inOutModel.getParkingAmt();
        String fancynumber = Util.getSerialNo(context);
        String paymentType = inOutModel.getTxnTypeOfPayment();
        // One past the stored receipt counter, so 41 gives "42". The counter itself is not written
        // back here.
        String lastTokenNo = String.valueOf(PrefsManager.getIntPref(GlobalConstant.RECEIPT_NUMBER) + 1);
        String selectedSlotType = inOutModel.getSelectedPSlot();
        String edtAdvancePaymentAmount = EntryExitFragment.edtAdvancePaymentAmount.getText().toString();
        String txtCustomerName = EntryExitFragment.EditCustomerName.getText().toString();
        String txtMobileNumber = EntryExitFragment.EditTextMobileNumber.getText().toString();
        String txtEmailID = EntryExitFragment.EditTextEmailID.getText().toString();
        EntryExitFragment.EditPayableAmount.getText().toString();
        String txtRemark = EntryExitFragment.EditRemark.getText().toString();
        String txtDriverName =  EntryExitFragment.EditDriverName.getText().toString();
        String txtDriverContact = EntryExitFragment.EditDriverContact.getText().toString();
        String txtDriverEmailID = EntryExitFragment.EditDriverEmail.getText().toString();
        String receiptType = inOutImplementation.receipttype;
        String parkingAmt_Int = String.valueOf(ParkingPaymentFragment.parkingAmt);
        String payableAmt_Int = String.valueOf(ParkingPaymentFragment.payableAmt);
        String returnAmount_Int = String.valueOf(ParkingPaymentFragment.returnAmount);
        String currentReceiptNumber = PrefsManager.getStringPref("CURRENT_RECEIPT_NUMBER");
        String parkingAmtRecord = String.valueOf(ParkingPaymentFragment.parkingAmt);
        String parkingAmtTotal = String.valueOf(ParkingPaymentFragment.parkingAmt);
        int capacity = getAvailableCount(context, inOutModel.getVehicleType());
        boolean isOnline = Util.isConnected(context);
        // Maps numeric or word vehicle codes to the word label stored in the row, so "4" and "Four
        // Wheeler" both become "Four Wheeler". Any other value is stored unchanged.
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
        // This exit row uses the model's receipt number, fare columns of "0" and the normalised
        // vehicle type.
        DataBaseConnection.getDataBaseInstance(context).insertInVehicleData(distributorId, parkingZoneId, parkingAreaId, planId, vehicleType, selectedSlotType, receiptNumber, tokenNumber, vehicleNumber, shiftTime, dateStrIn, dateStrOut, totalParkedDurationOut, parkingAmt, parkingAmt2, "0", "0", "0", "0", fancynumber, paymentType, lastTokenNo, txnData, isOnline, "OUT",
                stationCode, edtAdvancePaymentAmount, txtCustomerName, txtMobileNumber, txtRemark, txtEmailID, txtDriverName, txtDriverContact, txtDriverEmailID,  receiptType, parkingAmt_Int, payableAmt_Int, returnAmount_Int, currentReceiptNumber, parkingAmtRecord, parkingAmtTotal);
        DataBaseConnection.getDataBaseInstance(context);
        DataBaseHandler.copyDatabase(context, "CMRL");
        // Capacity is keyed by the model's raw vehicle type, not the normalised label.
        DataBaseConnection.getDataBaseInstance(context).updateVehicleCapacity(inOutModel.getVehicleType(), capacity - 1);
        updateTokeNNumber();
        if (GlobalConstant.LAST_SELECTED_PAYMENT_TYPE.equalsIgnoreCase("CMRL CARD")) {
            GlobalConstant.LAST_SELECTED_PAYMENT_TYPE = "";
            try {
                GlobalConstant.LAST_SELECTED_PAYMENT_TYPE = "";
                NavigationActivity obj = new NavigationActivity();
                obj.refreshHomeFragmentUI();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        GlobalConstant.LAST_SELECTED_PAYMENT_TYPE = "";
        // The dialog cannot be cancelled, so the user must choose Yes or No.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert")
                .setMessage("Print Receipt? ")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int id) {
                        bloop = false;
                        if (!bthreadrunning && mPrinter != null) {
                            new PrintNewThread(context, selectedSlotType.substring(0, 1) + tokenNumber, vehicleNumber, dateStrIn.replace("at", ""), inOutModel.getVehicleType(), inOutModel).start();
                        } else if (PrintService.pl != null && PrintService.pl.getState() == 3) {
                            // The Bluetooth path prints with all customer and driver details
                            // blank.
                            Util.InPrintReceiptUtil(context, selectedSlotType.substring(0, 1) + tokenNumber, vehicleNumber, dateStrIn.replace("at", ""), inOutModel.getVehicleType(), false, "Bluetooth", 0, mPrinter, devPrn, mPrintManager, "", "", "", "", "", "", "", "", "");
                        } else {
                            Toast.makeText(context, "Printer is not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int id) {
                        ParkingPaymentFragment.this.dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Handles a vehicle exit. Nothing is saved if automatic time zone is off. Any exception,
     * including one from a null model, is caught and logged, and that exit is dropped.
     */
    public void processVehicleExit(Context context, InOutModel inOutModel, boolean exitFlag, boolean isVehicleNUmberNOt, String txnData, boolean isPrint, String printData, boolean isPass) {
        try {
            // Logs the caller's stack trace; the exception is only built to capture that stack and
            // is never thrown.
            com.ralretor.tvsepayparking.util.Log.d("ParamDebugOutPrint", Log.getStackTraceString(new Exception()));
            boolean isSingleReceiptMode = PrefsManager.getBooleanPref("SINGLE_RECEIPT_MODE");
            // A failure to start the Urovo printer is ignored, and UrovoPrinterStatus keeps its
            // previous value.
            try {
                mPrintManager = PrinterProviderImpl.getInstance(context);
                mPrintManager.initPrint();
                UrovoPrinterStatus = mPrintManager.getStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null model leaves the previous global payment model in place.
            if (inOutModel != null) {
                GlobalConstant.IN_OUT_MODEL_PAYMENT = inOutModel;
            }
            boolean isTimeZOneVaid = isAutoTimeZoneEnabled(context);
            if (!isTimeZOneVaid) {
                return;
            }
            // When the flag is true, the vehicleNumber field keeps whatever value it already
            // holds.
            if (!isVehicleNUmberNOt) {
                vehicleNumber = inOutModel.getVehicleNumber();
            }
            EntryExitFragment.txtshiftTime.getText().toString().trim();
            String dateStrOut = "";
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm");
            Calendar calendar = Calendar.getInstance();
            dateStrOut = dateFormat.format(calendar.getTime());
            // The duration runs from the model's start time to now, and both must use the
            // "dd-MM-yyyy 'at' HH:mm" format.
            totalParkedDurationOut = Util.printDifference(inOutModel.getStartTime(), dateStrOut);
            // One past the stored receipt counter, used as the outgoing reference. It is not saved
            // here.
            txnRefNoOut = String.valueOf(PrefsManager.getIntPref(GlobalConstant.RECEIPT_NUMBER) + 1);
            tokenNumber = inOutModel.getTokenNum();
            slotType = inOutModel.getSelectedPSlot();
            // In single-receipt mode the fare was taken at entry, so the exit only stamps the out
            // time and refreshes the home screen, with no exit dialog.
            if (isSingleReceiptMode) {
                updateVehicleOutTime(context, inOutModel, dateStrOut, "");
                Toast.makeText(context, "Vehicle Exit Successful", Toast.LENGTH_SHORT).show();
                NavigationActivity activity = new NavigationActivity();
                activity.refreshHomeFragmentUI();
            } else {
                showExitDialog(true, context, txnRefNoOut, inOutModel.getLastTokenNo(), inOutModel.getVehicleNumber(), dateStrOut, txnData, "Exit Details", isPrint, printData, inOutModel, isPass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
