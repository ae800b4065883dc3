package com.ralretor.tvsepayparking.fragments;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import com.ralretor.tvsepayparking.database.DataBaseConnection;
import com.ralretor.tvsepayparking.database.DataBaseHandler;
import com.ralretor.tvsepayparking.interfaces.IPrinter;
import com.ralretor.tvsepayparking.objects.InOut.InOutModel;
import com.ralretor.tvsepayparking.objects.currentIn.CurrentInRecord;
import com.ralretor.tvsepayparking.util.GlobalConstant;
import com.ralretor.tvsepayparking.util.Util;
import com.urovo.sdk.print.PrinterProviderImpl;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import wangpos.sdk4.libbasebinder.Printer;

public class ParkingPaymentFragment {
    public Date startDt, endDt;
    private static ParkingPaymentFragment inOutImplementation;
    private ArrayList<String> strPaymentMode = new ArrayList<>();
    public static TextView tv_TxnType;
    public static String vehicleNumberPrint;
    private long hours;
    private long minnutesRemaining;
    public static String txnRefNoOut;
    public static String txnTypeOfPayment = "";
    public static String vehicleTypePS = "";
    public static String vehicleNoPS = "";
    public static double payableAmt;
    private boolean updating = false;
    private String dateStrOutTime;
    private String tokenParam = "";
    private String tokenType = "";
    public static double returnAmount, parkingAmt;
    Boolean isRegular = false;
    private PrinterProviderImpl mPrintManager = null;
    private String vehicleN;
    private String vehicleNumber;
    public String sVehicleType;
    private String transactionRef;
    private String uploadKey;
    String entryTime = "";
    String exitTime = "";
    private String paymentMethodOut;
    private String terminalIDOUT;
    private String totalParkedDurationOut;
    private String slotType;
    private String selectedPass;
    private String txnIDOfPayment = "";
    private String txnRRN = "";
    private int rowID;
    private double PassparkingAmt = 0.0;
    private String transactionType = "";
    public boolean isamtZero = false;
    private boolean isCancelApi = false;
    private String LOG_DATA = "Response";
    private String selectedUserName;
    public ArrayList<String> list = new ArrayList<>();
    private String selectedPSlot = "";
    public String selectedRandomKey;
    public String pVehicleType;
    public String pVehicleN = "";
    public String sVehicleN = "";
    public int areaId;
    public int zoneId;

    public static boolean callFromMonthlyQrOut;
    public static boolean isCallFromBankCard;
    private double totalSgstOut;
    private double totalCgstOut;
    private double totalIgstOut;
    private double totalTaxOut;

    String mobileNumber;
    String gate;
    String parkingSlot;
    String parkingamount;
    String payableamount, returnamount, paymode;
    String customerName;
    String bbgUrl, api, command, pspAccount, http, offdelay;
    ImageView qrCodeImageView;
    ImageView qrCodeImageViewout;
    public static int lastSelectedSlotId = -1;

    private Printer mPrinter;
    boolean digitalInvoice;
    AlertDialog dialog, dialog2;

    String totalTimeSpan, startTime;
    private String tokenNumber;
    String advancePaymentValue;
    String edtAdvancePaymentAmount;
    TextView username;
    TextView contactno;
    TextView remarks;
    TextView advancepay;
    String username2;
    String contactnumber2;
    String vehicleType, email, email2, remark;
    String beneficiaryName;
    String id_2;
    boolean advancePay;
    String vehicleTypeSec = "";
    String isPassExitOrEntry = "";
    private boolean isCallFromCalculateTotalBillforCMRL_CARD_OUT = false;

    private String device = "";
    private boolean bloop = false;
    private boolean bthreadrunning = false;
    private boolean bFlagPrinterOpen = false;
    private IPrinter devPrn = null;
    private int iPtnType = 0;
    private int iLineWidth = 576;
    String receipttype = "Single";
    Context globalContext;
    public String initialForPass;
    public AlertDialog dialogToken;

    //Urovo printer
    int updateFlag = 0;
    int UrovoPrinterStatus = 1;

    public ParkingPaymentFragment(Context context){}

    /**
     * Returns one shared instance. The context only matters on the first call, and the constructor
     * does not keep it.
     */
    public static ParkingPaymentFragment getInstance(Context context) {
        if (inOutImplementation != null)
            return inOutImplementation;

        inOutImplementation = new ParkingPaymentFragment(context);

        return inOutImplementation;
    }

    /**
     * Marks the exit as "fast_exit" and looks the vehicle up by number. Several matches open a
     * selection dialog, one match starts the exit, and no match only shows a toast.
     */
    public void getVehicleData(Context context, String vehicleNo, String startDateMonthly, String lastDateMonthly, boolean isSavePass) {
        GlobalConstant.selectedExitType = "fast_exit";
        list = DataBaseConnection.getDataBaseInstance(context).getSameVehicleDetailsFromNumber(vehicleNo);

        new DataBaseHandler(context);
        // When a card token is set, matches are narrowed to records containing it. The token is
        // cleared only if the narrowing kept something; otherwise the full list stays and the
        // token stays set.
        if(GlobalConstant.cardTokenNo != null && !GlobalConstant.cardTokenNo.isEmpty()){
            ArrayList<String> parkingListFinal1 = new ArrayList<>();
            for (String vehicleN1:list){
                if (vehicleN1.contains(GlobalConstant.cardTokenNo)){
                    parkingListFinal1.add(vehicleN1);
                }
            }

            if(parkingListFinal1.size() > 0){
                list.clear();
                list = parkingListFinal1;
                GlobalConstant.cardTokenNo = "";
            }
        }

        Log.d("ContentValues", "getVehicleData111: "+list.toString());
        if (list.size() > 1) {
            OpenMaxDialog(context, list);
        } else if (list != null && list.size() == 1) {
            // A record is "~"-separated: 0 token, 1 type, 2 number, 3 row id, 4 start time, 5
            // slot, 6 random key, 7 payment method, 8 upload key. These reads are outside any try,
            // so a record with fewer than nine fields, or a non-numeric row id, throws out of this
            // method.
            GlobalConstant.lastSelectedTokenNumber = list.get(0).split("~")[0];
            vehicleType = list.get(0).split("~")[1];
            vehicleN = list.get(0).split("~")[2];
            rowID = Integer.parseInt(list.get(0).split("~")[3]);
            startTime = list.get(0).split("~")[4];
            selectedPSlot = list.get(0).split("~")[5];
            selectedRandomKey = list.get(0).split("~")[6];
            GlobalConstant.LAST_DB_PAYMENT_METHOD = list.get(0).split("~")[7];
            // Key and row id are also copied to globals for the steps that follow this exit.
            GlobalConstant.LAST_SELECTED_RANDOM_KEY = selectedRandomKey;
            GlobalConstant.LAST_SELECTED_ROW_ID = rowID;
            uploadKey = list.get(0).split("~")[8];
            try {
                if (list.get(0).split("~").length >= 10) {
                    terminalIDOUT = list.get(0).split("~")[9];
                    GlobalConstant.ENGRAVED_ID_HEX = list.get(0).split("~")[10];
                } else {
                    // A record without terminal fields uses this device's serial number as the
                    // terminal id.
                    terminalIDOUT = Util.getSerialNo(context);
                }

                // This line is reached only if the terminal reads above did not throw. Otherwise
                // the static keeps whatever payment type it held before.
                txnTypeOfPayment = "CASH";
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Optional trailing columns; reading stops at the first missing one
            String advancePay = "", username="", contactnumber="", email="", remarks="", username2="", contactnumber2="", email2="";
            try {
                // Fields read before the first missing column keep their values; every later one
                // stays "".
                advancePay = list.get(0).split("~")[11];
                username = list.get(0).split("~")[12];
                contactnumber = list.get(0).split("~")[13];
                if (list.get(0).split("~").length >= 13) {
                    remarks = list.get(0).split("~")[14];
                }
                email = list.get(0).split("~")[15];
                username2 = list.get(0).split("~")[16];
                contactnumber2 = list.get(0).split("~")[17];
                email2 = list.get(0).split("~")[18];

                new CurrentInRecord();
            } catch (Exception e) {
                e.printStackTrace();
            }

            InOutModel in = new InOutModel();
            in.setVehicleNumber(vehicleN);
            in.setVehicleType(vehicleType);
            in.setSelectedPSlot(selectedPSlot);
            in.setStartTime(startTime);
            in.setTxnTypeOfPayment(txnTypeOfPayment);
            in.setRandomKey(selectedRandomKey);
            in.setUploadKey(uploadKey);
            in.setRowID(rowID);
            in.setStartDateMonthly(startDateMonthly);
            in.setLastDateMonthly(lastDateMonthly);
            in.setTokenNum(GlobalConstant.lastSelectedTokenNumber);
            in.setTerminalID(terminalIDOUT);

            // A missing advance payment is passed on as "0". The other optional fields are passed
            // through as read, "" when absent.
            if (advancePay.isEmpty()) {
                in.setAdvancePay("0");
            } else {
                in.setAdvancePay(advancePay);
            }
            if (username.isEmpty()) {
                in.setUsername("");
            } else {
                in.setUsername(username);
            }
            if (contactnumber.isEmpty()) {
                in.setContactnumber("");
            } else {
                in.setContactnumber(contactnumber);
            }
            if (email.isEmpty()) {
                in.setEmail("");
            } else {
                in.setEmail(email);
            }
            if (remarks.isEmpty()) {
                in.setRemarks("");
            } else {
                in.setRemarks(remarks);
            }
            if (username2.isEmpty()) {
                in.setUsername2("");
            } else {
                in.setUsername2(username2);
            }
            if (contactnumber2.isEmpty()) {
                in.setContactnumber2("");
            } else {
                in.setContactnumber2(contactnumber2);
            }
            if (email2.isEmpty()) {
                in.setEmail2("");
            } else {
                in.setEmail2(email2);
            }

            in.setPaymode(paymode);
            in.setLastTokenNo(GlobalConstant.lastSelectedTokenNumber);
            // Keeps only the first character of the token, e.g. "A123" gives "A". An empty token
            // makes substring throw here.
            tokenNumber = list.get(0).split("~")[0].substring(0, 1);
            // Both calls differ only in the last argument, which carries isSavePass.
            if (isSavePass) {
                processVehicleExit(context, in, true, false, "", false, null, true);
            } else {
                processVehicleExit(context, in, true, false, "", false, null, false);
            }

        } else {
            Log.d("ContentValues", "getVehicleData111: ");
            Toast.makeText(context, "Vehicle Not Present", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Printer setup failures are logged and do not stop the method. The entry dialog is skipped
     * entirely when automatic time zone is off.
     */
    public void printEntryReceipt(Context context, InOutModel in, boolean isEntry) {
        try {

            mPrintManager = PrinterProviderImpl.getInstance(context);
            mPrintManager.initPrint();
            // If initialisation throws, this status keeps its previous value, which starts at 1.
            UrovoPrinterStatus = mPrintManager.getStatus();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if(!isAutoTimeZoneEnabled(context)){
            return;
        }

        tokenNumber = in.getTokenNum();
        vehicleNumber = in.getVehicleNumber();
        ShiftFragment.txtshiftTime.getText().toString().trim();

        // The pattern gives day-month-year, the literal word "at", then 24-hour time, using the
        // device's default time zone.
        String dateformat = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm").format(Calendar.getInstance().getTime());
        showEntryQrDialog(false, context, "", tokenNumber, vehicleNumber, dateformat, "", "Entry Details", false, null, in, isEntry);

    }

}
