/*
 * Runs a parking terminal's entry, exit and pass flows: it finds stored entry rows, prices the
 * stay from tariff slots, shows the dialogs, writes the database row, prints on whichever printer
 * is ready and posts the transaction. getInstance shares one object whose fields, with statics
 * such as parkingAmt, carry each transaction between dialogs, print threads and listeners. Exit
 * pricing runs calculateTotalBill, getReceiptCharges, then getTotalCost or a slot walk, leaving
 * parkingAmt for the dialog to adjust. TransactionApiListener reads transactionType, vehicleType,
 * vehicleN and entryId on reply, so callers set them before posting. setDefaultFlag clears the
 * shared card and payment state.
 */
package com.ralretor.tvsepayparking.fragments;
import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Request;
import com.basewin.services.ServiceManager;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.qs.helper.printer.PrintService;
import com.ralretor.tvsepayparking.AclasPrinter;
import com.ralretor.tvsepayparking.AclasPrinter3066;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity;
import com.ralretor.tvsepayparking.boombarrier.BBGControlActivity;
import com.ralretor.tvsepayparking.cards.CmrlCardActivity;
import com.ralretor.tvsepayparking.cards.StringUtility;
import com.ralretor.tvsepayparking.database.DataBaseConnection;
import com.ralretor.tvsepayparking.database.DataBaseHandler;
import com.ralretor.tvsepayparking.interfaces.IPrinter;
import com.ralretor.tvsepayparking.interfaces.OnGetResponse;
import com.ralretor.tvsepayparking.models.CustomerOverview;
import com.ralretor.tvsepayparking.models.GSTBreakup;
import com.ralretor.tvsepayparking.models.Pass;
import com.ralretor.tvsepayparking.objects.InOut.InOutModel;
import com.ralretor.tvsepayparking.objects.currentIn.CurrentInRecord;
import com.ralretor.tvsepayparking.objects.login.AuthTokenResponse;
import com.ralretor.tvsepayparking.objects.tariff.VehicleCapacity;
import com.ralretor.tvsepayparking.objects.tarrifplan.ParkingSlot;
import com.ralretor.tvsepayparking.util.AESEncryptionUtil;
import com.ralretor.tvsepayparking.util.CMRL_URL;
import com.ralretor.tvsepayparking.util.GlobalConstant;
import com.ralretor.tvsepayparking.util.GlobalState;
import com.ralretor.tvsepayparking.util.LocationHelper;
import com.ralretor.tvsepayparking.util.PrefsManager;
import com.ralretor.tvsepayparking.util.Util;
import com.urovo.sdk.print.PrinterProviderImpl;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wangpos.sdk4.libbasebinder.Printer;

public class ParkingPaymentFragment {
    /**
     * Validity window of the monthly pass, parsed as dd/MM/yyyy from pass fields 5 and 6 by
     * getMonthlyQrDetails. The primary and secondary vehicle buttons compare today against them,
     * and both end days count as valid.
     */
    public Date startDt, endDt;
    /**
     * The one shared object handed out by getInstance. Once it exists, the context passed on later
     * calls is ignored.
     */
    private static ParkingPaymentFragment instance;
    /**
     * Payment modes offered by the exit dialog's spinner. showExitDialog adds "CASH" and the
     * stored psp value only when they are missing, so the list is kept and reused across exit
     * dialogs rather than rebuilt each time.
     */
    private ArrayList<String> strPaymentMode = new ArrayList<>();
    /**
     * Payment-mode label of the most recent exit dialog. It is static and is reassigned by every
     * showExitDialog call, and the print calls and ExitPrintThread read its text as the printed
     * payment mode.
     */
    public static TextView tv_TxnType;
    /**
     * Vehicle number of the pass last shown by PassDialog.
     * GetCustomerDetailsForPassApiListenerHome picks the pass whose VehicleNo equals it, ignoring
     * case, when it prints the pass receipt.
     */
    public static String vehicleNumberPrint;
    private long hours;
    private long minnutesRemaining;
    /**
     * Exit receipt number: the stored RECEIPT_NUMBER plus one, taken before the counter is
     * incremented. It therefore equals the counter's value after updateVehicleOutTime or
     * getTrascPassOutData bumps it, and it is sent as RecieptNumber in the out payloads.
     */
    public static String txnRefNoOut;
    /**
     * Payment mode of the transaction in progress. The spinner, the card paths, the parsed txnData
     * and the entry screen all write it, and setDefaultFlag empties it.
     */
    public static String txnTypeOfPayment = "";
    /**
     * Vehicle type and number of a monthly-pass entry being prepared in getMonthlyQrDetails. The
     * entry and exit handlers empty both once the flow moves on.
     */
    public static String vehicleTypePS = "";
    public static String vehicleNoPS = "";
    /**
     * Amount still to collect after the advance. calculateAmountWithAdvance sets it in
     * single-receipt mode, and insertVehicleEntryData resets it to 0 first.
     */
    public static double payableAmt;
    private boolean updating = false;
    private String dateStrOutTime;
    /**
     * Token carrying its tariff letter, for example "G00012", "R00012" or "F00012", set when the
     * exit dialog picks a tariff. getTrascOutData sends getTokenNo of it as TokenNumber, which
     * drops any "~" suffix.
     */
    private String tokenParam = "";
    /**
     * Tariff name chosen on exit ("General", "Regular" or "Fixed"). updateVehicleOutTime stores it
     * with the row, and getTrascOutData sends it as ParkingSlot.
     */
    private String tokenType = "";
    /**
     * parkingAmt is the charge for the current exit. calculateTotalBill writes it, the exit
     * dialog's options and print button overwrite it, and the payloads, prints and card hand-off
     * read it; -1 marks a failed tariff lookup. returnAmount is the change due when the advance
     * exceeds the cost.
     */
    public static double returnAmount, parkingAmt;
    /**
     * True when the Regular tariff is chosen. updateVehicleOutTime then stores the row under the
     * global token with "Regular", and the upload-flag updates use their Regular database calls.
     */
    Boolean isRegular = false;
    /**
     * Print manager, fetched again and initialised at the start of each entry, exit and pass print
     * path. Its getStatus result is kept in UrovoPrinterStatus, and that printer is chosen only
     * when the status is 0.
     */
    private PrinterProviderImpl mPrintManager = null;
    private String vehicleN;
    private String vehicleNumber;
    public String sVehicleType;
    private String transactionRef;
    /**
     * Field 8 of the stored entry row. An exit is posted to the server only when the model's
     * upload key is "1"; otherwise the record is left for the upload counter.
     */
    private String uploadKey;
    /**
     * Entry and exit time strings kept by PassDialog and passed unchanged to the pass receipt
     * print.
     */
    String entryTime = "";
    String exitTime = "";
    private String paymentMethodOut;
    private String terminalIDOUT;
    private String totalParkedDurationOut;
    private String slotType;
    private String selectedPass;
    private String txnIDOfPayment = "";
    private String txnRRN = "";
    /**
     * Database row id, field 3 of the stored entry row. updateReceiptDetails and
     * updateOUTVehicleDataCard use it to update that row in place.
     */
    private int rowID;
    /**
     * Charge for the time an expired pass stayed past its end. It is reset to 0 at each pass exit
     * and set by calculatePassTotalBill, and it becomes RecieptSubTotal and RecieptTotalCost of
     * the pass-out payload.
     */
    private double PassparkingAmt = 0.0;
    /**
     * "IN" or "OUT" for the upload in flight. TransactionApiListener reads it when the reply
     * arrives to choose between storing the invoice id and deleting the exited row, so it is set
     * just before each callTransactionAPI.
     */
    private String transactionType = "";
    public boolean isamtZero = false;
    private boolean isCancelApi = false;
    private String LOG_DATA = "Response";
    private String selectedUserName;
    public ArrayList<String> list = new ArrayList<>();
    private String selectedPSlot = "";
    public String selectedRandomKey;
    public String pVehicleType;
    /**
     * Primary and secondary vehicle numbers of the monthly pass last read. getMonthlyQrDetails and
     * setDefaultFlag both start them empty, so a previous card's vehicles do not carry over.
     */
    public String pVehicleN = "";
    public String sVehicleN = "";
    /**
     * Area and zone ids read from pass fields 8 and 7. When station-wise passes are on, zoneId is
     * checked against the STATION_ID preference.
     */
    public int areaId;
    public int zoneId;

    public static boolean callFromMonthlyQrOut;
    public static boolean isCallFromBankCard;
    /**
     * Tax totals stored with the exit row by updateVehicleOutTime; calculateCharges sets all four
     * to zero.
     */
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
    /**
     * Entry id looked up by token and vehicle type in getTrascOutData. After a successful OUT
     * upload the listener deletes the database row with this id.
     */
    String entryId;
    /**
     * QR image views of the entry and exit dialogs. Each generator draws into its own view, so the
     * matching dialog must be inflated before it runs.
     */
    ImageView qrCodeImageView;
    ImageView qrCodeImageViewout;
    /**
     * Monthly slot id read from pass field 9. It is used to fetch the monthly slot list when
     * pricing a token with the M prefix; -1 means none, and setDefaultFlag restores it.
     */
    public static int lastSelectedSlotId = -1;

    /**
     * Printer built on a background thread by the dialog methods. Until that thread finishes it is
     * null, and the print paths fall through to the other printers.
     */
    private Printer mPrinter;
    boolean digitalInvoice;
    /**
     * Current dialog. Each dialog method assigns its own AlertDialog here, so a listener that
     * calls dialog.dismiss closes whichever dialog was created last.
     */
    AlertDialog dialog, dialog2;

    String totalTimeSpan, startTime;
    /**
     * Token of the vehicle being handled. Its first character is the tariff letter that
     * calculateTotalBill and getReceiptCharges test for M (monthly) or R (regular).
     */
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
    /**
     * bloop makes a print thread repeat its job while it is true; the callers here set it false
     * before starting a thread, so each job runs once. bthreadrunning is true while a print thread
     * runs, and the print paths skip the Printer branch during that time.
     */
    private boolean bloop = false;
    private boolean bthreadrunning = false;
    private boolean bFlagPrinterOpen = false;
    /**
     * Printer object chosen by createAclasDevices from the device model and passed along to the
     * Util print calls.
     */
    private IPrinter devPrn = null;
    private int iPtnType = 0;
    private int iLineWidth = 576;
    /**
     * Receipt type stored with every row and sent as ReceiptType in single-receipt mode; nothing
     * in this class changes it from "Single".
     */
    String receipttype = "Single";
    /**
     * Context of the last API call. The response listeners use it for progress dialogs, error
     * messages and database access.
     */
    Context globalContext;
    public String initialForPass;
    /**
     * Token-choice dialog opened when a vehicle has several stored entries; TokenAdapter dismisses
     * it when a row is clicked.
     */
    public AlertDialog dialogToken;

    //Urovo printer
    int updateFlag = 0;
    /**
     * Starts at 1 so the print-manager branch is skipped until getStatus has returned 0.
     */
    int UrovoPrinterStatus = 1;

    /**
     * The context is not kept; every later method takes its own Context.
     */
    public ParkingPaymentFragment(Context context){}

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call. TokenAdapter and the monthly-pass buttons go through it, so state set on the instance
     * survives from one flow to the next.
     */
    public static ParkingPaymentFragment getInstance(Context context) {
        if (instance != null)
            return instance;

        instance = new ParkingPaymentFragment(context);

        return instance;
    }

    /**
     * Finds the stored entry rows for a vehicle number and starts its exit. Each row is a
     * '~'-separated string: fields 0 to 8 are token, vehicle type, vehicle number, row id, start
     * time, slot, random key, payment method and upload key, followed by optional terminal id,
     * card id, advance and contact fields. Several rows open the token chooser, a single row
     * becomes an InOutModel passed to processVehicleExit, and no rows show "Vehicle Not Present".
     */
    public void getVehicleData(Context context, String vehicleNo, String startDateMonthly, String lastDateMonthly, boolean isSavePass) {
        // TokenAdapter continues to processVehicleExit only when the exit type is "fast_exit", so
        // this is set before any chooser can open.
        GlobalConstant.selectedExitType = "fast_exit";
        list = DataBaseConnection.getDataBaseInstance(context).getSameVehicleDetailsFromNumber(vehicleNo);

        new DataBaseHandler(context);
        // A pending card token narrows the rows to those whose text contains it. contains is a
        // substring test over the whole row, not a match on field 0.
        if(GlobalConstant.cardTokenNo != null && !GlobalConstant.cardTokenNo.isEmpty()){
            ArrayList<String> tokenMatches = new ArrayList<>();
            for (String record:list){
                if (record.contains(GlobalConstant.cardTokenNo)){
                    tokenMatches.add(record);
                }
            }

            // The list is replaced and the card token cleared only when at least one row matches;
            // with no match every row is kept and the token stays set.
            if(tokenMatches.size() > 0){
                list.clear();
                list = tokenMatches;
                GlobalConstant.cardTokenNo = "";
            }
        }

        Log.d("ContentValues", "getVehicleData111: "+list.toString());
        if (list.size() > 1) {
            openTokenDialog(context, list);
        } else if (list != null && list.size() == 1) {
            // Single row: the fixed fields are read by position, and the row id and random key are
            // also published in GlobalConstant for the later card and payment steps.
            GlobalConstant.lastSelectedTokenNumber = list.get(0).split("~")[0];
            vehicleType = list.get(0).split("~")[1];
            vehicleN = list.get(0).split("~")[2];
            rowID = Integer.parseInt(list.get(0).split("~")[3]);
            startTime = list.get(0).split("~")[4];
            selectedPSlot = list.get(0).split("~")[5];
            selectedRandomKey = list.get(0).split("~")[6];
            GlobalConstant.LAST_DB_PAYMENT_METHOD = list.get(0).split("~")[7];
            GlobalConstant.LAST_SELECTED_RANDOM_KEY = selectedRandomKey;
            GlobalConstant.LAST_SELECTED_ROW_ID = rowID;
            uploadKey = list.get(0).split("~")[8];
            try {
                // Rows with at least 11 fields carry the terminal id and the card id; shorter rows
                // use this device's serial number as the terminal id.
                if (list.get(0).split("~").length >= 11) {
                    terminalIDOUT = list.get(0).split("~")[9];
                    GlobalConstant.ENGRAVED_ID_HEX = list.get(0).split("~")[10];
                } else {
                    terminalIDOUT = Util.getSerialNo(context);
                }

                // An exit started from a stored row begins as cash; the exit dialog's spinner or
                // the card data can change this later.
                txnTypeOfPayment = "CASH";
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Optional trailing columns; reading stops at the first missing one
            String advancePay = "", username="", contactnumber="", email="", remarks="", username2="", contactnumber2="", email2="";
            try {
                advancePay = list.get(0).split("~")[11];
                username = list.get(0).split("~")[12];
                contactnumber = list.get(0).split("~")[13];
                if (list.get(0).split("~").length >= 15) {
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

            // An empty advance becomes "0" because the exit dialog parses it with
            // Double.parseDouble; the other optional fields keep empty strings.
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
            // Only the first character of the stored token, its tariff letter, is kept here;
            // processVehicleExit then sets tokenNumber to the model's full token.
            tokenNumber = list.get(0).split("~")[0].substring(0, 1);
            // isSavePass only becomes the isPass argument, which showExitDialog uses to treat the
            // exit as a pass exit with zero charge.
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
     * Shows the entry dialog for a vehicle about to enter, using the current time as its entry
     * time. The print manager is initialised first so its status is known to the print paths, and
     * nothing is shown when the automatic-time or India time-zone check fails. isEntry is passed
     * as showEntryQrDialog's isPass flag, so true gives a pass entry with an M token.
     */
    public void printEntryReceipt(Context context, InOutModel in, boolean isEntry) {
        try {

            mPrintManager = PrinterProviderImpl.getInstance(context);
            mPrintManager.initPrint();
            UrovoPrinterStatus = mPrintManager.getStatus();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if(!isAutoTimeZoneEnabled(context)){
            return;
        }

        tokenNumber = in.getTokenNum();
        vehicleNumber = in.getVehicleNumber();
        EntryExitFragment.txtshiftTime.getText().toString().trim();

        // Entry time is formatted as "dd-MM-yyyy 'at' HH:mm", the form that every later step
        // splits on "at" and parses.
        String dateformat = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm").format(Calendar.getInstance().getTime());
        showEntryQrDialog(false, context, "", tokenNumber, vehicleNumber, dateformat, "", "Entry Details", false, null, in, isEntry);

    }


    /**
     * jsonObject carries the pass and vehicle details, and tokenObject carries TokenNumber.
     * entryTime and exitTime keep the strings passed in, unchanged.
     */
    public void PassDialog(final Boolean isExit, Context context, final JSONObject jsonObject, final JSONObject tokenObject, String currentDateTime, final String logoffTimeString) {
        this.entryTime = currentDateTime;
        this.exitTime = logoffTimeString;
        // Builds the pass dialog. The entry half shows the pass details and posts a pass-in
        // transaction; the exit half also prices any time past the pass's validity end and posts a
        // pass-out transaction. Neither half writes a local database row.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_pass_test, null);
        builder.setView(popupView);
        // When the popup setting is "0" the dialog is shown and waits for a button. Any other
        // value clicks the entry or exit button in code, so the flow runs without the user seeing
        // the dialog.
        boolean showPopup = "0".equals(PrefsManager.getStringPref("printer_setting_PopUpDetails"));
        CharSequence passText = "Pass Entry/Exit";
        TextView txtTitle = popupView.findViewById(R.id.txtUpdatetitle);
        txtTitle.setText(passText);
        final TextView tv_receipt = popupView.findViewById(R.id.tv_receipt);
        final TextView txtToken = popupView.findViewById(R.id.tv_token);
        final TextView tv_VehicleNo = popupView.findViewById(R.id.tv_vehicle_no);
        final TextView tv_VehicleType = popupView.findViewById(R.id.tv_vehicle_type1);
        TextView tv_SlotType = popupView.findViewById(R.id.tv_slot_type);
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
        // These four views come straight from the inflated layout, so the duration, out-time and
        // extra-charge rows are hidden or shown by the layout's own text, before any value is set.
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
        // Entry when isExit is false, exit when true. isExit is a Boolean, so null throws on
        // unboxing.
        if (!isExit) {
            tv_SlotType.setVisibility(View.GONE);
            tv_totalHrs.setVisibility(View.GONE);
            tv_TransactionType.setVisibility(View.GONE);
            tv_TransactionId.setVisibility(View.GONE);
            tv_Amount.setVisibility(View.GONE);
            btnprint.setVisibility(View.GONE);
            try {
                btnpassEntry.setVisibility(View.VISIBLE);
                // A pass entry shows the current time as its in time, with the validity dates and
                // pass id from the pass JSON. A missing key throws into the catch, which leaves
                // the later views unset.
                DateFormat dateFormat_firstTime = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm");
                Calendar cal_FirstTime = Calendar.getInstance();
                String firstTime = dateFormat_firstTime.format(cal_FirstTime.getTime());
                tv_InTime.setText(firstTime);
                validityfrom.setText("" + jsonObject.getString("ValidityStart"));
                validitytill.setText("" + jsonObject.getString("ValidityEnd"));
                // The token is shown with the M prefix that marks pass tokens elsewhere, so
                // TokenNumber 17 shows as M17.
                txtToken.setText("M" + tokenObject.getString("TokenNumber"));
                tv_VehicleNo.setText("" + jsonObject.getString("VehicleNo"));
                tv_VehicleType.setText("" + jsonObject.getString("VehicleType"));
                tv_receipt.setText("" + jsonObject.getString("PassIssueId"));
                // Kept so that the pass lookup after a successful upload can find this pass by
                // vehicle number and print its receipt.
                vehicleNumberPrint = jsonObject.getString("VehicleNo");
                String driverName,contactNumber,companyName,contactEmail;
                driverName = jsonObject.getString("Name");
                contactNumber = jsonObject.getString("ContactNumber");
                companyName = jsonObject.getString("CompanyName");
                contactEmail = jsonObject.getString("ContactEmail");
                // Each optional contact field hides its row and its divider when empty, so the
                // dialog lists only what the pass holds.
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
                        tokennum = Integer.parseInt(tokenObject.getString("TokenNumber"));
                        PrefsManager.setPref(GlobalConstant.Pass_Token_Number, tokennum - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new NavigationActivity().refreshHomeFragmentUI();
                    dialog.dismiss();
                }
            });
            // Entry button: records the pass vehicle in the GlobalConstant last-selected fields,
            // marks the upload as IN and posts the pass-in payload when online. No local row is
            // written here, and the dialog is dismissed whether or not the post was made.
            btnpassEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPassExitOrEntry = "Entry";
                    Util.setDefaultCardSetting(false);
                    InOutModel inOutModel = new InOutModel();
                    vehicleNoPS = "";
                    vehicleTypePS = "";
                    inOutModel.setTxnTypeOfPayment("CASH");
                    // A fresh random key becomes the payload's RandomUpdationKey.
                    String randomKey = Util.getRandomID();
                    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm");
                    Calendar cal = Calendar.getInstance();
                    String currentDateTime = dateFormat.format(cal.getTime());
                    transactionType = "IN";
                    try {
                        GlobalConstant.lastSelectedTokenNumber = tokenObject.getString("TokenNumber");
                        GlobalConstant.lastSelectedVehicleType = jsonObject.getString("VehicleType");
                        GlobalConstant.lastSelVehicleNumber = jsonObject.getString("VehicleNo");
                        vehicleType = jsonObject.getString("VehicleType");
                        vehicleN = jsonObject.getString("VehicleNo");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // When offline only a toast appears; nothing is stored for a later upload.
                    if (Util.isConnected(context)) {
                        com.ralretor.tvsepayparking.util.Log.e("checkflow12345", "passdialog calltransactionapi");
                        callTransactionAPI(context, getTrascPassInData(context, tokenObject, jsonObject, currentDateTime, randomKey));
                        dialog.dismiss();
                    } else {
                        Toast.makeText(context, "Network Error, Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });
            // Cancel closes the dialog, clears the payment and card flags and refreshes the home
            // screen.
            textView_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    setDefaultFlag();
                    new NavigationActivity().refreshHomeFragmentUI();
                }
            });
            // The dialog is created after the listeners, so it is set before a programmatic click
            // runs; with the popup off, the click dismisses a dialog that was never shown.
            dialog = builder.create();
            if (showPopup) {
                dialog.show();
            } else {
                btnpassEntry.callOnClick();
            }
        } else {
            tv_SlotType.setVisibility(View.GONE);
            tv_TransactionType.setVisibility(View.GONE);
            tv_TransactionId.setVisibility(View.GONE);
            layoutbtnprint.setVisibility(View.GONE);
            btnpassExit.setVisibility(View.VISIBLE);
            // The pass-out receipt number is the stored counter plus one; getTrascPassOutData
            // increments the counter itself when it builds the payload.
            txnRefNoOut = String.valueOf(PrefsManager.getIntPref(GlobalConstant.RECEIPT_NUMBER) + 1);
            try {
                DateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm");
                Calendar cal2 = Calendar.getInstance();
                String secondTime = dateFormat2.format(cal2.getTime());
                tv_OutTime.setText(secondTime);
                txtToken.setText("" + tokenObject.getString("TokenNumber"));
                tv_VehicleNo.setText("" + jsonObject.getString("VehicleNo"));
                tv_VehicleType.setText("" + jsonObject.getString("VehicleType"));
                // The exit half reads PassValidityStart, PassValidityEnd and InTime, while the
                // entry half read ValidityStart and ValidityEnd, so the two halves expect
                // differently keyed JSON.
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
            PassparkingAmt = 0.0;
            try {
                String fromdate;
                SimpleDateFormat timeInFormat = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm");
                fromdate = jsonObject.getString("PassValidityEnd");
                Date fromValidTime = timeInFormat.parse(fromdate);
                Date currentTime = new Date();
                timeInFormat.format(currentTime);
                // The comparison is inclusive: exiting at the exact validity end costs nothing and
                // shows the zero duration, and only a later exit measures the overstay from the
                // validity end to now.
                if (currentTime.getTime() <= fromValidTime.getTime()) {
                    opDateTime = "0d:00hh:00mm";
                } else {

                    DateFormat dateFormat_firstTime = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm");
                    Calendar cal_FirstTime = Calendar.getInstance();
                    String firstTime = dateFormat_firstTime.format(cal_FirstTime.getTime());
                    opDateTime = Util.printDifference(fromdate, firstTime);
                    billTime = firstTime;
                }

            } catch (Exception e) {
                // A validity end that does not parse leaves the duration empty and billTime null,
                // so no charge is computed.
                e.printStackTrace();
                opDateTime = "";
            }
            if (billTime != null) {
                try {
                    // A negative result is the pass charge's failure marker. The toast asks for a
                    // tariff update, and the method returns before the exit dialog is created.
                    if (calculatePassTotalBill(context, billTime, jsonObject) < 0) {
                        Toast.makeText(context, "Please update Tariff and try again", Toast.LENGTH_SHORT).show();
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
            // Shows 0 for a pass still within validity, otherwise the overstay charge rounded to
            // two decimals.
            tv_Amount.setText("Rs. "+Util.round(String.valueOf(PassparkingAmt),2));
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm");
            Calendar cal = Calendar.getInstance();
            currentDateTime = dateFormat.format(cal.getTime());
            textView_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    setDefaultFlag();
                    new NavigationActivity().refreshHomeFragmentUI();
                }
            });
            // Exit button: sets the fields the upload listener reads, marks the upload OUT and
            // posts the pass-out payload when online. Building that payload also increments
            // RECEIPT_NUMBER.
            btnpassExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        vehicleType = jsonObject.getString("VehicleType");
                        vehicleN = jsonObject.getString("VehicleNo");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isPassExitOrEntry = "Exit";
                    transactionType = "OUT";
                    if (Util.isConnected(context)) {
                        com.ralretor.tvsepayparking.util.Log.e("checkflow12345", "passexit passdialog calltransactionapi");
                        callTransactionAPI(context, getTrascPassOutData(context, tokenObject, jsonObject, txnTypeOfPayment));
                    } else {
                        Toast.makeText(context, "Network Error, Please try again", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });

            // With the popup setting the dialog is shown; otherwise the exit runs at once through
            // a programmatic click.
            dialog = builder.create();
            if (showPopup) {
                dialog.show();
            } else {
                btnpassExit.callOnClick();
            }
        }
    }

    public void callPassRegistrationdialog(Context context, InOutModel inOutModel) {

        if (!isAutoTimeZoneEnabled(context)) {
            return;

        }
        tokenNumber = inOutModel.getTokenNum();
        vehicleNumber = inOutModel.getVehicleNumber();
        String checkInDate = inOutModel.getDateStrIn();
        String checkOutDate = inOutModel.getDateStrOut();
         String shiftName = EntryExitFragment.txtshiftTime.getText().toString().trim();
         DateFormat calenderdateFormat = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm");
         Calendar calender = Calendar.getInstance();
         String currentDate = calenderdateFormat.format(calender.getTime());
    }

    /**
     * Stores a new entry row, then lowers the vehicle type's free capacity by one, advances its
     * token counter, posts the entry when online and prints the entry receipt. Pass entries store
     * an M token and skip printing, and card entries return after the home refresh, before
     * printing. In single-receipt mode the row is stored as OUT with the plan cost and payable
     * amount, because the whole charge is taken at entry.
     */
    private void insertVehicleEntryData(Context context, InOutModel inOutModel, String dateStrIn, String txnData, boolean isPass) {
        String distributorId = PrefsManager.getStringPref("Distributor_id");
        int parkingZoneId = PrefsManager.getIntPref("PARKING_ZONE_ID");
        int parkingAreaId = PrefsManager.getIntPref("PARKING_AREA_ID");
        String planId = PrefsManager.getStringPref("plan_id");
        Log.d("lklklk ", inOutModel.getSelectedPSlot());
        parkingSlot = inOutModel.getSelectedPSlot();
        String stationCode = PrefsManager.getStringPref("STATION_CODE");
        String receiptNumber = PrefsManager.getStringPref("CURRENT_RECEIPT_NUMBER");
        // Whitespace is removed from the vehicle number before storing, so "AB 12 CD 3456" is
        // stored as "AB12CD3456".
        String vehicleNumber = inOutModel.getVehicleNumber().replaceAll("\\s+", "");

        // Payable and return amounts start at zero; outside single-receipt mode they stay zero and
        // are stored that way.
        ParkingPaymentFragment.payableAmt = 0.0D;
        ParkingPaymentFragment.returnAmount = 0.0D;

        String shiftTime = inOutModel.getShift();
        vehicleType = inOutModel.getVehicleType();
        new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm").format(Calendar.getInstance().getTime());

        boolean isSingleReceiptMode = PrefsManager.getBooleanPref("SINGLE_RECEIPT_MODE");
        String paymentType = "";
        // Single receipt: parkingAmt becomes the first plan cost for the vehicle type and slot (-1
        // when there is none), and calculateAmountWithAdvance sets payableAmt and returnAmount
        // from the advance without changing the cost.
        if (isSingleReceiptMode) {
            parkingAmt = getSingleReceiptAmount(context, inOutModel);
            parkingAmt = calculateAmountWithAdvance(context, parkingAmt);
        }

        String posSerialNo = Util.getSerialNo(context);
        // In single-receipt mode the stored payment type comes from the entry screen's field;
        // otherwise it comes from the model.
        if (isSingleReceiptMode) {
            paymentType = EntryExitFragment.edtPaymentMode.getText().toString();
        } else {
            paymentType = inOutModel.getTxnTypeOfPayment();
        }
        // These values are read from EntryExitFragment's static views, so that screen must be set
        // up; empty fields are stored as empty strings.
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

        // Free capacity is read before the insert and written back as one less after it.
        int capacity = getAvailableCount(context, inOutModel.getVehicleType());
        boolean isOnline = Util.isConnected(context);
        // There are three row shapes: a pass row with token "M" + model token and type IN; a
        // single-receipt row with type OUT and the payable and parking amounts cast to int (49.99
        // is stored as 49); and a normal IN row with the exit fields empty. Non-pass tokens are
        // the slot's first letter plus the tokenNumber field, so slot "General" with token "00012"
        // gives "G00012".
        if (isPass) {
            DataBaseConnection.getDataBaseInstance(context).insertInVehicleData(distributorId, parkingZoneId, parkingAreaId, planId, inOutModel.getVehicleType(), parkingSlot, receiptNumber, "M" + inOutModel.getTokenNum(), vehicleNumber, shiftTime, dateStrIn, "", "", "", "", "", "", "", "", posSerialNo, paymentType, "", txnData, isOnline, "IN", stationCode, edtAdvancePaymentAmount, customerName, mobileNumber, remark, email, username2, contactnumber2, email2, receipttype, String.valueOf(ParkingPaymentFragment.parkingAmt), String.valueOf(ParkingPaymentFragment.payableAmt), String.valueOf(ParkingPaymentFragment.returnAmount), PrefsManager.getStringPref("CURRENT_RECEIPT_NUMBER"), String.valueOf(parkingAmt), String.valueOf(parkingAmt));
        } else {
            if (isSingleReceiptMode) {
                DataBaseConnection.getDataBaseInstance(context).insertInVehicleData(distributorId, parkingZoneId, parkingAreaId, planId, inOutModel.getVehicleType(), parkingSlot, receiptNumber, parkingSlot.substring(0, 1) + tokenNumber, vehicleNumber, shiftTime, dateStrIn, "", "", String.valueOf((int) ParkingPaymentFragment.payableAmt), String.valueOf((int) ParkingPaymentFragment.parkingAmt), "", "", "", "", posSerialNo, paymentType, "", txnData, isOnline, "OUT", stationCode, edtAdvancePaymentAmount, customerName, mobileNumber, remark, email, username2, contactnumber2, email2, receipttype, String.valueOf(ParkingPaymentFragment.parkingAmt), String.valueOf(ParkingPaymentFragment.payableAmt), String.valueOf(ParkingPaymentFragment.returnAmount), PrefsManager.getStringPref("CURRENT_RECEIPT_NUMBER"), String.valueOf(ParkingPaymentFragment.payableAmt), String.valueOf(ParkingPaymentFragment.payableAmt));
            } else {
                DataBaseConnection.getDataBaseInstance(context).insertInVehicleData(distributorId, parkingZoneId, parkingAreaId, planId, inOutModel.getVehicleType(), parkingSlot, receiptNumber, parkingSlot.substring(0, 1) + tokenNumber, vehicleNumber, shiftTime, dateStrIn, "", "", "", "", "", "", "", "", posSerialNo, paymentType, "", txnData, isOnline, "IN", stationCode, edtAdvancePaymentAmount, customerName, mobileNumber, remark, email, username2, contactnumber2, email2, receipttype, String.valueOf(ParkingPaymentFragment.parkingAmt), String.valueOf(ParkingPaymentFragment.payableAmt), String.valueOf(ParkingPaymentFragment.returnAmount), PrefsManager.getStringPref("CURRENT_RECEIPT_NUMBER"), String.valueOf(ParkingPaymentFragment.payableAmt), String.valueOf(ParkingPaymentFragment.payableAmt));

            }
        }
        DataBaseConnection.getDataBaseInstance(context);
        // A copy of the database is taken after the insert and before the capacity and token
        // counters change.
        DataBaseHandler.copyDatabase(context, "CMRL");
        DataBaseConnection.getDataBaseInstance(context).updateVehicleCapacity(inOutModel.getVehicleType(), capacity - 1);
        // Advances the per-type token counter using vehicleType, which was taken from the model
        // above.
        updateTokenNumber();
        // The server call happens only when connected at this point. The row's online flag was
        // captured earlier, before the insert. The reply marks vehicleN's record uploaded.
        vehicleN = vehicleNumber;
        // Single-receipt entries are uploaded as OUT and others as IN, matching the row type
        // stored above.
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
        // A card payment ends here: the payment type is cleared and the home screen refreshed, so
        // this path prints no receipt.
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
        // Setting bloop false makes the print thread run its job once.
        bloop = false;
        if (!isPass) {  //if pass is not selected
            try {
                // Printers are tried in a fixed order: the Printer thread when a Printer exists
                // and no print thread is running, then PrintService.pl in state 3, then the print
                // manager with status 0, then the ServiceManager printer. The receipt uses the
                // same slot-letter token that was stored.
                if (!bthreadrunning && mPrinter != null) {
                    new EntryPrintThread(context, parkingSlot.substring(0, 1) + tokenNumber, vehicleNumber, dateStrIn.replace("at", ""), inOutModel.getVehicleType(), inOutModel).start();
                } else if (PrintService.pl != null && PrintService.pl.getState() == 3) {
                    Util.InPrintReceiptUtil(context, parkingSlot.substring(0, 1) + tokenNumber, vehicleNumber, dateStrIn.replace("at", ""), inOutModel.getVehicleType(), false, "Bluetooth", 0, mPrinter, devPrn, mPrintManager, inOutModel.getAdvancePay(), inOutModel.getPaymode(), inOutModel.getUsername(), inOutModel.getContactnumber(), inOutModel.getRemarks(), inOutModel.getEmail(), inOutModel.getUsername2(), inOutModel.getContactnumber2(), inOutModel.getEmail2());
                } else if (mPrintManager != null && UrovoPrinterStatus == 0) {
                    Util.InPrintReceiptUtil(context, parkingSlot.substring(0, 1) + tokenNumber, vehicleNumber, dateStrIn.replace("at", ""), inOutModel.getVehicleType(), false, "i9100", 0, mPrinter, devPrn, mPrintManager, inOutModel.getAdvancePay(), inOutModel.getPaymode(), inOutModel.getUsername(), inOutModel.getContactnumber(), inOutModel.getRemarks(), inOutModel.getEmail(), inOutModel.getUsername2(), inOutModel.getContactnumber2(), inOutModel.getEmail2());
                } else if (ServiceManager.getInstence().getPrinter() != null) {
                    Util.InPrintReceiptUtil(context, parkingSlot.substring(0, 1) + tokenNumber, vehicleNumber, dateStrIn.replace("at", ""), inOutModel.getVehicleType(), false, "SmartPeak", 0, mPrinter, devPrn, mPrintManager, inOutModel.getAdvancePay(), inOutModel.getPaymode(), inOutModel.getUsername(), inOutModel.getContactnumber(), inOutModel.getRemarks(), inOutModel.getEmail(), inOutModel.getUsername2(), inOutModel.getContactnumber2(), inOutModel.getEmail2());
                } else {
                    Toast.makeText(context, "Printer is not available", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prints the pass receipt for the matched customer and pass, trying the printers in the same
     * order as the entry receipt. When none is ready nothing happens and no message appears.
     * isPassExitOrEntry, entryTime and exitTime are read from the instance at print time.
     */
    private void printPassReceipt(CustomerOverview customerOverview, Pass pass, Context context) {
        try {
            mPrintManager = PrinterProviderImpl.getInstance(context);
            mPrintManager.initPrint();
            UrovoPrinterStatus = mPrintManager.getStatus();
            bloop = false;
            if (!bthreadrunning && mPrinter != null) {
                new PassPrintThread(context, customerOverview, pass).start();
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
     * Picks the 3066 printer class when Build.MODEL contains "3066" and the other printer class
     * otherwise, and keeps the result in devPrn for the Util print calls.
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
     * Stores a complete OUT row for a card exit that has no stored entry row. Times, amounts and
     * the receipt number come from the model, and the customer and driver fields from the entry
     * screen. Free capacity then rises by one and the token counter advances; unless the payment
     * type was "CMRL CARD", the user is asked whether to print.
     */
    private void insertVehicleExitDataForCard(Context context, InOutModel inOutModel, String dateStrOut, String txnData) {
        createAclasDevices(context);
        // The Printer is created on its own thread, so it may still be null when the print prompt
        // is answered.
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
        String posSerialNo = Util.getSerialNo(context);
        String paymentType = inOutModel.getTxnTypeOfPayment();
        // The out receipt number is the counter plus one; this method does not increment the
        // counter.
        String outReceiptNumber = String.valueOf(PrefsManager.getIntPref(GlobalConstant.RECEIPT_NUMBER) + 1);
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
        String receiptType = instance.receipttype;
        String parkingAmtStr = String.valueOf(ParkingPaymentFragment.parkingAmt);
        String payableAmtStr = String.valueOf(ParkingPaymentFragment.payableAmt);
        String returnAmountStr = String.valueOf(ParkingPaymentFragment.returnAmount);
        String currentReceiptNumber = PrefsManager.getStringPref("CURRENT_RECEIPT_NUMBER");
        String parkingAmtRecord = String.valueOf(ParkingPaymentFragment.parkingAmt);
        String parkingAmtTotal = String.valueOf(ParkingPaymentFragment.parkingAmt);
        int capacity = getAvailableCount(context, inOutModel.getVehicleType());
        boolean isOnline = Util.isConnected(context);
        // Numeric vehicle types such as "4" are mapped to their names, such as "Four Wheeler", so
        // the row and the token counter use the named form; any other value passes through
        // unchanged.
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
        DataBaseConnection.getDataBaseInstance(context).insertInVehicleData(distributorId, parkingZoneId, parkingAreaId, planId, vehicleType, selectedSlotType, receiptNumber, tokenNumber, vehicleNumber, shiftTime, dateStrIn, dateStrOut, totalParkedDurationOut, parkingAmt, parkingAmt2, "0", "0", "0", "0", posSerialNo, paymentType, outReceiptNumber, txnData, isOnline, "OUT",
                stationCode, edtAdvancePaymentAmount, txtCustomerName, txtMobileNumber, txtRemark, txtEmailID, txtDriverName, txtDriverContact, txtDriverEmailID,  receiptType, parkingAmtStr, payableAmtStr, returnAmountStr, currentReceiptNumber, parkingAmtRecord, parkingAmtTotal);
        DataBaseConnection.getDataBaseInstance(context);
        DataBaseHandler.copyDatabase(context, "CMRL");
        // Capacity is raised under the model's original vehicle type string, not the mapped name.
        DataBaseConnection.getDataBaseInstance(context).updateVehicleCapacity(inOutModel.getVehicleType(), capacity + 1);
        updateTokenNumber();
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
        // Yes prints only through the Printer thread or PrintService.pl; otherwise a toast reports
        // that no printer is available.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert")
                .setMessage("Print Receipt? ")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int id) {
                        bloop = false;
                        if (!bthreadrunning && mPrinter != null) {
                            new EntryPrintThread(context, selectedSlotType.substring(0, 1) + tokenNumber, vehicleNumber, dateStrIn.replace("at", ""), inOutModel.getVehicleType(), inOutModel).start();
                        } else if (PrintService.pl != null && PrintService.pl.getState() == 3) {
                            Util.InPrintReceiptUtil(context, selectedSlotType.substring(0, 1) + tokenNumber, vehicleNumber, dateStrIn.replace("at", ""), inOutModel.getVehicleType(), false, "Bluetooth", 0, mPrinter, devPrn, mPrintManager, "", "", "", "", "", "", "", "", "");
                        } else {
                            Toast.makeText(context, "Printer is not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int id) {
                        di.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Starts an exit for a stored entry: it measures the stay up to now, fixes the out receipt
     * number and token, and then either closes the row directly in single-receipt mode, where the
     * charge was taken at entry, or opens the exit dialog. isPrint is passed as hideBankCard and
     * isPass as the pass-exit flag, and keepVehicleNumber keeps the vehicleNumber already set. Any
     * exception is printed and the exit stops.
     */
    public void processVehicleExit(Context context, InOutModel inOutModel, boolean exitFlag, boolean keepVehicleNumber, String txnData, boolean isPrint, String printData, boolean isPass) {
        try {
            // Logs the calling stack under ParamDebugOutPrint to show which path started this
            // exit.
            com.ralretor.tvsepayparking.util.Log.d("ParamDebugOutPrint", Log.getStackTraceString(new Exception()));
            boolean isSingleReceiptMode = PrefsManager.getBooleanPref("SINGLE_RECEIPT_MODE");
            try {
                mPrintManager = PrinterProviderImpl.getInstance(context);
                mPrintManager.initPrint();
                UrovoPrinterStatus = mPrintManager.getStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The model is kept in GlobalConstant so the card and payment steps can resume the
            // same exit.
            if (inOutModel != null) {
                GlobalConstant.IN_OUT_MODEL_PAYMENT = inOutModel;
            }
            if (!isAutoTimeZoneEnabled(context)) {
                return;
            }
            if (!keepVehicleNumber) {
                vehicleNumber = inOutModel.getVehicleNumber();
            }
            EntryExitFragment.txtshiftTime.getText().toString().trim();
            String dateStrOut = "";
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm");
            Calendar calendar = Calendar.getInstance();
            dateStrOut = dateFormat.format(calendar.getTime());
            // The stay runs from the model's start time to now, both in the "dd-MM-yyyy 'at'
            // HH:mm" form.
            totalParkedDurationOut = Util.printDifference(inOutModel.getStartTime(), dateStrOut);
            txnRefNoOut = String.valueOf(PrefsManager.getIntPref(GlobalConstant.RECEIPT_NUMBER) + 1);
            tokenNumber = inOutModel.getTokenNum();
            slotType = inOutModel.getSelectedPSlot();
            // Single receipt: the row is closed at once, a success toast is shown and the home
            // screen is refreshed, with no exit dialog.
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

    /**
     * Closes a stored row as OUT. It computes the duration, picks the payment method and
     * transaction reference, writes the exit fields, raises the free capacity by one and
     * increments RECEIPT_NUMBER. For card payments, remarks carries the card data as
     * "MODE#ID#RRN".
     */
    public void updateVehicleOutTime(Context context, InOutModel model, String time, String remarks) {
        // calculateCharges sets the duration and zero tax totals; its "CASH" method is replaced on
        // the next line.
        calculateCharges(model);

        paymentMethodOut = txnTypeOfPayment;
        vehicleType = model.getVehicleType();
        parkingSlot = model.getSelectedPSlot();
        // A recorded cash-card transaction type overrides the selected payment mode.
        if (!GlobalConstant.cashCardTransaction.isEmpty()) {
            paymentMethodOut = GlobalConstant.cashCardTransaction;
        }
        // For EMV, SWIPE or TOUCH, remarks "EMV#123#456" gives method EMV and reference "123#456",
        // and remarks without '#' leave the previous reference in place. Any other method uses the
        // next receipt number as the reference.
        if (paymentMethodOut.equalsIgnoreCase("EMV") || paymentMethodOut.equalsIgnoreCase("SWIPE") || paymentMethodOut.equalsIgnoreCase("TOUCH")

        ) {
            if (remarks != null && remarks.length() > 0 && remarks.contains("#")) {
                transactionRef = remarks.split("#")[1] + "#" + remarks.split("#")[2];
                paymentMethodOut = remarks.split("#")[0];
            }
        } else {
            transactionRef = String.valueOf(PrefsManager.getIntPref(GlobalConstant.RECEIPT_NUMBER) + 1);
        }

        // Free capacity is read before the update and written back as one more.
        int maxCapacity = getAvailableCount(context, model.getVehicleType());


        Log.d("che213", model.getTokenNum());
        Log.d("mmmmnnmn", isRegular.toString());
        Log.d("mmmmnnmn", tokenType);
        // Regular exits are stored under the globally selected token with tariff "Regular"; other
        // exits under the model's token with the current tokenType.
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
        DataBaseHandler dbback = DataBaseConnection.getDataBaseInstance(context);
        dbback.copyDatabase(context, "CMRL");
        DataBaseConnection.getDataBaseInstance(context).updateVehicleCapacity(model.getVehicleType(), maxCapacity + 1);
        // The counter is incremented after the write, so txnRefNoOut, computed earlier as counter
        // plus one, is the number this exit used.
        PrefsManager.setPref(GlobalConstant.RECEIPT_NUMBER, PrefsManager.getIntPref(GlobalConstant.RECEIPT_NUMBER) + 1);
    }

    /**
     * Updates an existing row, found by its row id, with a card exit's data. The model supplies
     * times, amounts and receipt number, and the entry screen supplies the customer and driver
     * fields; empty screen fields are stored as a single space, and an empty advance as "0". The
     * token written is the tokenNumber field, not the model's token. Afterwards free capacity
     * rises by one and RECEIPT_NUMBER is incremented.
     */
    public void updateVehicleOutForCARD(Context context, InOutModel model, String time, String remarks) {
        String distributorId = PrefsManager.getStringPref("Distributor_id");
        int zoneID = PrefsManager.getIntPref("PARKING_ZONE_ID");
        int areaID = PrefsManager.getIntPref("PARKING_AREA_ID");
        String planId = PrefsManager.getStringPref("plan_id");

        parkingSlot = model.getSelectedPSlot();
        String stationCode = PrefsManager.getStringPref("STATION_CODE");
        String receiptNumber = model.getReceiptNumber();
        String vNum = model.getVehicleNumber().replaceAll("\\s+", "");
        String shiftName = EntryExitFragment.txtshiftTime.getText().toString().trim();
        vehicleType = model.getVehicleType();
        String arrivalTime = model.getDateStrIn();
        String totalParkedDuration = model.getTotalParkedDurationOut();
        String totalAmount = model.getParkingAmt();
        String collectedAmount = model.getParkingAmt();
        String posSerialNo = Util.getSerialNo(context);
        String modeOfPayment = model.getTxnTypeOfPayment();
        // Next receipt number, the counter plus one; the counter itself is bumped at the end of
        // the method.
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

        // Numeric vehicle types are mapped to names here in the same way as in
        // insertVehicleExitDataForCard.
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

        DataBaseConnection.getDataBaseInstance(context).updateOUTVehicleDataCard(model.getRowID(), distributorId, zoneID, areaID,
                planId, vehicleType, selectedPSlot, receiptNumber, this.tokenNumber, vNum, shiftName,
                arrivalTime, time, totalParkedDuration,
                totalAmount, collectedAmount, "0", "0", "0", "0", posSerialNo, modeOfPayment, receiptNo,
                remarks, internetStatus, "OUT", stationCode, edtAdvancePaymentAmount, customerName,
                mobileNumber, remark, email, username2, contactnumber2, email2, receipttype, String.valueOf(parkingAmt),
                String.valueOf(payableAmt), String.valueOf(returnAmount));

        // Capacity is read after the row update and written back as one more, under the model's
        // original type string.
        int maxCapacity = getAvailableCount(context, model.getVehicleType());
        DataBaseHandler dbback = DataBaseConnection.getDataBaseInstance(context);
        dbback.copyDatabase(context, "CMRL");
        DataBaseConnection.getDataBaseInstance(context).updateVehicleCapacity(model.getVehicleType(), maxCapacity + 1);
        PrefsManager.setPref(GlobalConstant.RECEIPT_NUMBER, PrefsManager.getIntPref(GlobalConstant.RECEIPT_NUMBER) + 1);

    }

    /**
     * Shows the entry details with a payment QR, or runs the entry straight away when the popup
     * setting is not "0". It copies the customer, driver, advance and payment mode from the entry
     * screen into the dialog, hides the entry screen's header views while open, and leaves the
     * store, upload and print to processEntry. context must be an Activity because the location
     * request casts it.
     */
    public void showEntryQrDialog(boolean menuFlag, Context context, String weblink, String tokenNo, String vehicleNum, String dateStrIn, String payeeVPA, String title, boolean Moving, String parkingcharges, InOutModel inOutModel, boolean isPass) {
        // The location callback stores latitude and longitude in CURRENT_LAT and CURRENT_LNG,
        // which the transaction payloads send.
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
        boolean showPopup = "0".equals(PrefsManager.getStringPref("printer_setting_PopUpDetails"));
        createAclasDevices(context);
        // The Printer is built on a separate thread and may still be null when processEntry runs.
        new Thread() {
            @Override()
            public void run() {
                mPrinter = new Printer(context);
            }
        }.start();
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

        // With advance payment enabled, the advance-pay block is shown in place of the plain
        // customer block.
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
        TextView textDriverName = dialogView.findViewById(R.id.EditCustomerName2);
        TextView textEditMobileNumber = dialogView.findViewById(R.id.EditTextMobileNumber);
        TextView textDriverContact = dialogView.findViewById(R.id.EditTextMobileNumber2);
        TextView textEditEmailID = dialogView.findViewById(R.id.EditTextEmailID);
        TextView textDriverEmail = dialogView.findViewById(R.id.EditTextEmailID2);
        TextView textEditRemarkID = dialogView.findViewById(R.id.EditRemark);
        TextView textEditPaymentMode = dialogView.findViewById(R.id.txtPaymentMode);
        TextView textAdvancePaymentAmount = dialogView.findViewById(R.id.txtAdvancePaymentAmount);

        String edtAdvancePaymentAmount = EntryExitFragment.edtAdvancePaymentAmount.getText().toString();
        String EditCustomerName = EntryExitFragment.EditCustomerName.getText().toString();
        String driverName = EntryExitFragment.EditDriverName.getText().toString();
        String EditTextMobileNumber = EntryExitFragment.EditTextMobileNumber.getText().toString();
        String contactnumber = EntryExitFragment.EditDriverContact.getText().toString();
        String EditTextEmailID = EntryExitFragment.EditTextEmailID.getText().toString();
        String emailid = EntryExitFragment.EditDriverEmail.getText().toString();
        EntryExitFragment.EditPayableAmount.getText().toString();
        String EditRemark = EntryExitFragment.EditRemark.getText().toString();
        String paymentmode = EntryExitFragment.edtPaymentMode.getText().toString();

        textAdvancePaymentAmount.setText(edtAdvancePaymentAmount);
        // Blank values are normalised: the advance becomes "0", name, driver name and remark a
        // single space, and contact numbers and emails an empty string.
        if (textAdvancePaymentAmount.getText().toString().trim().isEmpty()) {
            textAdvancePaymentAmount.setText("0");
        }
        textEditCustomerName.setText(EditCustomerName);
        if (textEditCustomerName.getText().toString().trim().isEmpty()) {
            textEditCustomerName.setText(" ");
        }
        textDriverName.setText(driverName);
        if (textDriverName.getText().toString().trim().isEmpty()) {
            textDriverName.setText(" ");
        }
        textEditMobileNumber.setText(EditTextMobileNumber);
        if (textEditMobileNumber.getText().toString().trim().isEmpty()) {
            textEditMobileNumber.setText("");
        }
        textDriverContact.setText(contactnumber);
        if (textDriverContact.getText().toString().trim().isEmpty()) {
            textDriverContact.setText("");
        }
        textEditEmailID.setText(EditTextEmailID);
        if (textEditEmailID.getText().toString().trim().isEmpty()) {
            textEditEmailID.setText("");
        }
        textDriverEmail.setText(emailid);
        if (textDriverEmail.getText().toString().trim().isEmpty()) {
            textDriverEmail.setText("");
        }
        textEditRemarkID.setText(EditRemark);
        if (textEditRemarkID.getText().toString().trim().isEmpty()) {
            textEditRemarkID.setText(" ");
        }
        textEditPaymentMode.setText(paymentmode);
        // Only the exact text "CASH" hides the QR; any other payment mode, including an empty one,
        // shows it.
        if (paymentmode.equals("CASH")) {
            qrCodeImageView.setVisibility(View.GONE);
        } else {
            qrCodeImageView.setVisibility(View.VISIBLE);
        }

        idTvInn.setText("" + dateStrIn);

        // A pass entry gets an "M" prefix and hides the payment views. Otherwise the token is the
        // first character of the selected slot plus tokenNo, so that slot must be non-empty. For
        // example, slot "A3" with tokenNo "17" gives "A17".
        if (isPass) {
            textToken.setText("Token No : M" + tokenNo);
            textEditPaymentMode.setVisibility(View.GONE);
            textAdvancePaymentAmount.setVisibility(View.GONE);
            AdvancePayment.setVisibility(View.GONE);
            customized_Advance_pay_Details.setVisibility(View.GONE);
            btnpay.setText("Pass Entry");
            this.isPassExitOrEntry = "Entry";
        } else {
            btnpay.setText("Print");
            textToken.setText(inOutModel.getSelectedPSlot().substring(0, 1) + tokenNo);
        }

        textVno.setText("" + vehicleNum.trim());
        textVtype.setText("" + inOutModel.getVehicleType());
        // The gate number comes from the OperatorGateNo preference.
        textgateno.setText("" + PrefsManager.getStringPref("OperatorGateNo"));

        // During a card entry the button reads "Ok" instead of "Print".
        if (GlobalConstant.IN_CARD_STATUS) {
            btnpay.setText("Ok");
        }

        boolean isOnline = Util.isConnected(context);
        // Online, the UPI account and merchant name come from the entry screen's statics; offline,
        // they come from the local database.
        if (isOnline) {
            pspAccount = EntryExitFragment.pspAccount;
            beneficiaryName = EntryExitFragment.merchantName;
        } else {
            DataBaseHandler dbHandler = new DataBaseHandler(context);
            dbHandler.getReadableDatabase();
            beneficiaryName = dbHandler.getMerchantt();
            pspAccount = dbHandler.getUPI();
        }
        // The QR encodes a UPI payment string for the advance amount rounded to two decimals. It
        // is generated even when the QR view is hidden for cash.
        String upiURL = "upi://pay?pa=" + pspAccount + "&pn=" + beneficiaryName + "&am=" + Util.round(edtAdvancePaymentAmount, 2) + "&cu=INR&tn=" + "Payment for XYZ";
        generateAndDisplayQRCode(upiURL);

        dialog = dialogBuilder.create();
        // Print runs processEntry and closes the dialog.
        btnpay.setOnClickListener(vprint -> {

            Log.d("ContentValues", "Dxl: called543");
            processEntry(context, inOutModel, dateStrIn, isPass, paymentmode);
            dialog.dismiss();

        });
        // Back only restores the entry screen and closes the dialog; flags already set for this
        // entry are kept.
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

        // Cancel also clears the payment and card flags through setDefaultFlag and refreshes the
        // home screen.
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


        dialog.setCancelable(false);
        if (showPopup) {
            dialog.show();  // Popup: wait for user action (e.g. print)
        } else {
            Log.d("ContentValues", "Dxl12: " + paymentmode);
            // Without the popup the entry is processed immediately and the dialog is never shown.
            processEntry(context, inOutModel, dateStrIn, isPass, paymentmode);
        }
    }

    /**
     * Completes an entry. It refreshes the entry screen's token, triggers the gate, and stores and
     * uploads the row unless a card flow owns the entry; it then resets payment state, updates the
     * upload counter, restores the header views and clears every entry field.
     */
    private void processEntry(Context context, InOutModel inOutModel,
                              String dateStrIn, boolean isPass, String paymentmode) {

        EntryExitFragment.getTokenNumber(context, true);
        // Sends the gate-control post on a background thread; the entry continues without waiting
        // for it.
        openSend();

        // In single-receipt mode the next receipt number is stored as CURRENT_RECEIPT_NUMBER. No
        // plan id ("") or -1 leaves the stored plan_id unchanged.
        if (PrefsManager.getBooleanPref("SINGLE_RECEIPT_MODE")) {

            int receiptNumber = Util.getNextReceiptNumber();

            Log.d("ContentValues", "receipt987: " + receiptNumber);
            PrefsManager.setPref("CURRENT_RECEIPT_NUMBER", String.valueOf(receiptNumber));
            // The plan id is looked up the same way as the single-receipt amount: the first plan
            // row for the vehicle type and slot.
            String planId = getSingleReceiptPlanId(context, inOutModel);
            int planIdInt = planId.isEmpty() ? -1 : Integer.parseInt(planId);

            if (planIdInt != -1) {
                PrefsManager.setPref("plan_id", planId);
            }
        }

        // Card entries, marked by IN_CARD_STATUS or a "CMRL CARD" payment type, are stored by the
        // card flow, so nothing is inserted or uploaded here.
        if (GlobalConstant.IN_CARD_STATUS
                || txnTypeOfPayment.equalsIgnoreCase("CMRL CARD")) {
        } else {
            Util.setDefaultCardSetting(false);
            vehicleNoPS = "";
            vehicleTypePS = "";
            // The model takes the payment mode shown in the dialog, and the new random key becomes
            // both the row's transaction data and the payload's RandomUpdationKey.
            inOutModel.setTxnTypeOfPayment(paymentmode);
            String randomKey = Util.getRandomID();
            // These globals are what the upload listener's failure branch uses to mark the row not
            // uploaded.
            GlobalConstant.lastSelectedTokenNumber = inOutModel.getTokenNum();
            GlobalConstant.lastSelectedVehicleType = inOutModel.getVehicleType();
            GlobalConstant.lastSelVehicleNumber = inOutModel.getVehicleNumber();
            transactionType = "IN";
            selectedPSlot = inOutModel.getSelectedPSlot();

            Log.d("ContentValues", "processEntry: calleddb897");
            insertVehicleEntryData(context, inOutModel, dateStrIn, randomKey, isPass);

            // Offline entries are flagged as not uploaded so the upload counter includes them.
            if (!Util.isConnected(context)) {
                updateUploadFlagStatus(context, inOutModel.getVehicleType(), inOutModel.getVehicleNumber(), false);
            }
        }

        Log.d("ContentValues", "checkpaymenttype: called 2006");
        // The payment mode is read again from the entry screen before its fields are cleared
        // below.
        txnTypeOfPayment = EntryExitFragment.edtPaymentMode.getText().toString();
        Util.setDefaultCardSetting(false);
        GlobalConstant.LAST_SELECTED_PAYMENT_TYPE = "";

        showUploadCounter(context);
        EntryExitFragment.textViewNameHeader.setVisibility(View.VISIBLE);
        EntryExitFragment.textToken.setVisibility(View.VISIBLE);
        EntryExitFragment.tvgateHeaderName.setVisibility(View.VISIBLE);

        clearEntryFields();
    }

    /**
     * Empties every entry-screen input, including the vehicle number parts, and re-enables the In
     * button for the next vehicle.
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

    /**
     * Builds the exit dialog. It prices the stay, lets the operator choose the tariff (general,
     * regular, fixed), a lost receipt, the amount and the payment mode, and on the print button
     * closes the row, uploads it and offers a receipt. When the popup setting is not "0" the print
     * button is clicked at once with the defaults. A card exit flagged in GlobalConstant is
     * completed before the dialog is created, and nothing is shown when tariff pricing fails.
     */
    public void showExitDialog(boolean fromNLPApp, Context context,
                               String strReceiptNoOut, String strTokenNumberOut, String strVehicleNoOut,
                               String dateStrOut, String txnData, String title,
                               boolean hideBankCard, String printData,
                               InOutModel inOutModelTemp, boolean isPassExit) {


        // Call getCurrentLocation()
        LocationHelper.getCurrentLocation((Activity) context, new LocationHelper.LocationCallback() {
            @Override
            public void onLocationReceived(double latitude, double longitude) {
                PrefsManager.setPref("CURRENT_LAT", String.valueOf(latitude));
                PrefsManager.setPref("CURRENT_LNG", String.valueOf(longitude));
                com.ralretor.tvsepayparking.util.Log.d("LOCATION_RESULT", "Lat=" + latitude + " Lng=" + longitude);

            }
            @Override
            public void onError(String message) {
                com.ralretor.tvsepayparking.util.Log.e("LOCATION_RESULT", message);
            }
        });


        Log.d("inside333", "Nlp: "+strTokenNumberOut);

        // Picks the printer class by model; the Printer itself is created on a background thread
        // below.
        createAclasDevices(context);

        new Thread() {
            @Override
            public void run() {
                mPrinter = new Printer(context);

            }
        }.start();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = inflater.inflate(R.layout.general_exit_detail_qr, null);
        builder.setView(dialogLayout);

        // Whether the exit details popup is shown before saving
        String popupSetting = PrefsManager.getStringPref("printer_setting_PopUpDetails");

        // "0" shows the dialog; any other value runs the print button's handler straight away.
        boolean showPopup = "0".equals(popupSetting);
        Log.d(ContentValues.TAG, "Nlp432: called "+showPopup);

        // Initialize UI components
        TextView usernameOut = dialogLayout.findViewById(R.id.username);
        TextView contactNoOut = dialogLayout.findViewById(R.id.contactno);
        TextView remarksout = dialogLayout.findViewById(R.id.remarks);
        TextView advancepayout = dialogLayout.findViewById(R.id.advancepay);
        qrCodeImageViewout = dialogLayout.findViewById(R.id.qrCodeImageViewout);
        TextView txtUpdatetitle = dialogLayout.findViewById(R.id.txtUpdatetitle);
        TextView tv_receipt = dialogLayout.findViewById(R.id.tv_receipt);
        TextView tv_token = dialogLayout.findViewById(R.id.tv_token);
        TextView tv_vehicle_no = dialogLayout.findViewById(R.id.tv_vehicle_no);
        TextView tv_slot_type = dialogLayout.findViewById(R.id.tv_slot_type);
        TextView tv_vehicle_type1 = dialogLayout.findViewById(R.id.tv_vehicle_type1);
        TextView tv_inn = dialogLayout.findViewById(R.id.tv_inn);
        TextView tv_out = dialogLayout.findViewById(R.id.tv_out);
        TextView tv_total_hrs = dialogLayout.findViewById(R.id.tv_total_hrs);
        TextView tv_amount = dialogLayout.findViewById(R.id.tv_amount);
        EditText tv_amount_edit_text = dialogLayout.findViewById(R.id.tv_amount_edit_text);
        LinearLayout tv_amount_edit_text_layout = dialogLayout.findViewById(R.id.ll_tv_amount_edit_text);
        tv_TxnType = dialogLayout.findViewById(R.id.tv_txnType);
        TextView tv_txnID = dialogLayout.findViewById(R.id.tv_txnID);
        TextView TextPayableAmount = dialogLayout.findViewById(R.id.TextPayableAmount);
        Button btnOut = dialogLayout.findViewById(R.id.btn_out);
        Button buttonBackOUT = dialogLayout.findViewById(R.id.buttonBackOUT);
        Button btnOutCard = dialogLayout.findViewById(R.id.btn_out_card);
        Spinner SpinnerPaymentType = dialogLayout.findViewById(R.id.SpinnerPaymentType);
        btnOut.setVisibility(View.GONE);
        RadioGroup exitRadioGroup = dialogLayout.findViewById(R.id.exitRadioGroup);
        RadioGroup lostRadioGroup = dialogLayout.findViewById(R.id.lostRadioGroup);
        RadioButton regularOption = dialogLayout.findViewById(R.id.regularOption);
        RadioButton generalOption = dialogLayout.findViewById(R.id.generalOption);
        RadioButton fixedOption = dialogLayout.findViewById(R.id.fixedOption);
        RadioButton lostReceiptOption = dialogLayout.findViewById(R.id.lostReceiptOption);
        LinearLayout optionTariff = dialogLayout.findViewById(R.id.ll_option_tariff);

        String isTariffTypeSetting = PrefsManager.getStringPref("printer_setting_IsTariffType");
        String tariffType = PrefsManager.getStringPref("printer_setting_TariffType");

        String checkTariff =isTariffTypeSetting+" "+tariffType;
        Log.d("checkTariff543 ",""+checkTariff);

         // One-element array so the listeners and the click handler below can replace the token,
         // which a plain local could not.
         String tokenValOut[]  = new String[1];
         tokenValOut[0] = strTokenNumberOut;
        // The lost-receipt flag starts false for every exit dialog; choosing the lost option sets
        // it, and getTrascOutData reads it for GST.
        GlobalConstant.IS_LOST_RECEIPT = false;
        // Tariff options appear only when IsTariffType is "1"; TariffType then picks the default:
        // "0" or "1" general, "2" regular, "3" fixed.
        boolean isTariffEnabled = "1".equals(isTariffTypeSetting);

        if (isTariffEnabled) {
            optionTariff.setVisibility(View.VISIBLE);

            if ("0".equals(tariffType) || tariffType == null) {
                // Show both options when regular is disabled
                regularOption.setVisibility(View.VISIBLE);
                generalOption.setVisibility(View.VISIBLE);
                regularOption.setChecked(false);
                generalOption.setChecked(true);
                // The token's first character is replaced by the tariff letter, so "A00012"
                // becomes "G00012".
                tv_token.setText("G" + strTokenNumberOut.substring(1));
                tokenParam = "G" + strTokenNumberOut.substring(1);
                tokenType = "General";
            } else if ("2".equals(tariffType)) {
                // Regular is enabled
                tv_token.setText("R" + strTokenNumberOut.substring(1));
                tokenParam = "R" + strTokenNumberOut.substring(1);
                tokenType = "Regular";
                // Regular means no charge, so both the payable and the editable amount start at 0.
                isRegular = true;
                regularOption.setVisibility(View.VISIBLE);
                generalOption.setVisibility(View.VISIBLE);
                regularOption.setChecked(true);
                TextPayableAmount.setText("Rs. 0");
                Log.d("totaltest","called 1");
                 tv_amount_edit_text.setText("0");
            } else if ("1".equals(tariffType)) {
                // General enabled    Show both options when General is enabled
                tv_token.setText("G" + strTokenNumberOut.substring(1));
                tokenParam = "G" + strTokenNumberOut.substring(1);
                tokenType = "General";
                isRegular = false;
                regularOption.setVisibility(View.VISIBLE);
                generalOption.setVisibility(View.VISIBLE);
                generalOption.setChecked(true); // Optional: select General by default
            } else if ("3".equals(tariffType)) {
                // Fixed is enabled
                tv_token.setText("F" + strTokenNumberOut.substring(1));
                tokenParam = "F" + strTokenNumberOut.substring(1);
                tokenType = "Fixed";
                isRegular = false;
                fixedOption.setChecked(true);
            }

        } else {
            // Hide the tariff options
            optionTariff.setVisibility(View.GONE);
        }

        // The fixed option is offered only for vehicle types that have the fixed tariff enabled.
        if(Util.isFixedEnabled(inOutModelTemp.getVehicleType())) {
            fixedOption.setVisibility(View.VISIBLE);
        } else {
            fixedOption.setVisibility(View.GONE);
        }

        double lostAmount = Util.getLostReceiptAmount(inOutModelTemp.getVehicleType());
        String lostReceiptName = Util.getLostReceiptName(inOutModelTemp.getVehicleType());
        Log.d("lostamount11", String.valueOf(lostAmount)+" "+lostReceiptName);
        Boolean isPrinterOutTimeEnable = Boolean.valueOf(false);
        // The lost-receipt option is hidden unless the vehicle type has both a name and a non-zero
        // amount for it.
        if (lostReceiptName.isEmpty() || lostAmount == 0) {
            lostReceiptOption.setVisibility(View.GONE);
        } else {
            lostReceiptOption.setText(lostReceiptName);
        }
        String isTotalAmtEditable = PrefsManager.getStringPref("is_exit_total_amt_editable");
        // When is_exit_total_amt_editable is "1", the total is an editable field instead of a
        // label.
        Boolean isTotalAmountEditable = "1".equals(isTotalAmtEditable);
        // Keeps an edited total within bounds. A total above parkingAmt is reset to parkingAmt,
        // except when lost receipt is chosen. A total of 0 outside the Regular tariff asks for
        // confirmation, and No restores parkingAmt.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // An empty field is allowed while typing and is skipped.
                    if(s.toString().isEmpty()) {
                        return;
                    }
                    double totalAmount = Double.parseDouble(s.toString());
                    Log.d("tokencheck12lost", "textchange");
                    if(totalAmount > parkingAmt && lostRadioGroup.getCheckedRadioButtonId() != R.id.lostReceiptOption) {
                        Toast.makeText(context,"Payable amount cannot be more than total amount",Toast.LENGTH_SHORT).show();
                        tv_amount_edit_text.setText(String.valueOf(parkingAmt));
                        tv_amount_edit_text.setSelection(tv_amount_edit_text.getText().length());
                    } else if (totalAmount == 0 && !isRegular) {
                        new AlertDialog.Builder(context)
                                .setTitle("Confirm")
                                .setMessage("Payable amount is 0. Do you want to continue?")
                                .setPositiveButton("Yes", (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .setNegativeButton("No", (dialog, which) -> {
                                    tv_amount_edit_text.setText(String.valueOf(parkingAmt));
                                    tv_amount_edit_text.setSelection(tv_amount_edit_text.getText().length());
                                    dialog.dismiss();
                                })
                                .show();
                    }

                }  catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {

                    // Recomputes the payable after each edit unless lost receipt is chosen. A
                    // total below parkingAmt gives the total minus the advance, with GST added
                    // through calculateFinalCost; otherwise it is parkingAmt minus the advance,
                    // with no GST added. With GST off, parkingAmt 100, advance 20 and a typed 50,
                    // the payable is 30.
                    if(lostRadioGroup.getCheckedRadioButtonId() != R.id.lostReceiptOption) {
                        double balanceAmount = 0;
                        double totalAmount = Double.parseDouble(s.toString());
                        double advanceAmount = Double.parseDouble(inOutModelTemp.getAdvancePay());
                        balanceAmount = totalAmount - advanceAmount;
                        if (totalAmount < parkingAmt) {
                            TextPayableAmount.setText("Rs. " + Util.round(String.valueOf(calculateFinalCost(balanceAmount)), 2));
                        } else {
                            double payable = parkingAmt - advanceAmount;
                            TextPayableAmount.setText("Rs. " + Util.round(String.valueOf(payable), 2));
                        }
                    }
                } catch (Exception e) {
                    // A total that does not parse, such as an empty field, shows a payable of
                    // 0.00.
                    TextPayableAmount.setText("Rs. " + "0.00");
                }
            }
        };

        tv_amount_edit_text.addTextChangedListener(textWatcher);

        if(isTotalAmountEditable) {
            tv_amount.setVisibility(View.GONE);
            tv_amount_edit_text_layout.setVisibility(View.VISIBLE);
        } else {
            tv_amount.setVisibility(View.VISIBLE);
            tv_amount_edit_text_layout.setVisibility(View.GONE);
        }
        Button btnBankCard = dialogLayout.findViewById(R.id.btn_bankCard);
        Button btnprintout = dialogLayout.findViewById(R.id.btn_print);
        TextView textViewCancelout = dialogLayout.findViewById(R.id.textView_CancelE);

        // Prices the stay and writes parkingAmt. A negative result means no tariff applied, and
        // the method returns before the dialog is created.
        double totalAmount = calculateTotalBill(context, dateStrOut, inOutModelTemp);
        if (totalAmount < 0) {
            Toast.makeText(context, "Please update Tariff and try again", Toast.LENGTH_SHORT).show();
            return;
        }
        // General and fixed prices are computed once, before GST, for the option listeners to use;
        // each runs getTotalCost on the stay measured by Util.printDifference.
        double generalCost = calculateGeneralAmount(context, dateStrOut, inOutModelTemp);
        double fixedCost = calculateFixedAmount(context, dateStrOut, inOutModelTemp);

        txtUpdatetitle.setText("Exit");
        tv_receipt.setText("" + strReceiptNoOut);
        // Any '~' suffix on the token is dropped for display.
        String strTokenNumberSplit = tokenValOut[0].split("~")[0];
        if ("2".equals(tariffType) && "1".equals(isTariffTypeSetting)) {
            tv_token.setText("R" + strTokenNumberOut.substring(1));
            tokenParam = "R" + strTokenNumberOut.substring(1);
            tokenType = "Regular";
        } else {
            tv_token.setText("" + strTokenNumberSplit);
        }

        tv_vehicle_no.setText("" + strVehicleNoOut);
        tv_vehicle_type1.setText(inOutModelTemp.getVehicleType());

        // A pass exit charges and shows a zero amount, relabels the print button, and later
        // skips the print prompt.
        if (isPassExit) {
            tv_inn.setText("" + inOutModelTemp.getStartTime());
            tv_out.setText("" + dateStrOut);
            tv_total_hrs.setText("" + totalParkedDurationOut);
            Log.d("totaltest","called 3");
            if(isTotalAmountEditable) {
                tv_amount_edit_text.setText(Util.round(String.valueOf(0), 2));
            } else {
                tv_amount.setText("Rs. " + Util.round(String.valueOf(0), 2));
            }
            parkingAmt = 0;
            btnprintout.setText("Pass Exit");
            btnprintout.setBackgroundColor(ContextCompat.getColor(context, R.color.red_button_color));
            isPassExitOrEntry = "Exit";
            Log.d("printcheck123 -- setting exit", "Exit");

        } else {
            // Outside a pass exit, the total shows parkingAmt from calculateTotalBill rounded to
            // two decimals.
            tv_inn.setText("" + inOutModelTemp.getStartTime());
            tv_out.setText("" + dateStrOut);
            tv_total_hrs.setText("" + totalParkedDurationOut);
            Log.d("totaltest","called 4");
            if(isTotalAmountEditable) {
                tv_amount_edit_text.setText(Util.round(String.valueOf(parkingAmt), 2));
            } else {
                tv_amount.setText("Rs. " + Util.round(String.valueOf(parkingAmt), 2));
            }
        }

        if ("1".equals(isTariffTypeSetting)) {
                if ("2".equals(tariffType)) {
                    // Regular tariff: total out value is zero
                    TextPayableAmount.setText("Rs. 0");
                    tv_amount_edit_text.setText("0");
                    Log.d("totaltest","called 2");
                    tv_amount.setText("0");
                }
        }

        // The slot line shows the serial number of the device that recorded the entry.
        tv_slot_type.setText("Device SN : " + inOutModelTemp.getTerminalID());


        DataBaseHandler dbHandler = new DataBaseHandler(context);

        // "CASH" and the stored psp are added only when missing, and the psp is skipped if it
        // contains "CASH".
        if(!strPaymentMode.contains("CASH"))
            strPaymentMode.add("CASH");

        String upi = dbHandler.getpsp();
        if(!strPaymentMode.contains(upi) && !upi.contains("CASH")) {
            strPaymentMode.add(upi);
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                context, R.layout.customised_spinner_item, strPaymentMode);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        SpinnerPaymentType.setAdapter(dataAdapter);

        // The spinner starts on the entry screen's payment mode when the list contains it;
        // otherwise it stays on the first item.
        String paymentMode = EntryExitFragment.edtPaymentMode.getText().toString();

        // Find the position of the selected payment mode in strPaymentMode
        int position = strPaymentMode.indexOf(paymentMode);

        // Set the selection if the payment mode is found in strPaymentMode
        if (position >= 0) {
            SpinnerPaymentType.setSelection(position);
        }

        // Each selection, including the spinner's initial one, sets the dialog's payment label and
        // txnTypeOfPayment, and hides the QR for "CASH".
        SpinnerPaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = parent.getItemAtPosition(position).toString();

                // Update the payment type
                tv_TxnType.setText(selectedItem);
                txnTypeOfPayment = selectedItem;

                // Update QR code visibility based on payment type
                if ("CASH".equals(selectedItem)) {
                    qrCodeImageViewout.setVisibility(View.GONE);
                } else {
                    qrCodeImageViewout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        CardView Exit_Advence_Pay = dialogLayout.findViewById(R.id.Exit_Advance_Pay);
        // The advance-pay card is shown only when advance payment is enabled.
        if (PrefsManager.getBooleanPref(GlobalConstant.ADVANCEPAYFLAG) == true) {

            Exit_Advence_Pay.setVisibility(View.VISIBLE);
        } else
            Exit_Advence_Pay.setVisibility(View.GONE);

        DataBaseHandler dbHandler1 = new DataBaseHandler(context);
        usernameOut.setText(inOutModelTemp.getUsername());
        contactNoOut.setText(inOutModelTemp.getContactnumber());
        remarksout.setText(inOutModelTemp.getRemarks());
        dbHandler1.Getmode(strVehicleNoOut);
        advancepayout.setText(inOutModelTemp.getAdvancePay());
        double totalCost = 0.0;
        // The total is read back from whichever amount view is in use, with "Rs. " stripped from
        // the label; when the Regular option is checked it is replaced by parkingAmt rounded.
        totalCost = isTotalAmountEditable ? Double.parseDouble(tv_amount_edit_text.getText().toString()) : Double.parseDouble(tv_amount.getText().toString().replace("Rs. ", ""));
        if(exitRadioGroup.getCheckedRadioButtonId() == R.id.regularOption) {
            totalCost = Double.parseDouble(Util.round(String.valueOf(parkingAmt),2));
        }
        // The advance must parse as a number; rows without one were given "0" when the model was
        // built.
        double advancePaid = Double.parseDouble(inOutModelTemp.getAdvancePay());
        // The payable is the total minus the advance, so a total of 120 with an advance of 50
        // shows 70; it goes negative when the advance is larger.
        double remainingAmount = totalCost - advancePaid;
        Log.d("checkRemaining ",String.valueOf(remainingAmount));
        // Update the TextView with the calculated remaining amount
        TextPayableAmount.setText("Rs. " + Util.round(String.valueOf(remainingAmount), 2));
        // Check tariff settings and update amounts accordingly
        if ("2".equals(tariffType)) {
            // Regular tariff: total out value is zero
            TextPayableAmount.setText("Rs. 0");
        } else if (!isPassExit && ("1".equals(tariffType) || "0".equals(tariffType))) {
            // General tariff: calculate general amount (a pass exit keeps its zero)
            parkingAmt = calculateFinalCost(generalCost);
            // With GST exclusive at 18, a general cost of 100 and an advance of 20 give parkingAmt
            // 118 and a payable of calculateFinalCost(80), which is 94.4.
            TextPayableAmount.setText("Rs. " + Util.round(String.valueOf(calculateFinalCost(generalCost - advancePaid)), 2));
            if(isTotalAmountEditable) {
                tv_amount_edit_text.setText(Util.round(String.valueOf(parkingAmt), 2));
            } else {
                tv_amount.setText("Rs. " + Util.round(String.valueOf(parkingAmt), 2));
            }
        }


        DataBaseHandler db3 = new DataBaseHandler(context);

        if(Util.isConnected(context)) {
            pspAccount = EntryExitFragment.pspAccount;
            beneficiaryName = EntryExitFragment.merchantName;
        } else {
            DataBaseHandler dbHandler3 = new DataBaseHandler(context);
            dbHandler3.getReadableDatabase();
            beneficiaryName = dbHandler3.getMerchantt();
            pspAccount = dbHandler3.getUPI();
        }

        // Generate QR code with fetched account number and beneficiary name
        String qrUrl = "upi://pay?pa=" + pspAccount +
                    "&pn=" + beneficiaryName +
                    "&am=" + TextPayableAmount.getText().toString().replace("Rs. ", "") +
                    "&cu=INR" +
                    "&tn=Payment for XYZ";
        // The QR is generated once, with the payable shown above. The radio listeners and
        // amount edits below do not regenerate it.
        generateAndDisplayQRCodeOut(qrUrl);

        // The bank-card button is hidden when nothing is due or when the caller asked for it to be
        // hidden.
        if (parkingAmt <= 0)
            btnBankCard.setVisibility(View.GONE);

        if (hideBankCard)
            btnBankCard.setVisibility(View.GONE);

        // txnData "MODE#ID#RRN" with exactly three parts fills the payment mode and transaction
        // id. "NA" in either id hides the id line, and any other shape hides it too.
        if (txnData.length() > 0) {
            String[] arrData = txnData.split("#");

            if (arrData.length == 3) {

                GlobalConstant.bankCardTransactionType = txnData.split("#")[0];
                txnTypeOfPayment = txnData.split("#")[0];
                txnIDOfPayment = txnData.split("#")[1];
                txnRRN = txnData.split("#")[2];

                tv_TxnType.setText("Payment Mode : " + txnTypeOfPayment);

                if (!txnIDOfPayment.equalsIgnoreCase("NA") && !txnRRN.equalsIgnoreCase("NA")) {
                    tv_txnID.setText("Transaction ID : " + txnIDOfPayment);
                } else {
                    tv_txnID.setVisibility(View.GONE);
                }
            } else {
                tv_txnID.setVisibility(View.GONE);
            }
        } else {
            tv_txnID.setVisibility(View.GONE);
        }

        // Card exit completion. Because && binds tighter than ||, GlobalConstant.PRINT_OUT true
        // enters this block on its own; otherwise the block needs CMRL_CARD_STATUS false, a
        // last-selected payment type, payment type "CMRL CARD" and NORMAL_OUT.
        if ((GlobalConstant.CMRL_CARD_STATUS == false)
                && (!GlobalConstant.LAST_SELECTED_PAYMENT_TYPE.equalsIgnoreCase(""))
                && (txnTypeOfPayment.equalsIgnoreCase("CMRL CARD"))
                && (GlobalConstant.NORMAL_OUT) || (GlobalConstant.PRINT_OUT)) {

            GlobalConstant.lastSelectedTokenNumber = tokenValOut[0];
            GlobalConstant.lastSelectedVehicleNumber = strVehicleNoOut;
            DataBaseConnection dataBaseConnection = DataBaseConnection.getDataBaseInstance(context);
            // Stored rows for this vehicle and token decide between updating the existing row and
            // inserting a new one.
            ArrayList<String> arrSameVehicleDetails = dataBaseConnection.getSameVehicleDetailsFromNumberForCard(strVehicleNoOut, tokenValOut[0]);

            // The card description is split on "$$". Its second part is ';'-separated, with the
            // token in field 0, vehicle number in 1, type in 2, in date in 3, in time in 4 and
            // random key in 9, so fewer than ten fields throws.
            String[] arrDesCMRLCard = GlobalConstant.golbalDescriptionOfCARD.split("\\$\\$");
            String description = arrDesCMRLCard.length > 1 ? arrDesCMRLCard[1] : "";
            String[] arrDescription = description.split(";");


            SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm");
            Calendar cal = Calendar.getInstance();
            String dateStrOutForCard = simpleDateFormatter.format(cal.getTime());

            String strInTimeForCard = arrDescription[3] + " at " + arrDescription[4];

            String randKey = arrDescription[9];
            // A key of two characters or fewer is replaced by field 6 of the first matching stored
            // row, when there is one. Rows are '~'-separated, and field 3 is the row ID used below.
            if ((randKey == null || randKey.length() <= 2) && arrSameVehicleDetails != null && arrSameVehicleDetails.size() > 0) {
                String firstRow = arrSameVehicleDetails.get(0);
                String[] rowFields = firstRow.split("~");
                randKey = rowFields[6];
            }
            InOutModel inOutModel = new InOutModel();

            vehicleN = arrDescription[1];
            inOutModel.setVehicleNumber(vehicleN);
            inOutModel.setVehicleType(arrDescription[2]);
            inOutModel.setSelectedPSlot(selectedPSlot);
            inOutModel.setStartTime(strInTimeForCard);
            inOutModel.setTxnTypeOfPayment(txnTypeOfPayment);
            inOutModel.setRandomKey(randKey);
            inOutModel.setUploadKey(uploadKey);
            inOutModel.setTokenNum(arrDescription[0]);
            inOutModel.setTerminalID(terminalIDOUT);
            inOutModel.setLastTokenNo(GlobalConstant.lastSelectedTokenNumber);
            inOutModel.setDateStrOut(dateStrOutForCard);
            inOutModel.setDateStrIn(strInTimeForCard);
            inOutModel.setTotalParkedDurationOut(totalParkedDurationOut);
            inOutModel.setParkingAmt(String.valueOf(parkingAmt));
            String shiftTime = EntryExitFragment.txtshiftTime.getText().toString().trim();
            inOutModel.setShift(shiftTime);

            // A token starting with G is stored under slot "General"; any other token under
            // "Monthly".
            if (arrDescription[0].substring(0, 1).equalsIgnoreCase("G"))
                inOutModel.setSelectedPSlot("General");
            else
                inOutModel.setSelectedPSlot("Monthly");

            // The receipt number is the counter plus one; the update path increments the counter,
            // the insert path does not.
            inOutModel.setReceiptNumber(String.valueOf(PrefsManager.getIntPref(GlobalConstant.RECEIPT_NUMBER) + 1));

            // The random key is copied back so the upload payload built from inOutModelTemp
            // carries it.
            inOutModelTemp.setRandomKey(randKey);


            if (arrSameVehicleDetails != null && arrSameVehicleDetails.size() > 0) {
                String item = arrSameVehicleDetails.get(0);

                String rowFields[] = item.split("~");
                int selectedRowID = Integer.parseInt(rowFields[3]);
                inOutModel.setRowID(selectedRowID);
                updateVehicleOutForCARD(context, inOutModel, dateStrOutForCard, randKey);
            } else {
                insertVehicleExitDataForCard(context, inOutModel, dateStrOutForCard, randKey);
            }

            transactionType = "OUT";

            // With insufficient card balance flagged, neither the upload nor the receipt happens
            // here.
            if (!GlobalConstant.PRINT_INSUF_BALANCE) {

                // Uploads only when online and the entry's upload key is "1"; otherwise a toast
                // asks for a server update and the counter is refreshed.
                if (Util.isConnected(context) && inOutModelTemp.getUploadKey().equalsIgnoreCase("1")) {
                    Log.d(ContentValues.TAG, "Nlp777: called out");

                    callTransactionAPI(context, getTrascOutData(context, inOutModelTemp, dateStrOut, txnTypeOfPayment));
                } else {
                    Toast.makeText(context, R.string.update_record_server, Toast.LENGTH_SHORT).show();
                    showUploadCounter(context);
                }
            }

            if (!GlobalConstant.PRINT_INSUF_BALANCE) {

                // print the exit receipt
                bloop = false;

                // Here only the Printer thread or PrintService.pl is tried.
                if (bthreadrunning == false && mPrinter != null)
                    new ExitPrintThread(context, strReceiptNoOut, inOutModelTemp.getVehicleType(), inOutModelTemp.getStartTime(), dateStrOut, printData, mPrinter,inOutModelTemp.getAdvancePay(),inOutModelTemp.getUsername(),inOutModelTemp.getContactnumber(),inOutModelTemp.getRemarks()).start();
                else if (PrintService.pl != null && PrintService.pl.getState() == 3)
                    Util.OutPrintReceipt(context, strReceiptNoOut, tokenValOut[0], strVehicleNoOut, inOutModelTemp.getVehicleType(), inOutModelTemp.getStartTime(), dateStrOut, totalParkedDurationOut, parkingAmt, tv_TxnType.getText().toString(), txnIDOfPayment, slotType, false, printData, "Bluetooth", 0, mPrinter, devPrn,inOutModelTemp.getAdvancePay(),inOutModelTemp.getUsername(),inOutModelTemp.getContactnumber(),inOutModelTemp.getRemarks(),mPrintManager);
                else
                    Toast.makeText(context, "Printer is not available", Toast.LENGTH_SHORT).show();

                setDefaultFlag();
             }

            if (!GlobalConstant.PAYMENT_FAILED_INSUF_BALANCE)
                GlobalConstant.NORMAL_OUT = false;

            // The card description, the calculation flag and the selected token and vehicle are
            // cleared once the card exit is handled.
            GlobalConstant.golbalDescriptionOfCARD = "";

            isCallFromCalculateTotalBillforCMRL_CARD_OUT = false;
            GlobalConstant.lastSelectedTokenNumber = "";
            GlobalConstant.lastSelectedVehicleNumber = "";
            GlobalConstant.dismissDialog = true;
            GlobalConstant.LAST_SELECTED_PAYMENT_TYPE = "";



        }

        dialog = builder.create();
        // Print button: settles parkingAmt and the token letter from the chosen options. It then
        // either hands an insufficient-balance exit to the card writer, or closes the row, uploads
        // it and offers the receipt.
        btnprintout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gate-control post goes out before the exit is stored.
                openSend();
                Log.d(ContentValues.TAG, "onClick778: " + tv_TxnType.getText().toString());
                if(isTotalAmountEditable) {
                    // Editable total: Regular charges 0. Lost receipt charges parkingAmt plus the
                    // lost amount when the vehicle type allows parking charges, otherwise the lost
                    // amount alone (60 and 100 give 160 or 100), and turns an R token into G.
                    if (exitRadioGroup.getCheckedRadioButtonId() == R.id.regularOption) {
                        parkingAmt = 0;
                        Log.d("checkToken", " " + tokenValOut[0]);
                    } else if (lostRadioGroup.getCheckedRadioButtonId() == R.id.lostReceiptOption) {
                        if(Util.isParkingChargesEnabledForLostReceipt(vehicleType)) {
                            parkingAmt = parkingAmt + lostAmount;
                        } else {
                            parkingAmt = lostAmount;
                        }
                        // only token text
                        if(strTokenNumberOut.startsWith("R")) {
                            tokenValOut[0] = strTokenNumberOut.replaceFirst("^R", "G");
                        }
                    } else {
                        // A general submit forces the G prefix and takes the typed amount as
                        // parkingAmt; a cleared field is 0, the payable it shows.
                        tokenValOut[0] = strTokenNumberOut.replaceFirst("^R", "G");
                        Log.d(ContentValues.TAG, "wentinsideff 2");
                        String typedAmount = tv_amount_edit_text.getText().toString();
                        parkingAmt = typedAmount.isEmpty() ? 0 : Double.parseDouble(typedAmount);
                    }

                } else {
                    // Label total: Regular charges 0 and turns a G token into R; lost receipt is
                    // then applied on top of whatever parkingAmt holds, as above.
                    if (exitRadioGroup.getCheckedRadioButtonId() == R.id.regularOption) {
                        parkingAmt = 0;
                        tokenValOut[0] = strTokenNumberOut.replaceFirst("^G", "R");
                        Log.d(ContentValues.TAG, "wentinsideff 1");
                    }
                    if (lostRadioGroup.getCheckedRadioButtonId() == R.id.lostReceiptOption) {
                        Log.d("checkPark8876 ", String.valueOf(parkingAmt));
                        if(Util.isParkingChargesEnabledForLostReceipt(vehicleType)) {
                            parkingAmt = parkingAmt + lostAmount;
                        } else {
                            parkingAmt = lostAmount;
                        }
                        // only token text
                        if(strTokenNumberOut.startsWith("R")) {
                            tokenValOut[0] = strTokenNumberOut.replaceFirst("^R", "G");
                        }
                    }
                }
                // After a failed card debit for insufficient balance, the exit is written to the
                // card through outAndPrintOut instead.
                if (GlobalConstant.PAYMENT_FAILED_INSUF_BALANCE) {
                    GlobalConstant.PRINT_OUT = true;
                    outAndPrintOut(context, inOutModelTemp, dateStrOut);
                    dialog.dismiss();
                } else {
                    GlobalConstant.IN_OUT_MODEL_PAYMENT = null;
                    vehicleNoPS = "";
                    vehicleTypePS = "";
                    Util.setDefaultCardSetting(false);

                    // A last-selected payment type replaces the spinner's choice, and a cash-card
                    // transaction type replaces both.
                    if (!GlobalConstant.LAST_SELECTED_PAYMENT_TYPE.equalsIgnoreCase("")) {
                        txnTypeOfPayment = GlobalConstant.LAST_SELECTED_PAYMENT_TYPE;
                        GlobalConstant.LAST_SELECTED_PAYMENT_TYPE = "";
                    }
                    if (!GlobalConstant.cashCardTransaction.isEmpty()) {
                        txnTypeOfPayment = GlobalConstant.cashCardTransaction;
                    }

                    if (isPassExit) {
                        // No receipt
                    } else {
                        // Print prompt: Yes closes the exit dialog and tries the Printer thread,
                        // PrintService.pl, the print manager and the ServiceManager printer in
                        // that order; No just closes the exit dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Alert")
                                .setMessage("Print Receipt? ")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        try {
                                            ParkingPaymentFragment.this.dialog.dismiss();
                                            bloop = false;
                                            if (bthreadrunning == false && mPrinter != null) {
                                                new ExitPrintThread(context, strReceiptNoOut, inOutModelTemp.getVehicleType(), inOutModelTemp.getStartTime(), dateStrOut, printData, mPrinter,inOutModelTemp.getAdvancePay(),inOutModelTemp.getUsername(),inOutModelTemp.getContactnumber(),inOutModelTemp.getRemarks()).start();
                                            } else if (PrintService.pl != null && PrintService.pl.getState() == 3)
                                                Util.OutPrintReceipt(context, strReceiptNoOut, tokenValOut[0], strVehicleNoOut, inOutModelTemp.getVehicleType(), inOutModelTemp.getStartTime(), dateStrOut, totalParkedDurationOut, parkingAmt, tv_TxnType.getText().toString(), txnIDOfPayment, slotType, false, printData, "Bluetooth", 0, mPrinter, devPrn,inOutModelTemp.getAdvancePay(),inOutModelTemp.getUsername(),inOutModelTemp.getContactnumber(),inOutModelTemp.getRemarks(),mPrintManager);
                                            else if (mPrintManager != null && UrovoPrinterStatus == 0)
                                                Util.OutPrintReceipt(context, strReceiptNoOut, tokenValOut[0], strVehicleNoOut, inOutModelTemp.getVehicleType(), inOutModelTemp.getStartTime(), dateStrOut, totalParkedDurationOut, parkingAmt, tv_TxnType.getText().toString(), txnIDOfPayment, slotType, false, printData, "i9100", 0, mPrinter, devPrn, inOutModelTemp.getAdvancePay(),inOutModelTemp.getUsername(),inOutModelTemp.getContactnumber(),inOutModelTemp.getRemarks(),mPrintManager);
                                            else if (ServiceManager.getInstence().getPrinter() != null)
                                                Util.OutPrintReceipt(context, strReceiptNoOut, tokenValOut[0], strVehicleNoOut, inOutModelTemp.getVehicleType(), inOutModelTemp.getStartTime(), dateStrOut, totalParkedDurationOut, parkingAmt, tv_TxnType.getText().toString(), txnIDOfPayment, slotType, false, printData, "SmartPeak", 0, mPrinter, devPrn, inOutModelTemp.getAdvancePay(),inOutModelTemp.getUsername(),inOutModelTemp.getContactnumber(),inOutModelTemp.getRemarks(),mPrintManager);
                                            else
                                                Toast.makeText(context, "Printer is not available", Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                            Toast.makeText(context, "Printer is not available", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        ParkingPaymentFragment.this.dialog.dismiss();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }


                    // Exits not paid by "CMRL CARD" are closed and uploaded now; a card exit is
                    // closed by the card flow instead.
                    if(!txnTypeOfPayment.equalsIgnoreCase("CMRL CARD")) {
                        try {
                            if (ParkingPaymentFragment.this.dialog != null) {

                                ParkingPaymentFragment.this.dialog.dismiss();

                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                        // The selected token carries the tariff letter chosen above, and
                        // updateVehicleOutTime stores it for Regular exits.
                        GlobalConstant.lastSelectedTokenNumber = tokenValOut[0];
                        GlobalConstant.lastSelectedVehicleNumber = strVehicleNoOut;

                        updateVehicleOutTime(context, inOutModelTemp, dateStrOut, txnData);
                        transactionType = "OUT";

                        // Same upload rule as the card path, online with upload key "1". Otherwise
                        // the counter is refreshed and the selected token and vehicle are cleared.
                        if (Util.isConnected(context) && inOutModelTemp.getUploadKey().equalsIgnoreCase("1")) {
                            com.ralretor.tvsepayparking.util.Log.e("#callTransactionAPI", "692");
                            callTransactionAPI(context, getTrascOutData(context, inOutModelTemp, dateStrOut, txnTypeOfPayment));
                        } else {
                            showUploadCounter(context);

                            Toast.makeText(context, R.string.update_record_server, Toast.LENGTH_SHORT).show();

                            GlobalConstant.lastSelectedTokenNumber = "";
                            GlobalConstant.lastSelectedVehicleNumber = "";
                        }
                    }

                    // The vehicle number field is cleared for the next lookup.
                    dialog.dismiss();
                    EntryExitFragment.Edttextvno.getText().clear();
                }

            }
        });


        // Back and Cancel both close the dialog, clear the payment and card flags and refresh the
        // home screen.
        buttonBackOUT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setDefaultFlag();
                NavigationActivity navigationActivity = new NavigationActivity();
                navigationActivity.refreshHomeFragmentUI();
            }
        });

        textViewCancelout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setDefaultFlag();
                NavigationActivity navigationActivity = new NavigationActivity();
                navigationActivity.refreshHomeFragmentUI();

            }
        });

        builder.setCancelable(false);

        // With the popup off, the print handler runs now, before the radio listeners below are
        // attached, so the defaults chosen above decide the exit.
        if (showPopup) {
            dialog.show();
        } else {
            btnprintout.callOnClick();
        }

        // Switching between regular and general tariff updates the token prefix and the amounts shown
        exitRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Choosing Regular turns a G token into R and shows zero. Choosing General restores
            // the G token and the general cost with GST, with the payable as calculateFinalCost of
            // cost minus advance.
            if (checkedId == R.id.regularOption) {
                tokenValOut[0] = strTokenNumberOut.replaceFirst("^G", "R");
                tv_token.setText("R" + strTokenNumberSplit.substring(1));
                tokenParam = "R" + strTokenNumberSplit.substring(1);
                tokenType = "Regular";
                isRegular = true;
                TextPayableAmount.setText("Rs. 0");
                if (isTotalAmountEditable) {
                    tv_amount_edit_text.setText("0");
                } else {
                    tv_amount.setText("Rs. 0");
                }
            } else if (checkedId == R.id.generalOption) {
                tokenValOut[0] = strTokenNumberOut.replaceFirst("^R", "G");
                tv_token.setText("G" + strTokenNumberSplit.substring(1));
                tokenParam = "G" + strTokenNumberSplit.substring(1);
                tokenType = "General";
                isRegular = false;
                parkingAmt = calculateFinalCost(generalCost);
                TextPayableAmount.setText("Rs. " + Util.round(String.valueOf(calculateFinalCost(generalCost - advancePaid)), 2));
                if (isTotalAmountEditable) {
                    tv_amount_edit_text.setText(Util.round(String.valueOf(parkingAmt), 2));
                } else {
                    tv_amount.setText("Rs. " + Util.round(String.valueOf(parkingAmt), 2));
                }
            }
        });

        // Lost receipt and fixed tariff options recalculate the amount to be paid
        lostRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Lost receipt shows parkingAmt plus the lost amount, or the lost amount alone, but
            // leaves parkingAmt unchanged; the print button adds it. With parkingAmt 60, lost
            // amount 100, advance 20 and charges allowed, the total shows 160 and the payable 140.
            if (checkedId == R.id.lostReceiptOption) {
                GlobalConstant.IS_LOST_RECEIPT = true;
                isRegular = false;
                if (strTokenNumberOut.startsWith("R")) {
                    tokenValOut[0] = strTokenNumberOut.replaceFirst("^R", "G");
                }
                tv_token.setText("G" + strTokenNumberSplit.substring(1));
                double lostTotal = Util.isParkingChargesEnabledForLostReceipt(vehicleType) ? parkingAmt + lostAmount : lostAmount;
                TextPayableAmount.setText("Rs. " + Util.round(String.valueOf(lostTotal - advancePaid), 2));
                if (isTotalAmountEditable) {
                    tv_amount_edit_text.setText(Util.round(String.valueOf(lostTotal), 2));
                } else {
                    tv_amount.setText("Rs. " + Util.round(String.valueOf(lostTotal), 2));
                }
            } else if (checkedId == R.id.fixedOption) {
                // Fixed sets the F token letter and replaces parkingAmt with the fixed cost
                // including GST.
                GlobalConstant.IS_LOST_RECEIPT = false;
                tv_token.setText("F" + strTokenNumberSplit.substring(1));
                tokenParam = "F" + strTokenNumberSplit.substring(1);
                tokenType = "Fixed";
                isRegular = false;
                parkingAmt = calculateFinalCost(fixedCost);
                TextPayableAmount.setText("Rs. " + Util.round(String.valueOf(calculateFinalCost(fixedCost - advancePaid)), 2));
                if (isTotalAmountEditable) {
                    tv_amount_edit_text.setText(Util.round(String.valueOf(parkingAmt), 2));
                } else {
                    tv_amount.setText("Rs. " + Util.round(String.valueOf(parkingAmt), 2));
                }
            }
        });
    }

	private void onTokenOptionChecked(RadioGroup optionGroup, String tokenArg, String[] strTokenNo, TextView tvToken,
									  DataBaseHandler dataBaseHandler, double totalBill, double discountAmount,
									  TextView tvAmountValue, Boolean enableAmountEdittext, EditText etAmount,
									  TextView tvAmount, Context context, Spinner spPaymentType,
									  RadioGroup otherOptionGroup, int checkedId) {
		GlobalConstant.IS_LOST_RECEIPT = false;
		strPaymentMode.clear();
		if (updating) return;
		updating = true;

		if (checkedId != -1) {
			optionGroup.clearCheck();  // reset the other option silently
		}
		updating = false;
		if (checkedId == R.id.generalOption) {

			isRegular = false;
			Log.d("check4321",tokenArg);
			strTokenNo[0] = "G" + tokenArg.substring(1);

			Log.d("LostReceipt11 gg",strTokenNo[0]);
			tvToken.setText(getTokenNo( strTokenNo[0]));
			tokenParam=strTokenNo[0];
			tokenType="General";
			if (!strPaymentMode.contains("CASH")) {
				strPaymentMode.add("CASH");
			}
			String psp = dataBaseHandler.getpsp();
			if (!strPaymentMode.contains(psp) && !psp.contains("CASH")) {
				strPaymentMode.add(psp);
			}


			Log.d("generalamt12 ", String.valueOf(totalBill));
			parkingAmt = calculateFinalCost(totalBill);
			tvAmountValue.setText("Rs. " + Util.round(String.valueOf(calculateFinalCost(totalBill - discountAmount)), 2));
			if (enableAmountEdittext) {
				etAmount.setText(Util.round(String.valueOf(parkingAmt), 2));
			} else {
				tvAmount.setText("Rs. " + Util.round(String.valueOf(parkingAmt), 2));
			}
		}
		else if (checkedId == R.id.regularOption) {

			isRegular = true;
			strTokenNo[0] = "R" + tokenArg.substring(1);
			Log.d("tokencheck12",tokenArg);
			tvToken.setText(getTokenNo(strTokenNo[0]));
			tokenParam=strTokenNo[0];
			tokenType="Regular";
			strPaymentMode.add("CASH");

			tvAmountValue.setText("Rs. 0");
			if (enableAmountEdittext) {
				etAmount.setText("0");
			} else {
				tvAmount.setText("Rs. 0");
			}
		}
		ArrayAdapter adapter = new ArrayAdapter(context, R.layout.customised_spinner_item, strPaymentMode);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spPaymentType.setAdapter(adapter);

	}

	// ===================== Lost / Fixed OPTION =====================
	private void onLostOrFixedOptionChecked(RadioGroup optionGroup, double lostReceiptAmount,
											String[] strTokenNo, String tokenArg, TextView tvToken,
											TextView tvAmountValue, Boolean enableAmountEdittext,
											EditText etAmount, TextView tvAmount, String tokenNo,
											DataBaseHandler dataBaseHandler, double totalBill,
											double discountAmount, RadioGroup otherOptionGroup,
											int checkedId) {

		// prevent auto-select loop
		if (updating) return;
		updating = true;

		// uncheck the other group
		if (checkedId != -1) {
			optionGroup.clearCheck();
		}
		updating = false;
		GlobalConstant.IS_LOST_RECEIPT = false;
		if (checkedId == R.id.lostReceiptOption) {
			GlobalConstant.IS_LOST_RECEIPT = true;
			isRegular = false;

			if (Util.isParkingChargesEnabledForLostReceipt(vehicleType)) {
				lostReceiptAmount += parkingAmt;
			}

			Log.d("tokencheck12lost", String.valueOf(lostReceiptAmount));
			strTokenNo[0] = "L" + tokenArg.substring(1);
			Log.d("LostReceipt11", strTokenNo[0]);

			tvToken.setText(getTokenNo(strTokenNo[0]));
			tokenParam = strTokenNo[0];
			tokenType = "Lost Receipt";

			strPaymentMode.add("CASH");
			tvAmountValue.setText("Rs. " + String.valueOf(lostReceiptAmount));

			if (enableAmountEdittext) {
				etAmount.setText(String.valueOf(lostReceiptAmount));
			} else {
				tvAmount.setText("Rs. " + String.valueOf(lostReceiptAmount));
			}
		} else if (checkedId == R.id.fixedOption) {
			if (!strPaymentMode.contains("CASH")) {
				strPaymentMode.add("CASH");
			}

			Log.d("checktoken55 ", tokenNo);
			strTokenNo[0] = "F" + tokenArg.substring(1);
			tvToken.setText(getTokenNo(strTokenNo[0]));
			tokenParam = strTokenNo[0];
			isRegular = false;
			tokenType = "Fixed";

			Log.d("checktoken55 1 ", strTokenNo[0]);
			String psp = dataBaseHandler.getpsp();
			if (!strPaymentMode.contains(psp) && !psp.contains("CASH")) {
				strPaymentMode.add(psp);
			}
			parkingAmt = calculateFinalCost(totalBill);
			tvAmountValue.setText("Rs. " + Util.round(String.valueOf(calculateFinalCost(totalBill - discountAmount)), 2));

			if (enableAmountEdittext) {
				etAmount.setText(Util.round(String.valueOf(parkingAmt), 2));
			} else {
				tvAmount.setText("Rs. " + Util.round(String.valueOf(parkingAmt), 2));
			}
		}
	}

	/**
	 * Returns the token text before the first '~', so "G00012~x" gives "G00012". A token without
	 * '~' is returned whole, and null or empty gives "".
	 */
	public static String getTokenNo(String strToken) {

		if (strToken == null || strToken.isEmpty()) return "";

		int splitIndex = strToken.indexOf('~');
		if (splitIndex >= 0) {
			return strToken.substring(0, splitIndex);
		}

		return strToken; // fallback (no ~ found)
	}

	public void PassRegistrationdialog(final Context mContext, final String vehicleNo, final String inTime,
									   final String outTime, String strLargeTime, InOutModel inOutModel)
	{
		createAclasDevices(mContext);

		new Thread()
		{
			public void run()
			{
				mPrinter = new Printer(mContext);
			}
		}.start();

		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View dialogView = inflater.inflate(R.layout.layout_custom_dialog, null);
		builder.setView(dialogView);

		TextView txtUpdatetitle = dialogView.findViewById(R.id.txtUpdatetitle);
		final TextView tv_receipt = dialogView.findViewById(R.id.tv_receipt);
		final TextView tv_token = dialogView.findViewById(R.id.tv_token);
		final TextView tv_vehicle_no = dialogView.findViewById(R.id.tv_vehicle_no);
		final TextView tv_slot_type = dialogView.findViewById(R.id.tv_slot_type);
		final TextView tv_vehicle_type = dialogView.findViewById(R.id.tv_vehicle_type1);
		final TextView tv_inn = dialogView.findViewById(R.id.tv_inn);
		final TextView tv_out = dialogView.findViewById(R.id.tv_out);
		final TextView tv_total_hrs = dialogView.findViewById(R.id.tv_total_hrs);
		final TextView tv_amount = dialogView.findViewById(R.id.tv_amount);
		final TextView tv_txnType = dialogView.findViewById(R.id.tv_txnType);
		final TextView tv_txnID = dialogView.findViewById(R.id.tv_txnID);

		final Button btnOut = dialogView.findViewById(R.id.btn_out);
		final Button btnOutCard = dialogView.findViewById(R.id.btn_out_card);
		btnOut.setVisibility(View.GONE);
		final Button btnBankCard = dialogView.findViewById(R.id.btn_bankCard);
		Button btn_print = dialogView.findViewById(R.id.btn_print);
		TextView textView_Cancel = dialogView.findViewById(R.id.textView_Cancel);

		tv_vehicle_no.setText("Vehicle No : " + vehicleNo);
		tv_vehicle_type.setText("Type : " + inOutModel.getVehicleType() + "("+slotType+")");
		tv_inn.setText("Start Time : " + inOutModel.getStartDateMonthly());
		tv_out.setText("End Time : " + inOutModel.getLastDateMonthly());
		tv_amount.setText("Parking Amt :" + "Rs. " + Util.round(String.valueOf(parkingAmt), 2));
		tv_slot_type.setText("Device SN : " + inOutModel.getTerminalID());

		dialog = builder.create();
	}

	/**
	 * Hands a card read or write to CmrlCardActivity with request code 111. The amount is cast to
	 * long, dropping any fraction, so 49.99 becomes 49. tokenNo "in" in any case selects the entry
	 * form of the cyclic_data extra, and any other value the exit form. The payment type becomes
	 * "CMRL CARD" unless the previous debit failed for insufficient balance. context must be an
	 * Activity.
	 */
	public void sendToCMRLCard(Context context, double amount,int intFileNumber, String operation, String respObject
			, String tokenNo, boolean ismpass) {
		GlobalConstant.TravelCard = null;
		if (!GlobalConstant.PAYMENT_FAILED_INSUF_BALANCE) {
			txnTypeOfPayment = "CMRL CARD";
		}
		GlobalConstant.LAST_SELECTED_PAYMENT_TYPE = "CMRL CARD";

		Intent intent = new Intent(context, CmrlCardActivity.class);
		intent.putExtra("txnAmount", (long) amount);
		intent.putExtra("operation", operation);
		intent.putExtra("fileNumber", intFileNumber);
		intent.putExtra("receivedData", respObject);
		intent.putExtra("inOrOut", tokenNo);
		intent.putExtra("ismpass", ismpass);

		// The current time, as converted by StringUtility.dateTime2Byte, forms the second field of
		// cyclic_data.
		String dateTime = StringUtility.dateTime2Byte(Calendar.getInstance());
		intent.putExtra("cyclic_data", tokenNo.equalsIgnoreCase("in") ? "0002;"+dateTime+";84;02;01;02;13;01" : "0002;"+dateTime+";85;02;01;02;13;01");
		((Activity) context).startActivityForResult(intent, 111);
	}

	/**
	 * Prices a stay up to exitTime and stores the result in parkingAmt, which it also returns.
	 * Tokens starting with M are priced as monthly, against the monthly slot of
	 * lastSelectedSlotId; others are priced as general with the day's start and end times. Either
	 * result goes through calculateFinalCost for GST. -1 means no tariff or an error, and
	 * calculateFinalCost leaves negative values untouched, so the marker survives.
	 */
	private double calculateTotalBill(Context mContext, String exitTime, InOutModel inOutModel){

		Log.d(TAG, "calculateTotalBill999: " + exitTime + " " + tokenNumber + " " + new Gson().toJson(inOutModel));
		try {

			String dayStartTime = PrefsManager.getStringPref("DAY_START_TIME");
			String dayEndTime = PrefsManager.getStringPref("DAY_END_TIME");
			long TOTAL_PARKED_TIME = GlobalConstant.TOTAL_PARKED_TIME_DAY;





			// The prefix comes from the tokenNumber field; a null or empty field throws and yields
			// -1.
			if(tokenNumber.substring(0, 1).equalsIgnoreCase("M")){

				ArrayList<ParkingSlot> monthlySlotList = DataBaseConnection.getDataBaseInstance(mContext).getMonthlySlotList(inOutModel.getVehicleType(), String.valueOf(ParkingPaymentFragment.lastSelectedSlotId));
				// With no monthly slots there is no tariff to charge by, and -1 is returned.
				parkingAmt = -1;
				if(monthlySlotList != null && monthlySlotList.size() > 0){
					String minDate = "", maxDate = "";
					// Time-based monthly slots bound the day by their own min and max times.
					// Otherwise a slot spanning 23 or more hours uses the whole day, and a shorter
					// one uses the configured day start and end.
					if(monthlySlotList.get(0).getIsTimeBase() != null && monthlySlotList.get(0).getIsTimeBase().equalsIgnoreCase("true")){
						minDate = monthlySlotList.get(0).getMinTime();
						maxDate = monthlySlotList.get(0).getMaxTime();
					} else {
						// Min and max are parsed as whole hours here, so "24" minus "0" gives 24
						// and selects the full day; a value that is not an integer throws and
						// gives -1.
						if((Integer.parseInt(monthlySlotList.get(0).getMaxTime()) - Integer.parseInt(monthlySlotList.get(0).getMinTime())) >= 23){
							minDate = "00:00:00";
							maxDate = "23:59:59";
						} else {
							minDate = PrefsManager.getStringPref("DAY_START_TIME");
							maxDate = PrefsManager.getStringPref("DAY_END_TIME");
						}
					}

					// The model's slot is set to "General" before pricing, which also changes the
					// caller's model.
					inOutModel.setSelectedPSlot("General");
					Log.d(TAG, "amtUpdate12: 3804");
					parkingAmt= calculateFinalCost(getReceiptCharges(mContext, minDate, maxDate, inOutModel, exitTime, "M"));
				}
			} else {
				Log.d(TAG, "amtUpdate12: 3810");
				parkingAmt= calculateFinalCost(getReceiptCharges(mContext, dayStartTime, dayEndTime, inOutModel, exitTime, "G"));
			}
		} catch (Exception e){
			parkingAmt= -1;
			e.printStackTrace();
		}
		return parkingAmt;
	}

	/**
	 * Prices a pass's overstay up to billTime through calculatePassCharge, using the configured
	 * day start and end times.
	 */
	private double calculatePassTotalBill(Context context, String billTime, JSONObject passJson) {

		try {
			String dayStartTime = PrefsManager.getStringPref("DAY_START_TIME");
			String dayEndTime = PrefsManager.getStringPref("DAY_END_TIME");

			Log.d(TAG, "amtUpdate12: 3832");
			// The pass charge goes to PassparkingAmt, which is returned; -1 on failure.
			PassparkingAmt = calculatePassCharge(context, dayStartTime, dayEndTime, passJson, billTime, "M");
		} catch (Exception e) {
			PassparkingAmt = -1;
			e.printStackTrace();
		}
		return PassparkingAmt;

	}

	/**
	 * Cost of the first plan row for the model's vehicle type and slot, used as the whole
	 * single-receipt charge; -1 when there is no row or the lookup fails.
	 */
	private double getSingleReceiptAmount(Context mContext, InOutModel inOutModel){
		try{

			List<ParkingSlot> totalCostList = DataBaseConnection.getDataBaseInstance(mContext).getTotalPlanCostList(inOutModel.getVehicleType(), inOutModel.getSelectedPSlot());
			Log.d(TAG, "getSingleReceiptAmount: "+new Gson().toJson(totalCostList));
			if(totalCostList != null && totalCostList.size() > 0){
				return totalCostList.get(0).getCost();
			}

		} catch(Exception e){
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Plan id of the same first plan row, or "" when there is none, in which case processEntry
	 * leaves plan_id as it was.
	 */
	private String getSingleReceiptPlanId(Context mContext, InOutModel inOutModel){
		try{

			List<ParkingSlot> totalCostList = DataBaseConnection.getDataBaseInstance(mContext).getTotalPlanCostList(inOutModel.getVehicleType(), inOutModel.getSelectedPSlot());
			Log.d(TAG, "getSingleReceiptAmount: "+new Gson().toJson(totalCostList));
			if(totalCostList != null && totalCostList.size() > 0){
				return totalCostList.get(0).getPlanID();
			}

		} catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Tariff price for a stay of totalTimeHH hours and totalMin minutes. It first looks for a
	 * non-time-based slot whose minimum and maximum, in minutes, contain the stay, and takes its
	 * cost, storing its plan id and description in preferences. In fixed mode a stay beyond the
	 * last slot is priced by the fixed rule. Otherwise, if no slot matched, the stay is split into
	 * cycles as long as the last slot's maximum and each part is priced by getCostForMinutes.
	 * Returns -1 when the slot list is empty.
	 */
	private double getTotalCost(
			Context context,
			String selectedVehicleType,
			String selectedPlanTypeId,
			long totalTimeHH,
			long totalMin,
			String slotDescription,
			boolean isFixedMode)
			throws JSONException {

		Log.d(TAG, "getTotalCost: totalTimeHH: " + totalTimeHH + " totalMin: " + totalMin);

		// Hours and minutes are combined into minutes, so 2 hours 30 minutes is 150.
		long totalTime = (totalTimeHH * 60) + totalMin;
		Log.d(TAG, "getTotalCost: totalTime: " + totalTime);

		long totalTimeHH2 = totalTime / 60;
		long totalMin2 = totalTime % 60;

		List<ParkingSlot> totalCostList =
				DataBaseConnection.getDataBaseInstance(context)
						.getTotalPlanCostList(selectedVehicleType, selectedPlanTypeId);

		Log.d(TAG, "getTotalCost: " + new Gson().toJson(totalCostList));

		long lastSlotMaxTime = getLastSlotMaxTimeInMinutes(totalCostList);
		com.ralretor.tvsepayparking.util.Log.d(TAG, "Last Slot Max Time: " + lastSlotMaxTime);

		// -1 means no slot list; 0 means no matching slot yet
		double totalCost = -1;
		if (totalCostList.size() > 0) {
			com.ralretor.tvsepayparking.util.Log.d("MATCH",
					"totalTimeHH=" + totalTimeHH + " totalMin=" + totalMin + " totalTime=" + totalTime);
			totalCost = 0;
			for (ParkingSlot ps : totalCostList) {
				try {
					// Time-based slots are skipped here, since the slot walks price them. A slot
					// with a null flag throws and sets the result to -1, which a later matching
					// slot can still overwrite.
					if (ps.getIsTimeBase().equalsIgnoreCase("false")) {

						Log.d(TAG, "getTotalCost slotmaxtime: " + ps.getMaxTime() + "  slotminTime: " + ps.getMinTime());

						long minTime = convertHourMinuteStringToMinutes(ps.getMinTime());
						long maxTime = convertHourMinuteStringToMinutes(ps.getMaxTime());
						Log.d(TAG, "getTotalCost: maxtime: " + maxTime + "  mintime: " + minTime);
						// Side effect: the width of each slot examined is left in
						// GlobalConstant.WORKING_HRS_START_TIME.
						GlobalConstant.WORKING_HRS_START_TIME = maxTime - minTime;
						Log.d(TAG, "getTotalCost  maxtime-mintime: " + GlobalConstant.WORKING_HRS_START_TIME);
						com.ralretor.tvsepayparking.util.Log.d("MATCH", "slotMin=" + minTime + " slotMax=" + maxTime);

						// Both bounds are inclusive, so with slots 0–120 and 120–240 minutes a
						// stay of exactly 120 takes the first slot.
						if ((minTime <= totalTime && totalTime <= maxTime)) {
							Log.d(TAG, "getTotalCost: if (minTime <= totalTime && totalTime <= maxTime)");
							com.ralretor.tvsepayparking.util.Log.d("MATCH",
									"Matched Slot: " + ps.getMinTime() + " - " + ps.getMaxTime() + " Cost=" + ps.getCost());
							totalCost = ps.getCost();
							// The matched slot's plan id and description become plan_id and
							// slotdesc, which the out payloads send.
							PrefsManager.setPref("plan_id", ps.getPlanID());
							PrefsManager.setPref("slotdesc", ps.getParkingSlotType());
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					totalCost = -1;
				}
			}
		}

		com.ralretor.tvsepayparking.util.Log.d("fixedcalc",
				"isFixedMode=" + isFixedMode +
						" totalTime=" + totalTime +
						" lastSlotMaxTime=" + lastSlotMaxTime);

		// Fixed rule: the base is FixedAmount when positive, else the last slot's cost, plus
		// FixedHoursAmount for every started block of FixedHours beyond the last slot. With the
		// last slot ending at 720 minutes and costing 100, no FixedAmount, FixedHours 2,
		// FixedHoursAmount 30 and a stay of 800 minutes, the 80 extra minutes are one block and
		// the total is 130.
		if (isFixedMode && !totalCostList.isEmpty() && totalTime > lastSlotMaxTime) {


			com.ralretor.tvsepayparking.util.Log.d("fixedcalc", "ENTERED FIXED BLOCK");

			double fixedAmount = 0;
			double fixedHours = 0;
			double fixedHoursAmount = 0;

			JSONObject config = Util.getFixedConfig(selectedVehicleType);
			if (config != null) {
				fixedAmount = config.optDouble("FixedAmount", 0);
				fixedHours = config.optDouble("FixedHours", 0);
				fixedHoursAmount = config.optDouble("FixedHoursAmount", 0);

				com.ralretor.tvsepayparking.util.Log.d("fixedcalc", "Fixed Amount: " + fixedAmount);
				com.ralretor.tvsepayparking.util.Log.d("fixedcalc", "Fixed Hours: " + fixedHours);
				com.ralretor.tvsepayparking.util.Log.d("fixedcalc", "Fixed Hours Amount: " + fixedHoursAmount);
			}

			double lastSlotCost = totalCostList.get(totalCostList.size() - 1).getCost();

			long exceededMinutes = totalTime - lastSlotMaxTime;

			totalCost = fixedAmount > 0 ? fixedAmount : lastSlotCost;

			com.ralretor.tvsepayparking.util.Log.d("fixedcalc", "Base Amount = " + totalCost);

			if (fixedHoursAmount > 0) {

				long fixedHoursMinutes = Math.round(fixedHours * 60);

				// A missing or zero FixedHours is treated as one hour per block.
				if (fixedHoursMinutes <= 0) {
					fixedHoursMinutes = 60;
				}

				long intervals = (long) Math.ceil((double) exceededMinutes / fixedHoursMinutes);

				double additionalCost = intervals * fixedHoursAmount;
				totalCost += additionalCost;

				com.ralretor.tvsepayparking.util.Log.d("fixedcalc",
						"ExceededMinutes=" + exceededMinutes +
								" Intervals=" + intervals +
								" AdditionalCost=" + additionalCost);
			}

			com.ralretor.tvsepayparking.util.Log.d("fixedcalc", "Final Fixed Tariff Total = " + totalCost);

			return totalCost;
		}

		Log.d("cycliccalc", " "+ totalCost + " "+totalCostList.isEmpty());
		// Cyclic rule when no slot matched: the stay is divided by the last slot's maximum. With
		// slots 0–120 minutes at 20 and 120–1440 at 50, a 1500-minute stay is one full cycle (50)
		// plus 60 remaining minutes (20), a total of 70.
		if (totalCost == 0 && !totalCostList.isEmpty()) {

			Log.d("cycliccalc", "went inside");
			long cycleLength = getLastSlotMaxTimeInMinutes(totalCostList);
			Log.d("cycliccalc ", ""+cycleLength);
			if (cycleLength > 0) {

				long fullCycles = totalTime / cycleLength;
				long remaining = totalTime % cycleLength;

				// A full cycle is priced by the slot whose range ends at the cycle length.
				double perCycleCost = getCostForMinutes(cycleLength, totalCostList);

				totalCost = fullCycles * perCycleCost;

				if (remaining > 0) {
					totalCost += getCostForMinutes(remaining, totalCostList);
				}

				com.ralretor.tvsepayparking.util.Log.d("cycliccalc",
						"CycleLength=" + cycleLength +
								" FullCycles=" + fullCycles +
								" Remaining=" + remaining +
								" CycleCost=" + perCycleCost +
								" TotalCost=" + totalCost);
			}
		}

		com.ralretor.tvsepayparking.util.Log.d("cycliccalc", "getTotalCost totalCost: " + totalCost);
		com.ralretor.tvsepayparking.util.Log.d("FINAL_COST",
				"totalTime=" + totalTime +
						" returning=" + totalCost);

		return totalCost;
	}

    /**
     * Cost of the first slot whose range holds mins, with the lower bound exclusive and the upper
     * inclusive, so 120 minutes falls in 0–120 and not in 120–240. Returns 0 when no slot holds
     * it, which includes 0 minutes.
     */
    private double getCostForMinutes(long mins, List<ParkingSlot> pSlots) {
        for (ParkingSlot pSlot : pSlots) {
            long min = convertHourMinuteStringToMinutes(pSlot.getMinTime());
            long max = convertHourMinuteStringToMinutes(pSlot.getMaxTime());
            if (min < mins && mins <= max) {
                return pSlot.getCost();
            }
        }
        return 0;
    }

    /**
     * Adds GST to a positive cost when is_enable_gst is 1 and is_gst_inclusive is 0, so 100 at
     * gst_value 18 gives 118. Inclusive GST, GST off, zero or negative costs and an unreadable
     * gst_value all return the cost unchanged.
     */
    private double calculateFinalCost(double parkingCosts) {
        if (parkingCosts > 0) {
            try {
                int is_gst = PrefsManager.getIntPref("is_enable_gst");
                int is_inc_exc = PrefsManager.getIntPref("is_gst_inclusive");
                double gstValue = Double.parseDouble(PrefsManager.getStringPref("gst_value"));
                if (is_gst == 1) {
                    if (is_inc_exc == 0) {
                        double gstAmount = parkingCosts * gstValue / 100.0;
                        parkingCosts = parkingCosts + gstAmount;
                        com.ralretor.tvsepayparking.util.Log.d("gstCalc", "GST Applied : " + gstValue + "% GST=" + gstAmount + " Final Cost=" + parkingCosts);
                    } else {
                        // is tax inclusive
                        com.ralretor.tvsepayparking.util.Log.d("gstCalc", "GST Inclusive. Final Cost=" + parkingCosts);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return parkingCosts;
    }

    /**
     * General-tariff price of the stay from the model's start time to dateStrOutTime, without GST;
     * 0 if anything throws.
     */
    private double calculateGeneralAmount(Context activity, String dateStrOutTime, InOutModel inOutModel) {
        double cost = 0;
        try {
            // The next line reads the day, hour and minute counts from GlobalConstant right after
            // this call, relying on it to refresh them.
            Util.printDifference(inOutModel.getStartTime(), dateStrOutTime);
            // Days are folded into hours, so 1 day 2 hours 15 minutes is passed as 26 hours and 15
            // minutes.
            cost = getTotalCost(activity, inOutModel.getVehicleType(), inOutModel.getSelectedPSlot(), GlobalConstant.TOTAL_PARKED_TIME_DAY * 24 + GlobalConstant.TOTAL_PARKED_TIME_HOURS, GlobalConstant.TOTAL_PARKED_TIME_MINS,"00:00:00", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cost;
    }

    /**
     * Same as calculateGeneralAmount but with fixed mode on, so stays past the last slot follow
     * the fixed rule.
     */
    private double calculateFixedAmount(Context activity, String dateStrOutTime, InOutModel inOutModel) {
        double cost = 0;
        try {
            Util.printDifference(inOutModel.getStartTime(), dateStrOutTime);
            cost = getTotalCost(activity, inOutModel.getVehicleType(), inOutModel.getSelectedPSlot(), GlobalConstant.TOTAL_PARKED_TIME_DAY * 24 + GlobalConstant.TOTAL_PARKED_TIME_HOURS, GlobalConstant.TOTAL_PARKED_TIME_MINS,"00:00:00", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cost;
    }

    /**
     * Maximum of the last slot in list order, in minutes; 0 for a null or empty list. The cyclic
     * and fixed rules use it as the cycle length and the tariff's end, so it reflects list order,
     * not the largest maximum.
     */
    private long getLastSlotMaxTimeInMinutes(List<ParkingSlot> slotsList) {
        long maxTime = 0;
        if (null != slotsList && !slotsList.isEmpty())
            maxTime = convertHourMinuteStringToMinutes(slotsList.get(slotsList.size() - 1).getMaxTime());
        return maxTime;
    }

    /**
     * Converts a slot time to minutes. "2.30" is 2 hours 30 minutes, so 150; a plain number such
     * as "45" is taken as minutes; "2.5" gives 125 because the part after the dot counts as
     * minutes. Null or empty gives 0, and any other form, such as "02:00:00", throws
     * NumberFormatException.
     */
    private long convertHourMinuteStringToMinutes(String timeString) {
        long totTime = 0;
        if (null != timeString && !timeString.isEmpty()) {
            if (timeString.contains(".")) {
                String[] split = timeString.split("\\.");
                totTime = Integer.parseInt(split[0]) * 60 + Integer.parseInt(split[1]);
            } else {
                totTime = Long.parseLong(timeString);
            }
        }
        return totTime;
    }

    /**
     * Prepares an exit row's derived values: the duration from the model's start time to now, zero
     * tax totals and "CASH" as the method, which callers overwrite afterwards.
     */
    private void calculateCharges(InOutModel inOutModel) {
        double tax = 0;
        double cgst = 0;
        double sgst = 0;
        double igst = 0;
        vehicleNumber = inOutModel.getVehicleNumber();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm");
        Date date = Calendar.getInstance().getTime();
        dateStrOutTime = dateFormat.format(date);
        totalTimeSpan = Util.printDifference(inOutModel.getStartTime(), dateStrOutTime);
        totalParkedDurationOut = totalTimeSpan;
        totalTaxOut = tax;
        totalCgstOut = cgst;
        totalSgstOut = sgst;
        totalIgstOut = igst;
        paymentMethodOut = "CASH";
    }

    /**
     * Free capacity stored for a vehicle type, matched ignoring case. If several entries match,
     * the last one wins, and 0 is returned when none does.
     */
    private int getAvailableCount(Context activity, String vType) {
        int availableCount = 0;
        DataBaseConnection dbInstance = DataBaseConnection.getDataBaseInstance(activity);
        ArrayList<VehicleCapacity> availableCapacity = dbInstance.getVehicleCapacity();
        if (availableCapacity != null && availableCapacity.size() > 0) {
            for (int i = 0; i < availableCapacity.size(); i++) {
                if (vType.equalsIgnoreCase(availableCapacity.get(i).getVehicleType()))
                    availableCount = availableCapacity.get(i).getAvailableCount();
            }
        }
        return availableCount;
    }

    /**
     * Advances the stored token counter for vehicleType by one; any other type name leaves every
     * counter unchanged. getTokenNumber reads the same counters plus one, so the next entry's
     * token follows on.
     */
    private void updateTokenNumber() {
        if(vehicleType.equalsIgnoreCase("Two Wheeler")){
            PrefsManager.setPref(GlobalConstant.TOKEN_NUMBER_TWO_W,PrefsManager.getIntPref(GlobalConstant.TOKEN_NUMBER_TWO_W)+1);
        }else if(vehicleType.equalsIgnoreCase("Three Wheeler")){
            PrefsManager.setPref(GlobalConstant.TOKEN_NUMBER_THREE_W,PrefsManager.getIntPref(GlobalConstant.TOKEN_NUMBER_THREE_W)+1);
        }else if(vehicleType.equalsIgnoreCase("Four Wheeler")){
            PrefsManager.setPref(GlobalConstant.TOKEN_NUMBER_FOUR_W,PrefsManager.getIntPref(GlobalConstant.TOKEN_NUMBER_FOUR_W)+1);
        }else if(vehicleType.equalsIgnoreCase("Six Wheeler")){
            PrefsManager.setPref(GlobalConstant.TOKEN_NUMBER_SIX_W,PrefsManager.getIntPref(GlobalConstant.TOKEN_NUMBER_SIX_W)+1);
        }else if(vehicleType.equalsIgnoreCase("Eight Wheeler")){
            PrefsManager.setPref(GlobalConstant.TOKEN_NUMBER_EIGHT_W,PrefsManager.getIntPref(GlobalConstant.TOKEN_NUMBER_EIGHT_W)+1);
        }
    }

    /**
     * Builds the entry upload payload. Ids are AES-encrypted and then URL-encoded. The token is
     * "M" + token for a pass, otherwise the slot's first letter + token. In single-receipt mode
     * Type is OUT and the amounts and plan id are added. If any step throws, the partly filled
     * object is returned as it stands.
     */
    private JSONObject getTrascInData(Context context, InOutModel inOutModel, String dateStrInTime, String randomKey,
                                boolean isPass) {
        JSONObject trascObj = new JSONObject();
        try {
            //Tranasction IN
            String VehicleNumber = inOutModel.getVehicleNumber().trim();
            // Spaces are removed only when the trimmed number is not empty.
            if(VehicleNumber != null && VehicleNumber.length()>0){
                VehicleNumber =   inOutModel.getVehicleNumber().replaceAll("\\s+", "");
            }
            String id = "0";
            id = AESEncryptionUtil.encrypt(id);

            String distributorId = String.valueOf(PrefsManager.getStringPref("Distributor_id"));
            distributorId = AESEncryptionUtil.encrypt(distributorId);

            String parkingZoneId = String.valueOf(PrefsManager.getIntPref("PARKING_ZONE_ID"));
            parkingZoneId = AESEncryptionUtil.encrypt(parkingZoneId);

            String parkingAreaId = String.valueOf(PrefsManager.getIntPref("PARKING_AREA_ID"));
            parkingAreaId = AESEncryptionUtil.encrypt(parkingAreaId);

            //url encode
            id = URLEncoder.encode(id, "UTF-8");
            distributorId = URLEncoder.encode(distributorId, "UTF-8");
            parkingZoneId = URLEncoder.encode(parkingZoneId, "UTF-8");
            parkingAreaId = URLEncoder.encode(parkingAreaId, "UTF-8");

            trascObj.put("ID", id);
            trascObj.put("DistributorID", distributorId);
            trascObj.put("ParkingZoneID", parkingZoneId);
            trascObj.put("ParkingAreaID", parkingAreaId);
            // VehicleType is the vehicleType field, which the caller must have set to this entry's
            // type.
            trascObj.put("VehicleType", vehicleType);
            trascObj.put("ParkingSlot", inOutModel.getSelectedPSlot());
            trascObj.put("RecieptNumber",PrefsManager.getStringPref("CURRENT_RECEIPT_NUMBER"));
            if (isPass) {
                trascObj.put("TokenNumber", "M"+ inOutModel.getTokenNum());
            } else {
                trascObj.put("TokenNumber", inOutModel.getSelectedPSlot().substring(0,1)+ inOutModel.getTokenNum());
            }
            trascObj.put("VehicleNo", VehicleNumber);
            trascObj.put("Shift", inOutModel.getShift());
            // Removing "at" from the entry time leaves the date and time separated by two spaces.
            trascObj.put("InTime", dateStrInTime.replace("at", ""));
            trascObj.put("TerminalID", Util.getSerialNo(context));
            trascObj.put("TransactionReference", "NA");
            trascObj.put("RandomUpdationKey", randomKey);
            if(PrefsManager.getBooleanPref("SINGLE_RECEIPT_MODE")){
                trascObj.put("Type", "OUT");
            }else {
                trascObj.put("Type", "IN");
            }
            trascObj.put("CMRLCardID", GlobalConstant.ENGRAVED_ID_HEX);
            trascObj.put("CardPhysicalId", GlobalConstant.CardPhysicalId);
            trascObj.put("StationCode", PrefsManager.getStringPref("STATION_CODE"));
            trascObj.put("AdvancePaymentAmount",inOutModel.getAdvancePay());
            trascObj.put("DriverName",inOutModel.getUsername());
            trascObj.put("ContactNumber",inOutModel.getContactnumber());
            trascObj.put("Remark",inOutModel.getRemarks());
            trascObj.put("PaymentMethod",inOutModel.getPaymode());

            trascObj.put("ShiftPlanID", DataBaseHandler.getShiftPlanID(context));
            trascObj.put("InGateNo",PrefsManager.getStringPref("OperatorGateNo"));
            trascObj.put("InLoginId", PrefsManager.getStringPref("LoginID"));
            trascObj.put("ShiftTariffID", DataBaseHandler.getShiftTariffID(context));
            if (PrefsManager.getBooleanPref("SINGLE_RECEIPT_MODE")) {
                trascObj.put("ReceiptType",receipttype);
                trascObj.put("RecieptTotalCost",payableAmt);
                trascObj.put("RecieptSubTotal",payableAmt);
                trascObj.put("TotalCost",parkingAmt);
                trascObj.put("PayableAmount",payableAmt);
                trascObj.put("ReturnAmount",returnAmount);
                trascObj.put("PlanID", PrefsManager.getStringPref("plan_id"));
                Log.d("ContentValues", "getTrascInData873: "+PrefsManager.getStringPref("plan_id"));
            }

            trascObj.put("StationCode", PrefsManager.getStringPref("STATION_CODE"));

            String staff_id = AESEncryptionUtil.encrypt(String.valueOf(PrefsManager.getIntPref("SELECTED_STAFF_ID")));
            staff_id = URLEncoder.encode(staff_id, "UTF-8");
            trascObj.put("StaffID", staff_id);

            //lat long
            trascObj.put("Latitude",PrefsManager.getStringPref("CURRENT_LAT"));
            trascObj.put("longitude",PrefsManager.getStringPref("CURRENT_LNG"));

            // Leaves the model's token, without its letter, in lastSelectedTokenNumber, which the
            // upload-flag updates use.
            GlobalConstant.lastSelectedTokenNumber = inOutModel.getTokenNum();

        } catch (Exception e) {
            e.printStackTrace();
        }

        com.ralretor.tvsepayparking.util.Log.d("getTrascInData", trascObj.toString());
        return trascObj;
    }

    private double getTariffAmountFromApi(Context context, String selectedPSlot) {
        double tariffAmount = 0;
        try {
            String tariffResponse = PrefsManager.getStringPref("TARIFF_RESPONSE");
            if (null != tariffResponse && !tariffResponse.isEmpty()) {
                JSONObject responseJSON = new JSONObject(tariffResponse);
                JSONObject dataJson = responseJSON.getJSONObject("data");
                JSONArray dtVehicleTarrif = dataJson.getJSONArray("dtVehicleTeriff");
                String printerSetting = PrefsManager.getStringPref("printer_setting_Tarriff_Plan");
                for (int i = 0; i < dtVehicleTarrif.length(); i++) {
                    JSONObject tariffObj = dtVehicleTarrif.getJSONObject(i);
                    int planId = tariffObj.getInt("PlanID");
                    double startHr = tariffObj.getDouble("Start_Hour");
                    double endHr = tariffObj.getDouble("End_Hour");
                    if (planId == Integer.parseInt(printerSetting) && startHr == 0 && endHr == 24) {
                        tariffAmount = tariffObj.getDouble("Cost");
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tariffAmount;
    }

    /**
     * Splits a cost into payable and change using the advance typed on the entry screen, and
     * writes the payable back to that screen. Cost 50 with advance 20 gives payable 30; advance 70
     * gives change 20, payable 0 and a toast; equal amounts give both 0. A non-numeric advance
     * counts as 0, and the cost itself is returned unchanged.
     */
    private double calculateAmountWithAdvance(Context context, double cost) {
        double advAmt = 0;
        try {
            String strAdvAmt = EntryExitFragment.edtAdvancePaymentAmount.getText().toString();
            if (!strAdvAmt.isEmpty())
                advAmt = Double.parseDouble(strAdvAmt);
        } catch (Exception e) {
            advAmt = 0;
        }
        if (advAmt > cost) {
            returnAmount = advAmt - cost;
            payableAmt = 0;
            Toast.makeText(context, "Return Amount : " + returnAmount, Toast.LENGTH_LONG).show();
        } else if (advAmt < cost) {
            payableAmt = cost - advAmt;
            returnAmount = 0;
        } else {
            payableAmt = 0;
            returnAmount = 0;
        }
        EntryExitFragment.EditPayableAmount.setText(String.valueOf(payableAmt));

        return cost;
    }

    /**
     * Builds the pass entry payload from the token and pass JSON: encrypted, URL-encoded ids, the
     * pass's plan and ids, slot "Monthly", an empty receipt number and Type IN. A missing key
     * stops the filling and returns the partial object.
     */
    private JSONObject getTrascPassInData(Context context, JSONObject tokenObject, JSONObject passObj,
                                          String dateStrInTime, String randomKey) {
        JSONObject pInObj = new JSONObject();
        try {
            //Tranasction IN
            String id = "0";
            id = AESEncryptionUtil.encrypt(id);

            String distributorId = String.valueOf(PrefsManager.getStringPref("Distributor_id"));
            distributorId = AESEncryptionUtil.encrypt(distributorId);

            String parkingZoneId = String.valueOf(PrefsManager.getIntPref("PARKING_ZONE_ID"));
            parkingZoneId = AESEncryptionUtil.encrypt(parkingZoneId);

            String parkingAreaId = String.valueOf(PrefsManager.getIntPref("PARKING_AREA_ID"));
            parkingAreaId = AESEncryptionUtil.encrypt(parkingAreaId);

            //url encode
            id = URLEncoder.encode(id, "UTF-8");
            distributorId = URLEncoder.encode(distributorId, "UTF-8");
            parkingZoneId = URLEncoder.encode(parkingZoneId, "UTF-8");
            parkingAreaId = URLEncoder.encode(parkingAreaId, "UTF-8");

            String vehicleNumber = passObj.getString("VehicleNo");
            pInObj.put("ID", id);
            pInObj.put("DistributorID", distributorId);
            pInObj.put("ParkingZoneID", parkingZoneId);
            pInObj.put("ParkingAreaID", parkingAreaId);
            // The pass object uses key "PassIssueId", which differs in case from the output key.
            pInObj.put("PlanID", passObj.getString("PlanID"));
            pInObj.put("PassUID", passObj.getString("PassUID"));
            pInObj.put("PassIssueID", passObj.getString("PassIssueId"));
            pInObj.put("PassCardMasterID", passObj.getString("PassCardMasterID"));
            pInObj.put("VehicleType",passObj.getString("VehicleType"));
            pInObj.put("ParkingSlot", "Monthly");
            pInObj.put("RecieptNumber", "");
            // "M" is prepended to whatever token tokenObject already holds.
            pInObj.put("TokenNumber", "M"+tokenObject.getString("TokenNumber"));
            pInObj.put("VehicleNo", vehicleNumber);
            pInObj.put("Shift", EntryExitFragment.txtshiftTime.getText().toString().trim());
            pInObj.put("InTime", dateStrInTime.replace("at", ""));
            pInObj.put("TerminalID", Util.getSerialNo(context));
            pInObj.put("TransactionReference", "NA");
            pInObj.put("RandomUpdationKey", randomKey);
            pInObj.put("Type", "IN");
            pInObj.put("CMRLCardID", GlobalConstant.ENGRAVED_ID_HEX);
            pInObj.put("CardPhysicalId", GlobalConstant.CardPhysicalId);

            pInObj.put("InGateNo",PrefsManager.getStringPref("OperatorGateNo"));
            pInObj.put("InLoginId", PrefsManager.getStringPref("LoginID"));
            pInObj.put("ShiftPlanID", DataBaseHandler.getShiftPlanID(context));
            pInObj.put("ShiftTariffID", DataBaseHandler.getShiftTariffID(context));

            pInObj.put("StationCode", PrefsManager.getStringPref("STATION_CODE"));
            String staff_id = AESEncryptionUtil.encrypt(String.valueOf(PrefsManager.getIntPref("SELECTED_STAFF_ID")));
            staff_id = URLEncoder.encode(staff_id, "UTF-8");
            pInObj.put("StaffID", staff_id);

            //lat long
            pInObj.put("Latitude",PrefsManager.getStringPref("CURRENT_LAT"));
            pInObj.put("longitude",PrefsManager.getStringPref("CURRENT_LNG"));

            // Leaves the pass token, without its M, in lastSelectedTokenNumber.
            GlobalConstant.lastSelectedTokenNumber = tokenObject.getString("TokenNumber");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pInObj;
    }

    /**
     * Builds the pass exit payload. The in time and random key come from the pass JSON, the out
     * time is now, the overstay charge in PassparkingAmt is both subtotal and total, and the slot
     * is the slotdesc preference that getTotalCost last stored. The payment method is "CASH"
     * whatever paymentMethod holds. Building it increments RECEIPT_NUMBER, so each call uses up a
     * receipt number even if the post is never made.
     */
    public JSONObject getTrascPassOutData(Context context, JSONObject tokenObject, JSONObject passResponse,
                                         String paymentMethod) {
        JSONObject trascObj = new JSONObject();
        try {

            String id = "0";
            id = AESEncryptionUtil.encrypt(id);

            String distributorId = String.valueOf(PrefsManager.getStringPref("Distributor_id"));
            distributorId = AESEncryptionUtil.encrypt(distributorId);

            String parkingZoneId = String.valueOf(PrefsManager.getIntPref("PARKING_ZONE_ID"));
            parkingZoneId = AESEncryptionUtil.encrypt(parkingZoneId);

            String parkingAreaId = String.valueOf(PrefsManager.getIntPref("PARKING_AREA_ID"));
            parkingAreaId = AESEncryptionUtil.encrypt(parkingAreaId);

            //url encode
            id = URLEncoder.encode(id, "UTF-8");
            distributorId = URLEncoder.encode(distributorId, "UTF-8");
            parkingZoneId = URLEncoder.encode(parkingZoneId, "UTF-8");
            parkingAreaId = URLEncoder.encode(parkingAreaId, "UTF-8");

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm");
            Date date = Calendar.getInstance().getTime();
            String dateStrOutTime = dateFormat.format(date);


            //Transaction OUT
            String vehicleNumber = passResponse.getString("VehicleNo");
            trascObj.put("InTime", passResponse.getString("InTime"));
            trascObj.put("RandomUpdationKey", passResponse.getString("RandomUpdationKey"));
            trascObj.put("ID", id);
            trascObj.put("DistributorID", distributorId);
            trascObj.put("ParkingZoneID", parkingZoneId);
            trascObj.put("ParkingAreaID", parkingAreaId);
            // VehicleType comes from the vehicleType field, which the exit button set from the
            // pass JSON.
            trascObj.put("VehicleType", vehicleType);
            trascObj.put("TokenNumber", tokenObject.getString("TokenNumber"));
            trascObj.put("VehicleNo", vehicleNumber);
            trascObj.put("StationCode", PrefsManager.getStringPref("STATION_CODE"));
            trascObj.put("OutTime", dateStrOutTime.replace("at", ""));
            trascObj.put("TotalParkedDuration", totalParkedDurationOut);
            trascObj.put("RecieptSubTotal", PassparkingAmt);
            trascObj.put("RecieptTotalTax", "");
            trascObj.put("RecieptTotalCost", PassparkingAmt);
            trascObj.put("ParkingSlot", PrefsManager.getStringPref("slotdesc"));
            trascObj.put("TotalCGST", "0");
            trascObj.put("TotalSGST", "0");
            trascObj.put("PlanID", passResponse.getString("PlanID"));
            trascObj.put("TotalIGST", "");
            trascObj.put("TerminalID", Util.getSerialNo(context));
            trascObj.put("PaymentMethod", "CASH");
            trascObj.put("RecieptNumber", txnRefNoOut);
            trascObj.put("OutGateNo",PrefsManager.getStringPref("OperatorGateNo"));
            trascObj.put("OutLoginId", PrefsManager.getStringPref("LoginID"));
            trascObj.put("Shift", EntryExitFragment.txtshiftTime.getText().toString().trim());
            trascObj.put("ShiftPlanID", DataBaseHandler.getShiftPlanID(context));
            trascObj.put("ShiftTariffID", DataBaseHandler.getShiftTariffID(context));
            trascObj.put("TransactionReference", "NA");
            trascObj.put("Type", "OUT");
            trascObj.put("OutBinaryData",PrefsManager.getStringPref("binary_data"));
            trascObj.put("CMRLCardID", GlobalConstant.ENGRAVED_ID_HEX);
            trascObj.put("CardPhysicalId", GlobalConstant.CardPhysicalId);

            PrefsManager.setPref(GlobalConstant.RECEIPT_NUMBER,PrefsManager.getIntPref(GlobalConstant.RECEIPT_NUMBER)+1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        com.ralretor.tvsepayparking.util.Log.d("getTrascOUTData", trascObj.toString());
        return trascObj;
    }


    /**
     * Builds the exit upload payload for a stored entry. The in time is read back from the
     * database, the entry id is kept in entryId for the listener, the amount sent is parkingAmt
     * less the advance, and the GST fields are filled only when GST is exclusive and not disabled.
     * Card payment types send the transaction id and RRN as the reference.
     */
    public JSONObject getTrascOutData(Context context, InOutModel inOutModel, String outTime, String paymentMethod) {
        JSONObject jsonObject = new JSONObject();
        try {
            String vehicleNumber = inOutModel.getVehicleNumber().trim();
            if (vehicleNumber != null && vehicleNumber.length() > 0) {
                vehicleNumber = inOutModel.getVehicleNumber().replaceAll("\\s+", "");
            }
            // In the stored in time, '/' is turned into '-' and "at" is removed before sending.
            String fullIntime = DataBaseConnection.getDataBaseInstance(context).getInTime(inOutModel.getVehicleNumber().trim(), inOutModel.getTokenNum());
            // entryId is looked up by the token without any '~' suffix and by the current
            // vehicleType; the success listener deletes that row.
            entryId = DataBaseConnection.getDataBaseInstance(context).getEntryIDFromToken(inOutModel.getTokenNum().split("~")[0], vehicleType);
            String paymentType = paymentMethod;
            // A recorded cash-card transaction type replaces the given payment method.
            if (!GlobalConstant.cashCardTransaction.isEmpty()) {
                paymentType = GlobalConstant.cashCardTransaction;
            }

            double parkingFee;
            // The advance is deducted from parkingAmt; for example a fee of 100 with an advance of
            // 30 sends 70 as subtotal and total, and an advance of 100 or more sends 0.
            if (Double.parseDouble(inOutModel.AdvancePay) < parkingAmt) {
                parkingFee = parkingAmt - Double.parseDouble(inOutModel.AdvancePay);
            } else {
                parkingFee = 0;
            }
            Log.d("ContentValues", "getTrascOutData0988: " + inOutModel.AdvancePay + " " + parkingAmt);

            String id = AESEncryptionUtil.encrypt("0");
            String distributorId = AESEncryptionUtil.encrypt(String.valueOf(PrefsManager.getStringPref("Distributor_id")));
            String parkingZoneId = AESEncryptionUtil.encrypt(String.valueOf(PrefsManager.getIntPref("PARKING_ZONE_ID")));
            String parkingAreaId = AESEncryptionUtil.encrypt(String.valueOf(PrefsManager.getIntPref("PARKING_AREA_ID")));


            String encodedId = URLEncoder.encode(id, "UTF-8");
            String encodedDistributorId = URLEncoder.encode(distributorId, "UTF-8");
            String encodedParkingZoneId = URLEncoder.encode(parkingZoneId, "UTF-8");
            String encodedParkingAreaId = URLEncoder.encode(parkingAreaId, "UTF-8");

            jsonObject.put("InTime", fullIntime.replace('/', '-').replace("at", ""));
            jsonObject.put("RandomUpdationKey", inOutModel.getRandomKey());
            jsonObject.put("ID", encodedId);
            jsonObject.put("DistributorID", encodedDistributorId);
            jsonObject.put("ParkingZoneID", encodedParkingZoneId);
            jsonObject.put("ParkingAreaID", encodedParkingAreaId);
            jsonObject.put("VehicleType", vehicleType);
            // The token sent is tokenParam, the letter-prefixed token chosen in the exit dialog,
            // not the model's token.
            jsonObject.put("TokenNumber", ParkingPaymentFragment.getTokenNo(tokenParam));
            jsonObject.put("VehicleNo", vehicleNumber);
            jsonObject.put("StationCode", PrefsManager.getStringPref("STATION_CODE"));
            jsonObject.put("OutTime", outTime.replace("at", ""));
            jsonObject.put("TotalParkedDuration", totalParkedDurationOut);
            jsonObject.put("RecieptSubTotal", parkingFee);
            jsonObject.put("RecieptTotalTax", "");
            jsonObject.put("RecieptTotalCost", parkingFee);
            jsonObject.put("ParkingSlot", tokenType);

            // When printer_setting_Is_DisableGSTField is "1", zero GST is sent whatever the GST
            // settings are.
            if (Objects.equals(PrefsManager.getStringPref("printer_setting_Is_DisableGSTField"), "1")) {
                jsonObject.put("TotalCGST", "0");
                jsonObject.put("TotalSGST", "0");
            } else {
                // A lost-receipt exit sends zero GST when GST is not enabled for lost receipts of
                // this vehicle type.
                if (GlobalConstant.IS_LOST_RECEIPT && !Util.isGSTEnabledForLostReceipt(inOutModel.getVehicleType())) {
                    jsonObject.put("TotalCGST", "0");
                    jsonObject.put("TotalSGST", "0");
                } else if (PrefsManager.getIntPref("is_enable_gst") == 1 && PrefsManager.getIntPref("is_gst_inclusive") == 0) {
                    double gstValue = Double.parseDouble(PrefsManager.getStringPref("gst_value"));
                    // The GST is the one contained in the full parkingAmt, not in the advance-reduced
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
            jsonObject.put("Shift", EntryExitFragment.txtshiftTime.getText().toString().trim());
            jsonObject.put("ShiftPlanID", DataBaseHandler.getShiftPlanID(context));
            jsonObject.put("ShiftTariffID", DataBaseHandler.getShiftTariffID(context));
            // Card payments (EMV, SWIPE, TOUCH) send "ID#RRN" from the parsed txnData; all others
            // send "NA".
            if (paymentType.equalsIgnoreCase("EMV") || paymentType.equalsIgnoreCase("SWIPE") || paymentType.equalsIgnoreCase("TOUCH")) {
                jsonObject.put("TransactionReference", txnIDOfPayment + "#" + txnRRN);
            } else {
                jsonObject.put("TransactionReference", "NA");
            }
            jsonObject.put("Type", "OUT");
            // OutBinaryData is the binary_data preference, which setDefaultFlag removes.
            jsonObject.put("OutBinaryData", PrefsManager.getStringPref("binary_data"));
            jsonObject.put("CMRLCardID", GlobalConstant.ENGRAVED_ID_HEX);
            jsonObject.put("CardPhysicalId", GlobalConstant.CardPhysicalId);


        } catch (Exception e) {
            e.printStackTrace();

        }
        com.ralretor.tvsepayparking.util.Log.d("getTrascOUTData", jsonObject.toString());
        return jsonObject;

    }

    /**
     * Logs every caller of the current method, with class, method and line, under CALL_TRACE.
     */
    public void logCallTrace() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (int i = 1; i < stack.length; i++) { // skip i=0, which is this method itself
            StackTraceElement element = stack[i];
            Log.d("CALL_TRACE", element.getClassName() + "." + element.getMethodName() + " (Line: " + element.getLineNumber() + ")");
        }
    }

    /**
     * Posts a transaction payload as JSON. The URL is the single-receipt endpoint in
     * single-receipt mode and the transaction endpoint otherwise, with (HOST) replaced by the IP
     * preference. The reply goes to a new TransactionApiListener, which hides the progress dialog
     * shown here and reads this instance's fields, so those must describe this transaction until
     * it answers.
     */
    public void callTransactionAPI(Context context, JSONObject jsonTransaction) {
        logCallTrace();
        // globalContext is replaced by each call's context, and the listeners use whichever was
        // set last.
        globalContext = context;
        String url = CMRL_URL.GET_TRANSACTION_IN;
        if (PrefsManager.getBooleanPref("SINGLE_RECEIPT_MODE")) {
            url = CMRL_URL.TRANSACTION_SINGLE_RECEIPT;
        }
        Log.d("ContentValues", "callTransactionAPI023: called " + jsonTransaction.toString());
        Util.callAPIRequest(globalContext, Request.Method.POST, url.replace("(HOST)", PrefsManager.getStringPref("IP")), null, Util.getTokenHeaders(), jsonTransaction.toString(), "application/json", 2, 1, new TransactionApiListener(globalContext));

        Util.showProgressDialog(context, true);
    }

    /**
     * Auto-sync (CurrentReportService): uploads again a stored record that is not uploaded, as the
     * entry (no out time yet) or the exit that stored it did, so that the reply marks it as theirs
     * do. record holds the fields of DataBaseConnection.getNotUploadedRecords. Call it on a fresh
     * instance, so the reply reads this record, not the screen's.
     */
    public void uploadStoredRecord(Context context, String[] record) {
        InOutModel in = new InOutModel();
        // Record fields 1 and 2 are vehicle type and number, 5 the slot, 6 the random key, 7 the
        // payment method, 11 to 14 the advance and contact fields, and 20 the shift.
        in.setVehicleNumber(record[2]);
        in.setVehicleType(record[1]);
        in.setSelectedPSlot(record[5]);
        in.setRandomKey(record[6]);
        in.setPaymode(record[7]);
        in.setAdvancePay(record[11].isEmpty() ? "0" : record[11]);
        in.setUsername(record[12]);
        in.setContactnumber(record[13]);
        in.setRemarks(record[14]);
        in.setShift(record[20]);
        vehicleType = record[1];
        vehicleN = record[2];
        // An empty out time in field 21 marks a record of a vehicle still inside, which is re-sent
        // as an entry.
        if (record[21].isEmpty()) {
            // Stored tokens carry the slot letter (or "M" for a pass) that getTrascInData adds.
            in.setTokenNum(record[0].substring(1));
            transactionType = PrefsManager.getBooleanPref("SINGLE_RECEIPT_MODE") ? "OUT" : "IN";
            callTransactionAPI(context, getTrascInData(context, in, record[4], record[6], record[0].startsWith("M")));
            return;
        }
        // For an exit, the full stored token with its letter is both the model token and
        // tokenParam, and the token type in field 25 also decides isRegular for the flag update.
        in.setTokenNum(record[0]);
        GlobalConstant.lastSelectedTokenNumber = record[0];
        tokenParam = record[0];
        tokenType = record[25];
        isRegular = "Regular".equalsIgnoreCase(record[25]);
        totalParkedDurationOut = record[22];
        transactionType = "OUT";
        // The exit's amount and receipt number are shared statics: lent to the payload, then put back.
        double amount = parkingAmt;
        String receipt = txnRefNoOut;
        // An empty amount counts as 0; field 24 is the exit's receipt number and field 22 its
        // duration.
        parkingAmt = record[23].isEmpty() ? 0 : Double.parseDouble(record[23]);
        txnRefNoOut = record[24];
        JSONObject out = getTrascOutData(context, in, record[21], record[7]);
        parkingAmt = amount;
        txnRefNoOut = receipt;
        callTransactionAPI(context, out);
    }

    /**
     * Fetches customers and their passes for this zone and area, with AES-encrypted, URL-encoded
     * ids and an empty search from index 0. The listener prints the receipt of the pass whose
     * vehicle matches vehicleNumberPrint.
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
     * Stores the server's id for the entry identified by the last selected token; errors are only
     * printed.
     */
    private void updateInvoiceID(Context context, String tokenNo, String id) {
        try {
            DataBaseConnection.getDataBaseInstance(context).updateEntryID(GlobalConstant.lastSelectedTokenNumber, tokenNo, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a row's uploaded flag, matching on the last selected token and the vehicle number
     * without spaces, with Regular exits using the Regular variant. It is called with false for
     * offline entries and with true after an OUT upload.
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
     * Same as updateUploadFlagStatus, but non-Regular rows go through updateEntryStatus2; it is
     * used after IN uploads and after failed uploads.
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
     * Checks that automatic date and time and automatic time zone are both on, and that the
     * default zone is Asia/Calcutta or Asia/Kolkata. On failure it shows an error dialog and
     * returns false, and the entry and exit methods that call it stop.
     */
    public boolean isAutoTimeZoneEnabled(Context context) {
        String autoTime = Settings.System.getString(context.getContentResolver(), Settings.Global.AUTO_TIME);
        String autoTimeZone = Settings.System.getString(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE);

        TimeZone tz = TimeZone.getDefault();

        // Either setting reading "0" fails the check.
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

    private void loginPayment(Context context) {
        if (Util.isConnected(context)) {
            if (PrefsManager.getStringPref("PAYMENT_ACCESSTOKEN") != null && PrefsManager.getStringPref("PAYMENT_OUTLET_ID") != null) {
                if (Util.isTokenValid(PrefsManager.getStringPref(GlobalConstant.TOKEN_EXPIRE_TIME))) {
                    startPaymentApp(context, parkingAmt, PrefsManager.getStringPref("PAYMENT_ACCESSTOKEN"), PrefsManager.getStringPref("PAYMENT_REFRESH_TOKEN"), PrefsManager.getStringPref("PAYMENT_OUTLET_ID"));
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
     * Posts a password-grant login to the payment token endpoint as form data;
     * LoginResponseforPayment stores the tokens and opens the payment app.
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
     * Opens the external payment activity for a sale of totalAmount rounded to two decimals, with
     * the tokens, outlet id and device info as extras, under request code 211. If no activity
     * resolves for that component, the progress dialog is closed and a toast says other payment
     * options are unavailable.
     */
    private void startPaymentApp(Context context, double totalAmount, String accessToken, String refreshToken, String outletId) {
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
        // resolveActivity returns null when no installed app provides that activity.
        boolean isInstalled = context.getPackageManager().resolveActivity(intent, 0) != null;
        if (isInstalled) {
            JSONObject jsonObject = getDeviceInfo(context);
            intent.putExtra(OPERATION, PAYMENT);
            intent.putExtra(PACKAGE_NAME, packageName);
            intent.putExtra(IP, "https://online.apnapay.in/");
            intent.putExtra(ACCESS_TOKEN, accessToken);
            intent.putExtra(REFRESH_TOKEN, refreshToken);
            intent.putExtra(AMOUNT, Util.round(String.valueOf(totalAmount), 2));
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
     * Device capability flags and serial number, sent to the payment app as a JSON string.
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
     * Lists a vehicle's stored entries so the operator can pick one; TokenAdapter's row click
     * builds the exit model and continues the exit.
     */
    private void openTokenDialog(Context context, ArrayList<String> list) {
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
        // Setup TokenAdapter with RecyclerView

        TokenAdapter adapter = new TokenAdapter(context, list, vehicleNumber);
        // The adapter receives the same list object as getVehicleData's list field, which its
        // click handler also reads.
        recyclerView.setAdapter(adapter);
        // Show the dialog
        dialogToken.show();
    }

    /**
     * Updates the notification badge with the number of records awaiting upload plus failed pass
     * records, hiding it at 0, and then refreshes the entry screen. context must be an Activity,
     * and any exception is swallowed.
     */
    public void showUploadCounter(Context context) {
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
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

    /**
     * Decides what a monthly-pass card read means. monthlyPassList is ';'-separated: initial,
     * primary number and type, secondary number and type, validity start and end as dd/MM/yyyy,
     * zone id, area id and slot id. vehicleInOut is the card's vehicle record, with a token or
     * object id in field 0, the number in 1 and the type in 2. If neither pass vehicle is inside,
     * a pass entry starts or a choice is offered; otherwise that vehicle's exit starts. Parse
     * failures are printed and nothing happens.
     */
    public void getMonthlyQrDetails(Context context, String monthlyPassList, String vehicleInOut, String balance) {
        int primaryInCount;
        int secondaryInCount;
        pVehicleN = "";
        sVehicleN = "";
        try {
            final String[] vInOutSplit = vehicleInOut.split(";");
            // Field 2 of the vehicle record is its type, which the general button shows.
            String inOut = vInOutSplit.length > 2 ? vInOutSplit[2] : "";

            SimpleDateFormat stringToDate = new SimpleDateFormat("dd/MM/yyyy");
            final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            // Today at midnight, made by formatting and parsing the date alone, so it compares
            // equal to a validity date of today.
            final Date today = stringToDate.parse(dateFormat.format(Calendar.getInstance().getTime()));
            final String[] passFields = monthlyPassList.split(";");
            // The pass fields are read only when there is more than one; a shorter list leaves the
            // dates, types and ids from any earlier call.
            if (passFields.length > 1) {
                initialForPass = passFields[0];
                pVehicleN = passFields[1];
                pVehicleType = passFields[2];
                sVehicleN = passFields[3];
                sVehicleType = passFields[4];
                startDt = new SimpleDateFormat("dd/MM/yyyy").parse(passFields[5]);
                endDt = new SimpleDateFormat("dd/MM/yyyy").parse(passFields[6]);

                zoneId = Integer.parseInt(passFields[7]);
                areaId = Integer.parseInt(passFields[8]);
                lastSelectedSlotId = Integer.parseInt(passFields[9]);
                com.ralretor.tvsepayparking.util.Log.e("Startdt", dateFormat.format(startDt));
                com.ralretor.tvsepayparking.util.Log.e("Enddt", dateFormat.format(endDt));
                // Numeric types such as "2" map to names; the secondary vehicle's type goes to
                // vehicleTypeSec.
                switch (pVehicleType) {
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
                switch (sVehicleType) {
                    case "2":
                    case "Two Wheeler":
                        vehicleTypeSec = "Two Wheeler";
                        break;

                    case "3":
                    case "Three Wheeler":
                        vehicleTypeSec = "Three Wheeler";
                        break;

                    case "4":
                    case "Four Wheeler":
                        vehicleTypeSec = "Four Wheeler";
                        break;

                    case "6":
                    case "Six Wheeler":
                        vehicleTypeSec = "Six Wheeler";
                        break;

                    case "8":
                    case "Eight Wheeler":
                        vehicleTypeSec = "Eight Wheeler";
                        break;
                }

            }
            // With station-wise passes, a pass whose zone id is set must match the STATION_ID
            // preference.
            if (PrefsManager.getStringPref(GlobalConstant.Stationwisepass).equalsIgnoreCase("True")) {
                if ((zoneId != 0) && (Integer.parseInt(PrefsManager.getStringPref("STATION_ID")) != zoneId)) {
                    Util.showError(context, context.getString(R.string.error), "Pass is not issued for this Station.");
                    return;
                }
            }
            // How many stored entries are inside for each pass vehicle; an empty number is looked
            // up as well.
            primaryInCount = DataBaseConnection.getDataBaseInstance(context).checkVehicleIn(pVehicleN);
            secondaryInCount = DataBaseConnection.getDataBaseInstance(context).checkVehicleIn(sVehicleN);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogLayout = inflater.inflate(R.layout.my_alert_dialog, null);
            builder.setView(dialogLayout);
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Button btnprimaryVehicle = dialogLayout.findViewById(R.id.pVehicleN);
            Button btnSecondaryVehicle = dialogLayout.findViewById(R.id.sVehicleN);
            Button btnGeneralVehicle = dialogLayout.findViewById(R.id.btn_general);
            Button btnOtherVehicle = dialogLayout.findViewById(R.id.btn_other);
            TextView tvCard = dialogLayout.findViewById(R.id.textCardType);
            TextView tvCBal = dialogLayout.findViewById(R.id.textCardBalance);
            TextView tvClose = dialogLayout.findViewById(R.id.textView_Close);

            boolean firstVaT = false;
            if (vInOutSplit != null && vInOutSplit.length > 0) {
                // firstVaT is true when field 5 of the vehicle record equals one fixed date
                // literal, which sends the read to the exit branch.
                if ((vInOutSplit.length > 5)) firstVaT = vInOutSplit[5].equalsIgnoreCase("30/01/2019");
            }
            // Entry branch: the secondary vehicle is not inside, firstVaT is false, and one of the
            // two lists has more than two fields.
            if (primaryInCount >= 0 && !firstVaT && secondaryInCount == 0 && ((passFields.length > 2) || (vInOutSplit.length > 2))) {
                // A vehicle record with more than two fields passes without the date check;
                // otherwise today must lie within the validity, both ends included.
                if ((vInOutSplit.length > 2) || ((today.after(startDt) && today.before(endDt)) || endDt.compareTo(today) == 0 || startDt.compareTo(today) == 0)) {

                    // Without a primary vehicle the secondary one is entered, under its own type.
                    if (pVehicleN.equalsIgnoreCase("")) vehicleType = vehicleTypeSec;
                    if (vehicleType != null && !vehicleType.equalsIgnoreCase("")) {
                        // The next token for the chosen type: counter plus one, five digits.
                        tokenNumber = getTokenNumber();
                        Log.d("ContentValues", "rty543 3: " + tokenNumber);
                    }
                    // Secondary-only pass whose primary count is non-zero: the entry goes to the
                    // entry screen when that screen is showing, otherwise straight to the entry
                    // dialog.
                    if ((primaryInCount != 0) && (secondaryInCount == 0) && pVehicleN.equalsIgnoreCase("") && !sVehicleN.equalsIgnoreCase("")) {
                        String vehicleNumber = sVehicleN;

                        InOutModel inOutModel = new InOutModel();
                        inOutModel.setVehicleNumber(vehicleNumber);
                        inOutModel.setShift(EntryExitFragment.txtshiftTime.getText().toString().trim());
                        inOutModel.setTokenNum(tokenNumber);
                        inOutModel.setVehicleType(vehicleType);
                        inOutModel.setSelectedPSlot("Monthly");
                        inOutModel.setStartDateMonthly(passFields[5]);
                        inOutModel.setLastDateMonthly(passFields[6]);
                        vehicleNoPS = vehicleNumber;
                        vehicleTypePS = vehicleType;
                        if (NavigationActivity.globalFragment instanceof EntryExitFragment) {
                            ((EntryExitFragment) NavigationActivity.globalFragment).setMonthlyQrDetails(inOutModel);
                        } else {
                            printEntryReceipt(context, inOutModel, false);
                        }
                    } else if ((primaryInCount == 0) && (secondaryInCount != 0) || ((passFields.length > 1) && (pVehicleN.equalsIgnoreCase("")))) {
                        String vehicleNumber = sVehicleN;

                        InOutModel inOutModel = new InOutModel();
                        inOutModel.setVehicleNumber(vehicleNumber);
                        inOutModel.setShift(EntryExitFragment.txtshiftTime.getText().toString().trim());
                        inOutModel.setTokenNum(tokenNumber);
                        inOutModel.setVehicleType(vehicleType);
                        inOutModel.setSelectedPSlot("Monthly");
                        inOutModel.setStartDateMonthly(passFields[5]);
                        inOutModel.setLastDateMonthly(passFields[6]);
                        vehicleNoPS = vehicleNumber;
                        vehicleTypePS = vehicleType;
                        printEntryReceipt(context, inOutModel, false);
                    } else if (pVehicleN.equalsIgnoreCase("") && !sVehicleN.equalsIgnoreCase("")) {
                        String vehicleNumber = sVehicleN;

                        InOutModel inOutModel = new InOutModel();
                        inOutModel.setVehicleNumber(vehicleNumber);
                        inOutModel.setShift(EntryExitFragment.txtshiftTime.getText().toString().trim());
                        inOutModel.setTokenNum(tokenNumber);
                        inOutModel.setVehicleType(vehicleType);
                        inOutModel.setSelectedPSlot("Monthly");
                        inOutModel.setStartDateMonthly(passFields[5]);
                        inOutModel.setLastDateMonthly(passFields[6]);
                        vehicleNoPS = vehicleNumber;
                        vehicleTypePS = vehicleType;
                        if (NavigationActivity.globalFragment instanceof EntryExitFragment) {
                            ((EntryExitFragment) NavigationActivity.globalFragment).setMonthlyQrDetails(inOutModel);
                        } else {
                            printEntryReceipt(context, inOutModel, false);

                        }
                    } else {
                        // Let the user choose which vehicle of the pass (or a general entry) to use
                        if (pVehicleN.equalsIgnoreCase("")) {
                            btnprimaryVehicle.setVisibility(View.GONE);
                        } else {
                            // Button texts show the formatted number and the raw pass type
                            // followed by W, so type "4" shows "(4W)".
                            btnprimaryVehicle.setText("Primary" + " " + "    :  " + Util.getFormattedVehicleNumber(pVehicleN) + " " + "(" + (pVehicleType) + "W)");
                        }
                        if (sVehicleN.equalsIgnoreCase("")) {
                            btnSecondaryVehicle.setVisibility(View.GONE);
                        } else {
                            btnSecondaryVehicle.setText("Secondary :  " + Util.getFormattedVehicleNumber(sVehicleN) + " " + "(" + (sVehicleType) + "W)");
                        }
                        // The balance is shown as remaining trips for a trip card, otherwise as a
                        // rupee amount.
                        if (GlobalConstant.isTravelCard) {
                            tvCard.setText("TRIP CARD");
                            tvCBal.setText("Trips Remain : " + balance);
                        } else {
                            tvCard.setText("STORE VALUE CARD");
                            tvCBal.setText("\u20B9 : " + (balance));
                        }
                        String objectId = vInOutSplit[0];
                        if (objectId != null && !objectId.equalsIgnoreCase("")) {
                            // A record whose id starts with G is a vehicle already handled as
                            // general and gets its own button; any other record offers only a
                            // general entry.
                            if ((vInOutSplit[0].substring(0, 1).equalsIgnoreCase("G"))) {
                                btnGeneralVehicle.setText("GENERAL" + " " + "    :  " + Util.getFormattedVehicleNumber(vInOutSplit[1]) + " " + "(" + (inOut) + "W)");
                                btnOtherVehicle.setText("Other Vehicle");
                            } else {
                                btnOtherVehicle.setText("Entry As General");
                                btnGeneralVehicle.setVisibility(View.GONE);
                            }
                        } else {
                            btnOtherVehicle.setText("Entry As General");
                            btnGeneralVehicle.setVisibility(View.GONE);
                        }


                        tvClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setDefaultFlag();
                                dialog.dismiss();
                            }
                        });
                        // General button: enters the card's vehicle as a general entry with a new
                        // token, through the shared instance.
                        btnGeneralVehicle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                vehicleType = Util.convertVehicleType(vInOutSplit[2]);
                                String mTokenNumber = getTokenNumber();
                                InOutModel inOutModel = new InOutModel();
                                inOutModel.setVehicleNumber(vInOutSplit[1]);
                                inOutModel.setShift(EntryExitFragment.txtshiftTime.getText().toString().trim());
                                inOutModel.setTokenNum(mTokenNumber);
                                inOutModel.setVehicleType(vehicleType);
                                inOutModel.setSelectedPSlot("General");
                                dialog.dismiss();
                                getInstance(context).printEntryReceipt(context, inOutModel, false);
                            }
                        });
                        // Other vehicle: from the pass screen it returns to the dashboard;
                        // elsewhere it only closes the dialog.
                        btnOtherVehicle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (NavigationActivity.globalFragment instanceof PassFragment) {
                                    dialog.dismiss();
                                    ((NavigationActivity) context).goToDashBord();

                                } else
                                    dialog.dismiss();
                            }
                        });
                        // Primary button: checks the validity again and enters the primary vehicle
                        // with the token computed for the primary type; an invalid pass shows its
                        // validity dates.
                        btnprimaryVehicle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if ((today.after(startDt) && today.before(endDt)) || endDt.compareTo(today) == 0 || startDt.compareTo(today) == 0) {
                                    String vehicleNumber = pVehicleN;
                                    InOutModel inOutModel = new InOutModel();
                                    inOutModel.setVehicleNumber(vehicleNumber);
                                    inOutModel.setShift(EntryExitFragment.txtshiftTime.getText().toString().trim());
                                    inOutModel.setTokenNum(tokenNumber);
                                    inOutModel.setVehicleType(vehicleType);
                                    inOutModel.setSelectedPSlot("Monthly");
                                    inOutModel.setStartDateMonthly(passFields[5]);
                                    inOutModel.setLastDateMonthly(passFields[6]);
                                    vehicleNoPS = vehicleNumber;
                                    vehicleTypePS = vehicleType;
                                    dialog.dismiss();
                                    printEntryReceipt(context, inOutModel, false);
                                } else {
                                    Util.showError(context, "Alert", "Invalid Pass" + "\n" + " Validity " + dateFormat.format(startDt) + "-" + dateFormat.format(endDt) + "\n\n" + " Please procced with General Entry/Exit");
                                }
                            }
                        });

                        // Secondary button: switches to the secondary type and takes a token for
                        // it before entering.
                        btnSecondaryVehicle.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                if ((today.after(startDt) && today.before(endDt)) || endDt.compareTo(today) == 0 || startDt.compareTo(today) == 0) {

                                    vehicleType = vehicleTypeSec;
                                    if (vehicleType != null && !vehicleType.equalsIgnoreCase("")) {
                                        tokenNumber = getTokenNumber();
                                        Log.d("ContentValues", "rty543 1: " + tokenNumber);
                                    }
                                    String secVVehicleNo = sVehicleN;
                                    InOutModel inOutModel = new InOutModel();
                                    inOutModel.setVehicleNumber(secVVehicleNo);
                                    inOutModel.setShift(PrefsManager.getStringPref(GlobalConstant.Shift));
                                    inOutModel.setShift(EntryExitFragment.txtshiftTime.getText().toString().trim());
                                    inOutModel.setTokenNum(tokenNumber);
                                    inOutModel.setVehicleType(vehicleType);
                                    inOutModel.setSelectedPSlot("Monthly");
                                    inOutModel.setStartDateMonthly(passFields[5]);
                                    inOutModel.setLastDateMonthly(passFields[6]);
                                    vehicleNoPS = secVVehicleNo;
                                    vehicleTypePS = vehicleType;
                                    dialog.dismiss();
                                    printEntryReceipt(context, inOutModel, false);
                                } else {
                                    Util.showError(context, "Alert", "Invalid Pass" + "\n" + " Validity " + dateFormat.format(startDt) + "-" + dateFormat.format(endDt) + "\n\n" + " Please procced with General Entry/Exit");
                                }
                            }
                        });

                        dialog.show();
                    }
                } else {
                    // Outside the validity the read is refused, with both dates shown.
                    Util.showError(context, "Alert", "Invalid Pass" + "\n" + " Validity start : " + dateFormat.format(startDt) + "\n" + "Validity end  : " + dateFormat.format(endDt) + "\n\n" + " Please procced with General Entry/Exit");
                }
            } else {
                // Exit branch: each pass vehicle that is inside has its exit started through
                // getVehicleData with the pass dates.
                if (primaryInCount != 0) {
                    vehicleType = vehicleTypeSec;
                    String vehicleNumber = pVehicleN;
                    InOutModel inOutModel = new InOutModel();
                    inOutModel.setVehicleNumber(vehicleNumber);
                    inOutModel.setShift(EntryExitFragment.txtshiftTime.getText().toString().trim());
                    inOutModel.setTokenNum(tokenNumber);
                    inOutModel.setVehicleType(vehicleType);
                    inOutModel.setSelectedPSlot("Monthly");
                    inOutModel.setStartDateMonthly(passFields[5]);
                    inOutModel.setLastDateMonthly(passFields[6]);
                    vehicleNoPS = vehicleNumber;
                    vehicleTypePS = vehicleType;
                    getVehicleData(context, pVehicleN, passFields[5], passFields[6], false);
                }
                if (secondaryInCount != 0) {
                    vehicleType = vehicleTypeSec;
                    String vehicleNumber = sVehicleN;
                    InOutModel inOutModel = new InOutModel();
                    inOutModel.setVehicleNumber(vehicleNumber);
                    inOutModel.setShift(EntryExitFragment.txtshiftTime.getText().toString().trim());
                    inOutModel.setTokenNum(tokenNumber);
                    inOutModel.setVehicleType(vehicleType);
                    inOutModel.setSelectedPSlot("Monthly");
                    inOutModel.setStartDateMonthly(passFields[5]);
                    inOutModel.setLastDateMonthly(passFields[6]);
                    vehicleNoPS = vehicleNumber;
                    vehicleTypePS = vehicleType;
                    getVehicleData(context, sVehicleN, passFields[5], passFields[6], false);
                }

                // When the read carried nothing and neither vehicle is inside, the dialog offers
                // only a general entry.
                if ((monthlyPassList.length() == 0) && (vehicleInOut.length() == 0) && (primaryInCount == 0) && (secondaryInCount == 0)) {
                    btnprimaryVehicle.setVisibility(View.GONE);
                    btnSecondaryVehicle.setVisibility(View.GONE);
                    if (GlobalConstant.isTravelCard) {
                        tvCard.setText("TRIP CARD");
                        tvCBal.setText("Trips Remain : " + balance);
                    } else {
                        tvCard.setText("STORE VALUE CARD");
                        tvCBal.setText("\u20B9 : " + (balance));
                    }
                    btnOtherVehicle.setText("Entry As General");
                    btnGeneralVehicle.setVisibility(View.GONE);

                    tvClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setDefaultFlag();
                            dialog.dismiss();
                        }
                    });
                    btnGeneralVehicle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            vehicleType = Util.convertVehicleType(vInOutSplit[2]);
                            String mTokenNumber = getTokenNumber();
                            Log.d("ContentValues", "rty543 2: " + mTokenNumber);
                            String vehicleNumber = vInOutSplit[1];
                            InOutModel inOutModel = new InOutModel();
                            inOutModel.setVehicleNumber(vInOutSplit[1]);
                            inOutModel.setShift(EntryExitFragment.txtshiftTime.getText().toString().trim());
                            inOutModel.setTokenNum(mTokenNumber);
                            inOutModel.setVehicleType(vehicleType);
                            inOutModel.setSelectedPSlot("General");
                            dialog.dismiss();
                            getInstance(context).printEntryReceipt(context, inOutModel, false);
                        }
                    });
                    btnOtherVehicle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (NavigationActivity.globalFragment instanceof PassFragment) {
                                dialog.dismiss();
                                ((NavigationActivity) context).goToDashBord();
                            } else
                                dialog.dismiss();
                        }
                    });
                    dialog.show();

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Next token for vehicleType, without storing it: the stored counter plus one, zero-padded to
     * five digits, so a counter of 11 gives "00012". An unknown type gives "00000". The counter
     * advances only when updateTokenNumber runs after the entry is stored.
     */
    public String getTokenNumber() {
        int count = 0;
        if (vehicleType.equalsIgnoreCase("Two Wheeler")) {
            count = PrefsManager.getIntPref(GlobalConstant.TOKEN_NUMBER_TWO_W);
            count = count + 1;
        } else if (vehicleType.equalsIgnoreCase("Three Wheeler")) {
            count = PrefsManager.getIntPref(GlobalConstant.TOKEN_NUMBER_THREE_W);
            count = count + 1;
        } else if (vehicleType.equalsIgnoreCase("Four Wheeler")) {
            count = PrefsManager.getIntPref(GlobalConstant.TOKEN_NUMBER_FOUR_W);
            count = count + 1;
        } else if (vehicleType.equalsIgnoreCase("Six Wheeler")) {
            count = PrefsManager.getIntPref(GlobalConstant.TOKEN_NUMBER_SIX_W);
            count = count + 1;
        } else if (vehicleType.equalsIgnoreCase("Eight Wheeler")) {
            count = PrefsManager.getIntPref(GlobalConstant.TOKEN_NUMBER_EIGHT_W);
            count = count + 1;
        }

        return String.valueOf(new DecimalFormat("00000").format(count));
    }

    // Works out the receipt charges for a vehicle's stay, covering the
    // time-based, monthly and multi-day cases.
    public double getReceiptCharges(Context mContext, String DAY_START_TIME, String DAY_END_TIME, InOutModel inModel, String times, String chargeType) {
        String exitTime = times;
        double amountToPay = -1.0;
        try {
            Log.d("ContentValues", "getReceiptChargesinside: 11");
            // The entry date is the part before "at"; the time after it is appended to give a full
            // entry timestamp.
            String startDate = inModel.getStartTime().split("at")[0].trim();
            String startDateTime = inModel.getStartTime().split("at")[0].trim() + " " + inModel.getStartTime().split("at")[1].trim();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            Date entryDate = sdf.parse(startDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(entryDate);
            calendar.add(Calendar.DATE, -1);
            Date previousDay = calendar.getTime();
            String previousDayEnd = sdf.format(previousDay) + " " + DAY_END_TIME.toString();
            String previousDayEndAt = sdf.format(previousDay) + " at " + DAY_END_TIME.toString();
            String entryDayStartAt = startDate + " at " + DAY_START_TIME;
            String entryDayStart = startDate + " " + DAY_START_TIME;
            new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date previousDayEndDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(previousDayEnd);
            Date entryDayStartDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(entryDayStart);
            Date entryDateTime = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(startDateTime);
            if (previousDayEndDate.before(entryDateTime)) {
                entryDateTime.before(entryDayStartDate);
            }
            Util.printDifference(previousDayEndAt, entryDayStartAt);
            Log.d("ContentValues",
                    "getReceiptChargesinside: datehourcheck " + GlobalConstant.TOTAL_PARKED_TIME_HOURS + " "
                    + GlobalConstant.TOTAL_PARKED_TIME_MINS + " " + previousDayEndAt + " " + entryDayStartAt);
            // Minutes between the previous day's closing time and the day's opening time
            long nightGapMinutes = GlobalConstant.TOTAL_PARKED_TIME_HOURS * 60L + GlobalConstant.TOTAL_PARKED_TIME_MINS;
            // From here on, the GlobalConstant counts describe the whole stay from entry to exit.
            Util.printDifference(inModel.getStartTime(), times);
            Log.d("ContentValues",
                    "getReceiptChargesinside: 16 " + GlobalConstant.TOTAL_PARKED_TIME_HOURS + " "
                    + GlobalConstant.TOTAL_PARKED_TIME_MINS);
            double amountForlastDays = 0.0;
            // Card-exit pricing: for a card token without M, when the night gap is under 30
            // minutes, the stay's hours and minutes are charged, plus, for each elapsed day, the
            // price of 24 hours more than those hours.
            if (isCallFromCalculateTotalBillforCMRL_CARD_OUT) {
                Log.d("ContentValues", "getReceiptChargesinside: 12");
                if (!GlobalConstant.cardTokenNo.substring(0, 1).equalsIgnoreCase("M") && nightGapMinutes < 30L) {
                    double totalCost = getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(),
                            GlobalConstant.TOTAL_PARKED_TIME_HOURS, GlobalConstant.TOTAL_PARKED_TIME_MINS, "00:00:00",
                            Util.isFixedEnabled(inModel.getVehicleType()));
                    return GlobalConstant.TOTAL_ELAPSED_DAY > 0L
                            ? totalCost + getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(),
                            24L + GlobalConstant.TOTAL_PARKED_TIME_HOURS, GlobalConstant.TOTAL_PARKED_TIME_MINS,
                            "00:00:00", Util.isFixedEnabled(inModel.getVehicleType())) * GlobalConstant.TOTAL_ELAPSED_DAY
                            : totalCost;
                }
                this.isCallFromCalculateTotalBillforCMRL_CARD_OUT = false;
            } else {
                // A Regular token costs nothing.
                if (tokenNumber.substring(0, 1).equalsIgnoreCase("R")) {
                    Log.d("ContentValues", "getReceiptChargesinside: 17");
                    return 0.0;
                }
                Log.d("ContentValues", "getReceiptChargesinside: 18");
                if (!tokenNumber.substring(0, 1).equalsIgnoreCase("M")) {
                    Log.d("ContentValues", "getReceiptChargesinside: 19 " + nightGapMinutes);
                    // When the day's closing and the next opening are under 30 minutes apart, the
                    // day is treated as continuous: the remaining hours and minutes are priced
                    // once, plus a 24-hour price for each elapsed day. With TOTAL_ELAPSED_DAY 2, a
                    // 24-hour price of 100 and a remainder priced 20, the total is 220.
                    if (nightGapMinutes < 30L) {
                        double totalCost = getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(),
                                GlobalConstant.TOTAL_PARKED_TIME_HOURS, GlobalConstant.TOTAL_PARKED_TIME_MINS,
                                "00:00:00", Util.isFixedEnabled(inModel.getVehicleType()));
                        double fullDayAmount = GlobalConstant.TOTAL_ELAPSED_DAY > 0L
                                ? totalCost + getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(),
                                24L, 0L, "00:00:00", Util.isFixedEnabled(inModel.getVehicleType()))
                                * GlobalConstant.TOTAL_ELAPSED_DAY : totalCost;
                        Log.d("ContentValues", "getReceiptChargesinside 20: " + fullDayAmount);
                        return fullDayAmount;
                    }
                }
            }
            Log.d("ContentValues", "getReceiptChargesinside: 15");
            Log.d("ContentValues", "getReceiptChargesinside: 13");
            long daysForMonthly = GlobalConstant.TOTAL_PARKED_TIME_DAY;
            // The exit hour is parsed only as a check: a malformed exit time throws here and the
            // method returns -1.
            Integer.parseInt(times.split("at")[1].split(":")[0].trim());
            // Same-day stay.
            if (GlobalConstant.TOTAL_PARKED_TIME_DAY <= 0L) {
                Log.d("ContentValues", "getReceiptChargesinside: 2");
                ArrayList<ParkingSlot> parkingSlotArrayList = DataBaseConnection.getDataBaseInstance(mContext)
                        .getGeneralSlotList(inModel.getSelectedPSlot(), inModel.getVehicleType());
                String isTimeBase = parkingSlotArrayList != null && parkingSlotArrayList.size() > 0
                        ? parkingSlotArrayList.get(0).getIsTimeBase() : "false";
                getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(),
                        GlobalConstant.TOTAL_PARKED_TIME_HOURS, GlobalConstant.TOTAL_PARKED_TIME_MINS, "00:00:00",
                        Util.isFixedEnabled(inModel.getVehicleType()));
                if (chargeType.equalsIgnoreCase("G")) {
                    // General, same day: time-based slots are walked by
                    // getTimeBaseGeneralVehicleCost, and other slots are priced directly on the
                    // stay.
                    if (isTimeBase.equalsIgnoreCase("true")) {
                        DataBaseConnection.getDataBaseInstance(mContext)
                                .getTotalPlanCostList(inModel.getVehicleType(), inModel.getSelectedPSlot());
                        amountToPay = getTimeBaseGeneralVehicleCost(mContext, inModel, times);
                    } else {
                        amountToPay = getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(),
                                GlobalConstant.TOTAL_PARKED_TIME_HOURS, GlobalConstant.TOTAL_PARKED_TIME_MINS,
                                "00:00:00", Util.isFixedEnabled(inModel.getVehicleType()));
                    }
                } else if (isTimeBase.equalsIgnoreCase("false")) {
                    // Monthly, same day, not time-based: only the time from the exit day's closing
                    // to the exit is charged, and nothing when that span is zero or negative.
                    String time1 = times.split("at")[0].trim() + " at " + DAY_END_TIME;
                    Util.printDifference(time1, times);
                    amountToPay = GlobalConstant.TOTAL_PARKED_TIME_HOURS <= 0L && GlobalConstant.TOTAL_PARKED_TIME_MINS <= 0L
                            ? 0.0
                            : getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(),
                            GlobalConstant.TOTAL_PARKED_TIME_HOURS, GlobalConstant.TOTAL_PARKED_TIME_MINS, "00:00:00",
                            Util.isFixedEnabled(inModel.getVehicleType()));
                } else {
                    // Monthly time-based slots are walked by getTimeBaseMonthlyVehicleCost.
                    amountToPay = getTimeBaseMonthlyVehicleCost(mContext, inModel, DAY_START_TIME, DAY_END_TIME, times);
                }
            } else {
                Log.d("ContentValues", "getReceiptChargesinside: 1");
                double generalAmount;
                double amountForfirstDays;
                double amountForParkedDays;
                // Multi-day general stay: time-based slots are walked; otherwise the first day,
                // the middle days and the last day are priced separately and added.
                if (chargeType.equalsIgnoreCase("G")) {
                    ArrayList<ParkingSlot> parkingSlotArrayList = DataBaseConnection.getDataBaseInstance(mContext)
                            .getGeneralSlotList(inModel.getSelectedPSlot(), inModel.getVehicleType());
                    if ((parkingSlotArrayList != null && parkingSlotArrayList.size() > 0 ? parkingSlotArrayList.get(0).getIsTimeBase()
                            : "false").equalsIgnoreCase("true")) {
                        DataBaseConnection.getDataBaseInstance(mContext)
                                .getTotalPlanCostList(inModel.getVehicleType(), inModel.getSelectedPSlot());
                        generalAmount = getTimeBaseGeneralVehicleCost(mContext, inModel, times);
                        amountForfirstDays = 0.0;
                        amountForParkedDays = 0.0;
                    } else {
                        com.ralretor.tvsepayparking.util.Log.e("Night Charges : ",
                                "" + getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(), 24L, 2L,
                                "00:00:00", Util.isFixedEnabled(inModel.getVehicleType())) * daysForMonthly);
                        // first day charges
                        String time1 = inModel.getStartTime().split("at")[0].trim() + " at " + DAY_END_TIME;
                        // The first day runs from the entry to the entry day's closing time.
                        Util.printDifference(inModel.getStartTime(), time1);
                        amountForfirstDays = getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(),
                                GlobalConstant.TOTAL_PARKED_TIME_HOURS, GlobalConstant.TOTAL_PARKED_TIME_MINS,
                                "00:00:00", Util.isFixedEnabled(inModel.getVehicleType())) + 0.0;
                        com.ralretor.tvsepayparking.util.Log.e("first day Charges : ", "" + amountForfirstDays);
                        // in-between days charges
                        long hour = Long.parseLong(DAY_END_TIME.split(":")[0]) - Long.parseLong(DAY_START_TIME.split(":")[0]);
                        long minute = Long.parseLong(DAY_END_TIME.split(":")[1]) - Long.parseLong(DAY_START_TIME.split(":")[1]);
                        amountForParkedDays = getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(), hour, minute, "00:00:00",
                                Util.isFixedEnabled(inModel.getVehicleType())) * (daysForMonthly - 1L);
                        com.ralretor.tvsepayparking.util.Log.e("number of days Charges : ", "" + amountForParkedDays);
                        // last day charges
                        String days = times.split("at")[0].trim() + " at " + DAY_START_TIME;
                        // The last day is measured between the exit and the exit day's opening,
                        // and its hours and minutes are negated before pricing.
                        Util.printDifference(times, days);
                        exitTime = times;
                        double lastDayCharge = getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(),
                                -GlobalConstant.TOTAL_PARKED_TIME_HOURS, -GlobalConstant.TOTAL_PARKED_TIME_MINS, "00:00:00",
                                Util.isFixedEnabled(inModel.getVehicleType())) + 0.0;
                        com.ralretor.tvsepayparking.util.Log.e("last day Charges : ", "" + lastDayCharge);
                        generalAmount = lastDayCharge + (amountForfirstDays + amountForParkedDays);
                        com.ralretor.tvsepayparking.util.Log.e("Total Charges : ", "" + generalAmount);
                    }
                } else {
                    generalAmount = 0.0;
                    amountForfirstDays = 0.0;
                    amountForParkedDays = 0.0;
                }
                // Monthly multi-day: time-based slots are walked; otherwise the stay is priced
                // against the pass dates below.
                if (chargeType.equalsIgnoreCase("M")) {
                    ArrayList<ParkingSlot> parkingSlotArrayList = DataBaseConnection.getDataBaseInstance(mContext)
                            .getGeneralSlotList(inModel.getSelectedPSlot(), inModel.getVehicleType());
                    if ((parkingSlotArrayList != null && parkingSlotArrayList.size() > 0 ? parkingSlotArrayList.get(0).getIsTimeBase()
                            : "false").equalsIgnoreCase("true")) {
                        DataBaseConnection.getDataBaseInstance(mContext)
                                .getTotalPlanCostList(inModel.getVehicleType(), inModel.getSelectedPSlot());
                        amountToPay = getTimeBaseMonthlyVehicleCost(mContext, inModel, DAY_START_TIME, DAY_END_TIME, times);
                    } else {
                        // The pass ends at DAY_END_TIME on its last day, and the exit time is
                        // parsed after "at" is removed.
                        Date startDateMonthly = new SimpleDateFormat("dd/MM/yyyy").parse(inModel.getStartDateMonthly());
                        Date LastDateMonthly = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
                                .parse(inModel.getLastDateMonthly() + " " + PrefsManager.getStringPref("DAY_END_TIME"));
                        DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                        Date exitDate = df.parse(times.replace("at", ""));
                        // Both dates as dd-MM-yyyy, compared as strings at the overtime check below.
                        String lastDatePeriod = inModel.getLastDateMonthly().replace("/", "-");
                        String exitDateDate = times.split(" ")[0];
                        DateFormat dfLeftDays = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        // Stays past the end of the monthly pass are charged up to its last day here
                        if (exitDate.after(LastDateMonthly)) {
                            // The priced exit moves to the pass's last day at closing time, and
                            // the day count is recomputed for that shorter span.
                            exitTime = df.format(LastDateMonthly).split(" ")[0] + " at "
                                    + PrefsManager.getStringPref("DAY_END_TIME");
                            Util.printDifference(inModel.getStartTime(), exitTime);
                            daysForMonthly = GlobalConstant.TOTAL_PARKED_TIME_DAY;
                        }
                        // night charges
                        com.ralretor.tvsepayparking.util.Log.e("Night Charges : ",
                                "" + getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(), 24L, 2L,
                                "00:00:00", Util.isFixedEnabled(inModel.getVehicleType())) * daysForMonthly);
                        double monthlyAmount;
                        // A window of 23 or more hours charges the first, middle and last days by
                        // measured spans. A shorter window charges each parked day at the price of
                        // the open window, plus the span from the exit day's closing to the exit.
                        if (Integer.parseInt(DAY_END_TIME.split(":")[0]) - Integer.parseInt(DAY_START_TIME.split(":")[0]) >= 23) {
                            // first day charges
                            String time1 = inModel.getStartTime().split("at")[0].trim() + " at " + DAY_START_TIME;
                            Util.printDifference(inModel.getStartTime(), time1);
                            // Each part is priced only when its span is positive.
                            if (GlobalConstant.TOTAL_PARKED_TIME_HOURS > 0L
                                    || GlobalConstant.TOTAL_PARKED_TIME_MINS > 0L) {
                                amountForfirstDays += getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(),
                                        GlobalConstant.TOTAL_PARKED_TIME_HOURS, GlobalConstant.TOTAL_PARKED_TIME_MINS,
                                        "00:00:00", Util.isFixedEnabled(inModel.getVehicleType()));
                            }
                            if (daysForMonthly > 0L) {
                                // middle days charges
                                if (daysForMonthly > 1L) {
                                    Util.printDifference(inModel.getStartTime().split("at")[0].trim() + " at " + DAY_END_TIME,
                                            inModel.getStartTime().split("at")[0].trim() + " at " + DAY_START_TIME);
                                    amountForParkedDays = (daysForMonthly - 1L) * (GlobalConstant.TOTAL_PARKED_TIME_HOURS <= 0L
                                            && GlobalConstant.TOTAL_PARKED_TIME_MINS <= 0L ? 0.0
                                            : getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(),
                                            GlobalConstant.TOTAL_PARKED_TIME_HOURS,
                                            GlobalConstant.TOTAL_PARKED_TIME_MINS, "00:00:00",
                                            Util.isFixedEnabled(inModel.getVehicleType())));
                                } else {
                                    amountForParkedDays = 0.0;
                                }
                                // last days charges
                                String days = exitTime.split("at")[0].trim() + " at " + DAY_END_TIME;
                                String days2 = exitTime.split("at")[0].trim() + " at " + DAY_START_TIME;
                                // An exit before the exit day's opening is measured from closing
                                // to exit; otherwise the span measured is closing to opening.
                                if (exitDate.before(new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(days2.replace("at", " ")))) {
                                    Util.printDifference(days, exitTime);
                                } else {
                                    Util.printDifference(days, days2);
                                }
                                if (GlobalConstant.TOTAL_PARKED_TIME_HOURS > 0L
                                        || GlobalConstant.TOTAL_PARKED_TIME_MINS > 0L) {
                                    amountForlastDays = getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(),
                                            GlobalConstant.TOTAL_PARKED_TIME_HOURS,
                                            GlobalConstant.TOTAL_PARKED_TIME_MINS, "00:00:00",
                                            Util.isFixedEnabled(inModel.getVehicleType()));
                                }
                            }
                            monthlyAmount = amountForfirstDays + amountForParkedDays + amountForlastDays;
                        } else {
                            long parkedDays = GlobalConstant.TOTAL_PARKED_TIME_DAY;
                            if (GlobalConstant.TOTAL_PARKED_TIME_DAY > 0L) {
                                Util.printDifference(inModel.getStartTime().split("at")[0].trim() + " at " + DAY_START_TIME,
                                        inModel.getStartTime().split("at")[0].trim() + " at "
                                        + PrefsManager.getStringPref("DAY_END_TIME"));
                                double dayCharge;
                                if (GlobalConstant.TOTAL_PARKED_TIME_HOURS <= 0L
                                        && GlobalConstant.TOTAL_PARKED_TIME_MINS <= 0L) {
                                    dayCharge = 0.0;
                                } else {
                                    dayCharge = getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(),
                                            GlobalConstant.TOTAL_PARKED_TIME_HOURS,
                                            GlobalConstant.TOTAL_PARKED_TIME_MINS, "00:00:00",
                                            Util.isFixedEnabled(inModel.getVehicleType()));
                                }
                                double amountForDays = parkedDays * dayCharge;
                                Util.printDifference(exitTime.split("at")[0].trim() + " at " + DAY_END_TIME, exitTime);
                                monthlyAmount = amountForDays + (GlobalConstant.TOTAL_PARKED_TIME_HOURS > 0L
                                        || GlobalConstant.TOTAL_PARKED_TIME_MINS > 0L
                                        ? getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(),
                                        GlobalConstant.TOTAL_PARKED_TIME_HOURS, GlobalConstant.TOTAL_PARKED_TIME_MINS,
                                        "00:00:00", Util.isFixedEnabled(inModel.getVehicleType())) : amountForlastDays);
                            } else {
                                Util.printDifference(exitTime.split("at")[0].trim() + " at " + DAY_END_TIME, exitTime);
                                monthlyAmount = amountForParkedDays + (GlobalConstant.TOTAL_PARKED_TIME_HOURS > 0L
                                        || GlobalConstant.TOTAL_PARKED_TIME_MINS > 0L
                                        ? getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(),
                                        GlobalConstant.TOTAL_PARKED_TIME_HOURS, GlobalConstant.TOTAL_PARKED_TIME_MINS,
                                        "00:00:00", Util.isFixedEnabled(inModel.getVehicleType())) : amountForlastDays);
                            }
                        }
                        try {
                            // Time after the monthly pass ended is charged at the general rate
                            if ((!exitDate.after(startDateMonthly) || !exitDate.before(LastDateMonthly))
                                    && (lastDatePeriod.compareTo(exitDateDate) != 0 && LastDateMonthly.before(exitDate))) {
                                String tempstartTime = inModel.getStartTime();
                                // General pricing starts two minutes after the pass's end, through
                                // a recursive call, and the model's start time is restored
                                // afterwards.
                                String lastExit = dfLeftDays.format(new Date(LastDateMonthly.getTime() + 120000L));
                                inModel.setStartTime(lastExit.replace(" ", " at "));
                                inModel.setSelectedPSlot("General");
                                Util.printDifference(lastExit.replace(" ", " at "), times);
                                monthlyAmount += getReceiptCharges(mContext, PrefsManager.getStringPref("DAY_START_TIME"),
                                        PrefsManager.getStringPref("DAY_END_TIME"), inModel, times, "G");
                                inModel.setStartTime(tempstartTime);
                            }
                            amountToPay = monthlyAmount;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    amountToPay = generalAmount;
                }
            }
        } catch (Exception e) {
            Log.d("ContentValues", "getReceiptChargesinside: " + e.getMessage());
            amountToPay = -1.0;
        }
        Log.d("ContentValues", "getReceiptChargesinside Final Cost: " + amountToPay);
        return amountToPay;
    }

    // Parking charge calculation for pass, general and monthly vehicles, and the CMRL card exit flow.
    public double calculatePassCharge(Context mContext, String dayStartTime, String dayEndTime, JSONObject jsonObject, String billTime, String chargeType) {
        double totalbill = 0.0D;
        try {
            // Prices a pass's overstay. The span from PassValidityEnd to billTime is measured, and
            // totalParkedTime holds its hours and minutes as minutes. Only when that is under 30
            // is a general-slot price computed, plus a price of 24 more hours for each elapsed
            // day; otherwise 0 is returned. Errors are printed and also give 0.
            String passVelidityEnd = jsonObject.getString("PassValidityEnd");
            SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy");
            Date passVelidityEndDate = sdfDate.parse(passVelidityEnd);
            Calendar cal = Calendar.getInstance();
            cal.setTime(passVelidityEndDate);
            cal.add(Calendar.DAY_OF_MONTH, -1);
            Date velidityEndDateTmp = cal.getTime();
            String nextDate = sdfDate.format(velidityEndDateTmp) + " " + dayEndTime;
            String nextDateAt = sdfDate.format(velidityEndDateTmp) + " at " + dayEndTime;
            String nextTime = passVelidityEnd + " " + dayStartTime;


            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

            Util.printDifference(nextDateAt, passVelidityEnd);
            long totalParkedTime = (GlobalConstant.TOTAL_PARKED_TIME_HOURS * 60) + GlobalConstant.TOTAL_PARKED_TIME_MINS;
            Util.printDifference(jsonObject.getString("PassValidityEnd"), billTime);

            if (isCallFromCalculateTotalBillforCMRL_CARD_OUT) {
                String tokenPrefix = GlobalConstant.cardTokenNo.substring(0, 1);
                if (!tokenPrefix.equalsIgnoreCase("M") && totalParkedTime < 30) {
                    totalbill = getTotalCost(mContext,
                            jsonObject.getString("VehicleType"),
                            "General", GlobalConstant.TOTAL_PARKED_TIME_HOURS, GlobalConstant.TOTAL_PARKED_TIME_MINS, "00:00:00", Util.isFixedEnabled(jsonObject.getString("VehicleType")));
                    if (GlobalConstant.TOTAL_ELAPSED_DAY > 0) {
                        totalbill += getTotalCost(mContext,
                                jsonObject.getString("VehicleType"),
                                "General", GlobalConstant.TOTAL_PARKED_TIME_HOURS + 24, GlobalConstant.TOTAL_PARKED_TIME_MINS, "00:00:00", Util.isFixedEnabled(jsonObject.getString("VehicleType"))) * GlobalConstant.TOTAL_ELAPSED_DAY;
                    }
                } else {
                    isCallFromCalculateTotalBillforCMRL_CARD_OUT = false;
                }
            } else if (totalParkedTime < 30) {
                totalbill = getTotalCost(mContext,
                        jsonObject.getString("VehicleType"),
                        "General", GlobalConstant.TOTAL_PARKED_TIME_HOURS, GlobalConstant.TOTAL_PARKED_TIME_MINS, "00:00:00", Util.isFixedEnabled(jsonObject.getString("VehicleType")));
                if (GlobalConstant.TOTAL_ELAPSED_DAY > 0) {
                    totalbill += getTotalCost(mContext,
                            jsonObject.getString("VehicleType"),
                            "General", GlobalConstant.TOTAL_PARKED_TIME_HOURS + 24, GlobalConstant.TOTAL_PARKED_TIME_MINS, "00:00:00", Util.isFixedEnabled(jsonObject.getString("VehicleType"))) * GlobalConstant.TOTAL_ELAPSED_DAY;

                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return totalbill;
    }

    private double getTimeBaseGeneralVehicleCost(Context mContext, InOutModel inOutModel, String exitTime) {
        String payMinTime, payMaxTime;
        int eindex = 0;
        double totalpaybleAmt = 0;
        long elapsedDay = 0;
        String startDayTime = inOutModel.getStartTime();

        try {
            int fullpay = 0;
            // set once the slot holding the entry time has been charged
            int entrySlotFound = 0;
            List<ParkingSlot> slotlist;
            SimpleDateFormat inputTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            String dateStr = startDayTime.replace("at", " ");
            Date nextSDate = inputTimeFormat.parse(dateStr);
            SimpleDateFormat sdfDate_dateTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            SimpleDateFormat sdfDate_shortTime = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            String nextDay = "";
            Date slotAfterRange, slotBeforeRange, entryDateTime, exitDateTime;
            Date lastDate = null;
            int currentDay = 1;
            DataBaseConnection dbHelper = DataBaseConnection.getDataBaseInstance(mContext);

            slotlist = dbHelper.getTotalPlanCostList(inOutModel.getVehicleType(), inOutModel.getSelectedPSlot());
            Util.printDifference(inOutModel.getStartTime(), exitTime);
            elapsedDay = GlobalConstant.TOTAL_PARKED_TIME_DAY;
            elapsedDay++;
            nextSDate = inputTimeFormat.parse(inOutModel.getStartTime().replace("at", " "));
            while (fullpay == 0 && currentDay <= elapsedDay) {
                Date nexttimeDate = new Date(nextSDate.getTime() + (1000 * 60 * 60 * 24));
                nextDay = sdfDate_dateTime.format(nexttimeDate);
                if (fullpay == 1)
                    break;
                for (eindex = 0; eindex < slotlist.size(); eindex++) {
                    payMinTime = slotlist.get(eindex).getMinTime();
                    payMaxTime = slotlist.get(eindex).getMaxTime();
                    Date minDate = null, maxDate = null;
                    try {
                        minDate = sdfDate_dateTime.parse(sdfDate_dateTime.format(nextSDate).split(" ")[0] + " " + payMinTime);
                        if (Integer.parseInt(payMaxTime.split(":")[0]) < Integer.parseInt(payMinTime.split(":")[0])) {
                            maxDate = sdfDate_dateTime.parse(nextDay.split(" ")[0] + " " + payMaxTime);
                        } else {
                            maxDate = sdfDate_dateTime.parse(sdfDate_dateTime.format(nextSDate).split(" ")[0] + " " + payMaxTime);
                        }

                        slotBeforeRange = minDate;
                        slotAfterRange = maxDate;
                        entryDateTime = sdfDate_shortTime.parse(inOutModel.getStartTime().replace("at", " "));
                        exitDateTime = sdfDate_shortTime.parse(exitTime.replace("at", " "));
                        if (entryDateTime.before(slotBeforeRange) && entrySlotFound == 0) {
                            // entry lies before this slot: check the gap from the previous day's slot end instead
                            lastDate = new Date(nextSDate.getTime() - (1000 * 60 * 60 * 24));
                            slotBeforeRange = sdfDate_dateTime.parse(sdfDate_dateTime.format(lastDate).split(" ")[0] + " " + payMaxTime);
                            slotAfterRange = sdfDate_dateTime.parse(sdfDate_dateTime.format(nextSDate).split(" ")[0] + " " + payMinTime);
                            eindex--;
                        }
                        if (entrySlotFound == 0) {
                            if ((!slotBeforeRange.after(entryDateTime) && (entryDateTime.before(slotAfterRange)))) {
                                if (lastDate != null) {
                                    for (int i = 0; i < slotlist.size(); i++) {
                                        if ((slotlist.get(i).getMinTime().equalsIgnoreCase(payMaxTime)) && (slotlist.get(i).getMaxTime().equalsIgnoreCase(payMinTime))) {
                                            totalpaybleAmt = slotlist.get(i).getCost();
                                        }
                                    }

                                } else {
                                    totalpaybleAmt += slotlist.get(eindex).getCost();
                                }
                                entrySlotFound = 1;


                            }
                            if ((slotBeforeRange.before(exitDateTime) && exitDateTime.before(slotAfterRange))) {
                                fullpay = 1;
                                break;
                            }


                        } else {
                            if (sdfDate_shortTime.parse(exitTime.replace("at", " ")).after(slotAfterRange)) {
                                totalpaybleAmt += slotlist.get(eindex).getCost();
                            } else {
                                totalpaybleAmt += slotlist.get(eindex).getCost();
                                fullpay = 1;
                                break;
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                nextSDate = sdfDate_shortTime.parse(nextDay);
                currentDay++;
            }


        } catch (Exception e) {
            totalpaybleAmt = -1;
            e.printStackTrace();
        }


        return totalpaybleAmt;
    }

    private double getTimeBaseMonthlyVehicleCost(Context mContext, InOutModel inOutModel, String slotStartTime, String slotEndTime, String exitTime) {

        String payMinTime, payMaxTime;
        double totalpaybleAmt = 0;
        long elapsedDay = 0;
        int slotTimeDiff = 0;
        try {
            String startDayTime = inOutModel.getStartTime();
            int fullpay = 0;
            // set once the parking date is past the last day of the monthly pass
            boolean fullAmt = false;
            List<ParkingSlot> slotlist;

            SimpleDateFormat inputTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            String dateStr = startDayTime.replace("at", " ");
            Date nextSDate = inputTimeFormat.parse(dateStr);


            SimpleDateFormat sdfDate_dateTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            SimpleDateFormat sdfDate_shortTime = new SimpleDateFormat("dd-MM-yyyy HH:mm");

            Date slotAfterRange, slotBeforeRange, entryDateTime, exitDateTime;

            int currentDay = 1;

            String nextDay = "";
            DataBaseConnection dbHelper = DataBaseConnection.getDataBaseInstance(mContext);

            slotlist = dbHelper.getTotalPlanCostList(inOutModel.getVehicleType(), inOutModel.getSelectedPSlot());
            Util.printDifference(inOutModel.getStartTime(), exitTime);
            elapsedDay = GlobalConstant.TOTAL_PARKED_TIME_DAY;
            // stays true until the slot holding the entry time has been found
            boolean isFirstChargeCalc = true;
            elapsedDay++;
            nextSDate = inputTimeFormat.parse(inOutModel.getStartTime().replace("at", " "));


            while (fullpay == 0 && currentDay <= elapsedDay) {
                Date nexttimeDate = new Date(nextSDate.getTime() + (1000 * 60 * 60 * 24));
                nextDay = sdfDate_dateTime.format(nexttimeDate);
                if (fullpay == 1) {
                    break;
                }
                slotTimeDiff = Integer.parseInt(slotEndTime.split(":")[0]) - Integer.parseInt(slotStartTime.split(":")[0]);
                for (int eindex = 0; eindex < slotlist.size(); eindex++) {
                    payMinTime = slotlist.get(eindex).getMinTime();
                    payMaxTime = slotlist.get(eindex).getMaxTime();
                    try {
                        slotBeforeRange = sdfDate_dateTime.parse(sdfDate_dateTime.format(nextSDate).split(" ")[0] + " " + payMinTime);
                        if (Integer.parseInt(payMaxTime.split(":")[0]) < Integer.parseInt(payMinTime.split(":")[0])) {
                            slotAfterRange = sdfDate_dateTime.parse(nextDay.split(" ")[0] + " " + payMaxTime);
                        } else {
                            slotAfterRange = sdfDate_dateTime.parse(sdfDate_dateTime.format(nextSDate).split(" ")[0] + " " + payMaxTime);
                        }
                        if (isFirstChargeCalc) {
                            entryDateTime = sdfDate_shortTime.parse(inOutModel.getStartTime().replace("at", " "));
                            exitDateTime = sdfDate_shortTime.parse(exitTime.replace("at", " "));
                            if ((slotBeforeRange.before(entryDateTime) && (entryDateTime.before(slotAfterRange))) || (slotBeforeRange.after(entryDateTime) && (entryDateTime.before(slotAfterRange)))) {
                                if (!(slotStartTime.equalsIgnoreCase(slotlist.get(eindex).getMinTime()) && slotEndTime.equalsIgnoreCase(slotlist.get(eindex).getMaxTime()))
                                        && slotTimeDiff < 23) {
                                    totalpaybleAmt += slotlist.get(eindex).getCost();
                                }
                                isFirstChargeCalc = false;
                            }
                            if ((slotBeforeRange.before(exitDateTime) && (exitDateTime.before(slotAfterRange))) && !isFirstChargeCalc) {
                                fullpay = 1;
                                break;
                            }

                        } else {
                            exitDateTime = sdfDate_shortTime.parse(exitTime.replace("at", " "));
                            Date remainingDate = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(inOutModel.getLastDateMonthly() + " 23:59:00");
                            if (nextSDate.after(remainingDate)) {
                                fullAmt = true;
                            }
                            if (!(slotStartTime.equalsIgnoreCase(slotlist.get(eindex).getMinTime()) && slotEndTime.equalsIgnoreCase(slotlist.get(eindex).getMaxTime()))
                                    && !fullAmt && slotTimeDiff < 23) {
                                totalpaybleAmt += slotlist.get(eindex).getCost();
                            }
                            if (exitDateTime.after(slotAfterRange)) {
                                if (fullAmt) {
                                    totalpaybleAmt += slotlist.get(eindex).getCost();
                                }
                            } else {
                                if (fullAmt) {
                                    totalpaybleAmt += slotlist.get(eindex).getCost();
                                }
                                fullpay = 1;
                                break;
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                nextSDate = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(nextDay);
                currentDay++;
            }

        } catch (Exception e) {
            totalpaybleAmt = -1;
            e.printStackTrace();
        }


        return totalpaybleAmt;
    }

    public void outAndPrintOut(Context context, InOutModel inOutModel, String systemTime) {
        long amt = 0;
        String stationIdFromPref = "0";

        if (PrefsManager.getStringPref("STATION_ID") != null && Integer.parseInt(PrefsManager.getStringPref("STATION_ID")) > 0) {
            stationIdFromPref = String.valueOf(PrefsManager.getStringPref("STATION_ID"));
        }
        String printOutStr = tokenNumber + ";" + vehicleNumber + ";" +
                Util.getConvertedVehicleType(inOutModel.getVehicleType()) + ";" +
                inOutModel.getStartTime().replace("-", "/").split("at")[0].trim() + ";" +
                inOutModel.getStartTime().replace("-", "/").split("at")[1].trim() + ";" +
                systemTime.replace("-", "/").split("at")[0].trim() + ";" +
                systemTime.replace("-", "/").split("at")[1].trim() + ";" +
                stationIdFromPref + ";" +
                Util.getFormattedAmount(amt);
        GlobalConstant.cardTxnAmount = (long) parkingAmt;
        sendToCMRLCard(context, 0, 12, "WRITE_IN_VEHICLE", printOutStr, "out", false);
    }

    /*
     * Resets payment and card flags to their defaults
     * */
    public void setDefaultFlag() {
        GlobalConstant.PRINT_INSUF_BALANCE = false;
        Util.setDefaultCardSetting(false);
        GlobalConstant.LAST_SELECTED_PAYMENT_TYPE = "";
        GlobalConstant.cashCardTransaction = "";
        GlobalConstant.NORMAL_OUT = false;
        GlobalConstant.PRINT_BANK_DATA = "";
        GlobalConstant.PRINT_OUT = false;
        GlobalConstant.PAYMENT_FAILED_INSUF_BALANCE = false;
        GlobalConstant.IN_OUT_MODEL_PAYMENT = null;
        GlobalConstant.LAST_DB_PAYMENT_METHOD = "";
        GlobalConstant.GENERATE_TXN_FILE = false;
        pVehicleN = "";
        sVehicleN = "";
        GlobalConstant.ENGRAVED_ID_HEX = "";
        PrefsManager.remove("binary_data");
        GlobalConstant.CardPhysicalId = "";
        txnTypeOfPayment = "";
        txnIDOfPayment = "";
        txnRRN = "";
        GlobalConstant.PAYMENT_STATUS = false;
        GlobalConstant.lastSelectedVehicleNumber = "";
        GlobalConstant.isDebitFailedOnCard = false;
        GlobalConstant.golbalDescriptionOfCARD = "";
        GlobalConstant.isCallFromSetMonthlyQrDetailsForOut = false;
        isCallFromCalculateTotalBillforCMRL_CARD_OUT = false;
        GlobalConstant.cardTokenNo = "";
        GlobalConstant.cardTxnAmount = 0;
        GlobalConstant.lastSelectedTokenNumber = "";
        lastSelectedSlotId = -1;
    }

    private double calculateTotalBillforCMRL_CARD_OUT(Context context, String exitTime, InOutModel inOutModel, String[] slotTimings) {
        isCallFromCalculateTotalBillforCMRL_CARD_OUT = true;
        try {

            String startTime = PrefsManager.getStringPref("DAY_START_TIME");
            String endTime = PrefsManager.getStringPref("DAY_END_TIME");
            long elapsedDay = GlobalConstant.TOTAL_PARKED_TIME_DAY;
            String tokenPrefix = GlobalConstant.cardTokenNo.substring(0, 1);
            if (tokenPrefix.equalsIgnoreCase("M")) {

                DataBaseConnection dbHelper = DataBaseConnection.getDataBaseInstance(context);
                ArrayList<ParkingSlot> monthlySlotList = dbHelper.getMonthlySlotList(inOutModel.getVehicleType(), String.valueOf(lastSelectedSlotId));

                // With no monthly slot found there is no tariff to charge by, and -1 is returned.
                parkingAmt = -1;
                if (monthlySlotList != null && monthlySlotList.size() > 0) {

                    if (monthlySlotList.get(0).getIsTimeBase() != null && monthlySlotList.get(0).getIsTimeBase().equalsIgnoreCase("true")) {
                        startTime = monthlySlotList.get(0).getMinTime();
                        endTime = monthlySlotList.get(0).getMaxTime();
                    } else if (Integer.parseInt(monthlySlotList.get(0).getMaxTime()) - Integer.parseInt(monthlySlotList.get(0).getMinTime()) >= 23) {
                        startTime = "00:00:00";
                        endTime = "23:59:59";
                    } else {
                        startTime = PrefsManager.getStringPref("DAY_START_TIME");
                        endTime = PrefsManager.getStringPref("DAY_END_TIME");
                    }
                    inOutModel.setSelectedPSlot("General");
                    Log.d("ContentValues", "amtUpdate12: 7148");
                    parkingAmt = getReceiptCharges(context, startTime, endTime, inOutModel, exitTime, "M");
                }

            } else {
                Log.d("ContentValues", "amtUpdate12: 7152");
                parkingAmt = getReceiptCharges(context, startTime, endTime, inOutModel, exitTime, "G");
            }
        } catch (Exception e) {
            isCallFromCalculateTotalBillforCMRL_CARD_OUT = false;
            parkingAmt = -1;
            e.printStackTrace();
        }

        return parkingAmt;
    }

    /*
     * Holds the boom-barrier gate call, QR rendering into two image views, two upload-response
     * listeners and the token list adapter, all sharing the instance fields of this class.
     */

    public void openSend() {
        bbgUrl = BBGControlActivity.bbgUrl;
        command = BBGControlActivity.command;
        offdelay = BBGControlActivity.offdelay;
        updateFlag = 1;
        http="http://";
        gate="/gatecontrol";

        System.out.println("URL:::::"+ http + bbgUrl + gate);
        api = http + bbgUrl + gate;
        System.out.println("URL:::::"+api);

        sendPost();
    }

    public void sendPost() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    URL url = new URL(api);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    httpURLConnection.setRequestProperty("Accept", "application/json");
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);

                    JSONObject jsonParam = new JSONObject();

                    jsonParam.put("command", command);
                    jsonParam.put("offdelay", offdelay);

                    Log.i("JSON", jsonParam.toString());
                    DataOutputStream os = new DataOutputStream(httpURLConnection.getOutputStream());
                    os.writeBytes(jsonParam.toString());

                    os.flush();
                    os.close();

                    Log.i("STATUS", String.valueOf(httpURLConnection.getResponseCode()));
                    Log.i("MSG" , httpURLConnection.getResponseMessage());

                    httpURLConnection.disconnect();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void generateAndDisplayQRCode(String input) {
        try {
            BarcodeFormat barcodeFormat = BarcodeFormat.QR_CODE; // You can change the format if needed
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.MARGIN, 1);

            BitMatrix bitMatrix = multiFormatWriter.encode(input, barcodeFormat, 512, 512, hints);

            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }

            qrCodeImageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private void generateAndDisplayQRCodeOut(String input) {
        try {
            BarcodeFormat barcodeFormat = BarcodeFormat.QR_CODE; // You can change the format if needed
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.MARGIN, 1);

            BitMatrix bitMatrix = multiFormatWriter.encode(input, barcodeFormat, 512, 512, hints);

            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }

            qrCodeImageViewout.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private class TransactionApiListener implements OnGetResponse {

        private final Context context;

        public TransactionApiListener(Context context) {
            this.context = context;
        }


        @Override
        public void onGetResponse(String response, boolean status) throws JSONException {
            Util.showProgressDialog(NavigationActivity.navContext, false);
            com.ralretor.tvsepayparking.util.Log.e("Response ", response);
            try {
                if (status) {
                    if (new JSONObject(response).getString("status").equalsIgnoreCase("0")) {

                        Log.d(TAG, "onGetResponse: "+transactionType);

                        if (transactionType.equalsIgnoreCase("IN")){

                            updateInvoiceID(globalContext, new JSONObject(response).getString("data"),
                                    vehicleType);
                            updateUploadFlagStatus2(NavigationActivity.navContext, vehicleType,
                                    vehicleN, true);

                        } else if (transactionType.equalsIgnoreCase("OUT")){

                            updateUploadFlagStatus(NavigationActivity.navContext,
                                    vehicleType, vehicleN, true);
                            DataBaseConnection.getDataBaseInstance(globalContext).deleteRowId(entryId);
                            showUploadCounter(globalContext);

                        }

                        Log.d(TAG, "dfgh1234 "+selectedPSlot);

                        getPassDetails(context);

                        GlobalConstant.CardPhysicalId = "";
                        GlobalConstant.ENGRAVED_ID_HEX = "";
                        GlobalConstant.lastSelectedTokenNumber = "";
                        GlobalConstant.lastSelectedVehicleNumber = "";
                        vehicleN = "";
                        EntryExitFragment entryExitFragment = new EntryExitFragment();
                        entryExitFragment.refreshFrag();

                        Toast.makeText(NavigationActivity.navContext,
                                R.string.online_updated_record_success, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(NavigationActivity.navContext,
                                new JSONObject(response).getString("message")+ ":"
                                        + new JSONObject(response).getString("status"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (response.contains("Please check your Internet Connection")) {
                        updateUploadFlagStatus2(NavigationActivity.navContext, GlobalConstant.lastSelectedVehicleType,
                                GlobalConstant.lastSelVehicleNumber, false);
                        showUploadCounter(NavigationActivity.navContext);
                    } else if (response.contains("AuthFailureError")){
                        GlobalConstant.isSessionExpire = true;
                        updateUploadFlagStatus2(globalContext, vehicleType,
                                GlobalConstant.lastSelVehicleNumber, false);
                        if (!response.equalsIgnoreCase("") && new JSONObject(response).has("message"))
                            Util.showError(globalContext, "Error",
                                    "Session Expired..Re-login again");

                    } else {
                        Util.showError(NavigationActivity.navContext, "Error",
                                NavigationActivity.navContext.getString(R.string.api_error));
                    }

                }

                EntryExitFragment entryExitFragment = new EntryExitFragment();
                entryExitFragment.refreshFrag();

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }

    public static int getSingleReceiptPlanId(Context context) {
        try {
            String json = PrefsManager.getStringPref("TARIFF_RESPONSE");
            JSONObject responseObj = new JSONObject(json);
            JSONArray vehicleTariffArray = responseObj.getJSONObject("data").getJSONArray("dtVehicleTeriff");

            for (int i = 0; i < vehicleTariffArray.length(); i++) {
                JSONObject t = vehicleTariffArray.getJSONObject(i);
                double startHour = t.optDouble("Start_Hour");
                double endHour = t.optDouble("End_Hour");

                if (startHour == 0 && endHour == 24) {
                    return t.optInt("PlanID");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private class SendSMSInvoiceResponseListener implements OnGetResponse {

        private final Context context;

        public SendSMSInvoiceResponseListener(Context context) {
            this.context = context;
        }

        @Override
        public void onGetResponse(String response, boolean status) throws JSONException {

            Util.showProgressDialog(context, false);
            JSONObject mainObj = new JSONObject(response);
            if (status) {
                Util.showProgressDialog(context, false);
                Log.v("Response : ", response);
                if (new JSONObject(response).getInt("status") == 0) {
                    Toast.makeText(context, mainObj.getString("message"), Toast.LENGTH_SHORT).show();
                } else {
                    Util.showError(context, context.getString(R.string.error),
                            mainObj.getString("message"));
                }
            } else
                Util.showProgressDialog(context, false);


        }

    }

    public class TokenAdapter extends RecyclerView.Adapter<TokenAdapter.MyViewHolder> {
        ArrayList<String> listData = new ArrayList<>();

        DataBaseHandler dataBaseHandler;
        Context ctx;
        String vehicle_no, paymode;
        private ArrayList<String> strtoken = new ArrayList<>();

        public TokenAdapter(Context ctx, ArrayList<String> listData, String vehicle_no) {

            this.ctx = ctx;
            this.listData = listData;
            this.vehicle_no = vehicle_no;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contactView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_tokens, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(contactView);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            String tokenNo = listData.get(position);
            strtoken.add(tokenNo);
            holder.vehicle_no.setText(listData.get(position).split("~")[2] + " " + listData.get(position).split("~")[1].split(" ")[0] + " W");
                holder.token_no.setText(listData.get(position).split("~")[0]);

                new DataBaseHandler(globalContext);


                holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dataBaseHandler = new DataBaseHandler(view.getContext());
                        GlobalConstant.lastSelectedTokenNumber = listData.get(position).split("~")[0];
                        vehicleType = list.get(position).split("~")[1];
                        vehicleN = list.get(position).split("~")[2];
                        rowID = Integer.parseInt(listData.get(position).split("~")[3]);
                        startTime = listData.get(position).split("~")[4];
                        selectedPSlot = list.get(position).split("~")[5];
                        Log.d(TAG, "onClick123: "+selectedPSlot);
                        selectedRandomKey = list.get(position).split("~")[6];
                        GlobalConstant.LAST_DB_PAYMENT_METHOD = list.get(position).split("~")[7];
                        uploadKey = list.get(position).split("~")[8];


                        GlobalConstant.LAST_SELECTED_RANDOM_KEY = selectedRandomKey;
                        GlobalConstant.LAST_SELECTED_ROW_ID = rowID;



                        String advance = "", custName = "", contact = "", email = "", custName2 = "", contact2 = "", email2 = "",
                                remarks_field = "";
                        try {
                            if (list.get(position).split("~").length == 11)
                                GlobalConstant.ENGRAVED_ID_HEX =
                                        list.get(position).split("~")[10];
                            if (list.get(position).split("~").length >= 10)
                                terminalIDOUT = list.get(position).split("~")[9];
                            else
                                terminalIDOUT = Util.getSerialNo(ctx);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Optional fields: whatever was read before a missing one stays, the rest remain
                        // empty; the token was taken above, whatever they hold.
                        try {
                            advance = list.get(position).split("~")[11];
                            custName = list.get(position).split("~")[12];
                            contact = list.get(position).split("~")[13];
                            email = list.get(position).split("~")[14];


                            custName2 = list.get(position).split("~")[15];
                            contact2 = list.get(position).split("~")[16];
                            email2 = list.get(position).split("~")[17];

                            remarks_field = list.get(position).split("~")[list.get(position).split("~").length - 1];
                            Log.d(TAG, "checkpaymenttype: called 5231");
                            txnTypeOfPayment = "CASH";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        new CurrentInRecord();
                        InOutModel model = new InOutModel();
                        model.setVehicleNumber(vehicleN);
                        model.setVehicleType(vehicleType);
                        model.setSelectedPSlot(selectedPSlot);
                        model.setStartTime(startTime);
                        model.setTxnTypeOfPayment(txnTypeOfPayment);
                        model.setRandomKey(selectedRandomKey);
                        model.setUploadKey(uploadKey);
                        model.setRowID(rowID);
                        model.setLastTokenNo(GlobalConstant.lastSelectedTokenNumber);
                        model.setTokenNum(GlobalConstant.lastSelectedTokenNumber);
                        model.setTerminalID(terminalIDOUT);
                        if (advance.isEmpty())
                            model.setAdvancePay("0");
                        else
                            model.setAdvancePay(advance);
                        if (custName.isEmpty())
                            model.setUsername("N.A.");
                        else
                            model.setUsername(custName);
                        if (contact.isEmpty())
                            model.setContactnumber("N.A.");
                        else
                            model.setContactnumber(contact);
                        if (email.isEmpty())
                            model.setEmail("N.A.");
                        else
                            model.setEmail(email);
                        if (remarks_field.isEmpty())
                            model.setRemarks("N.A.");
                        else
                            model.setRemarks(remarks_field);
                        if (custName2.isEmpty())
                            model.setUsername2("N.A.");
                        else
                            model.setUsername2(custName2);
                        if (contact2.isEmpty())
                            model.setContactnumber2("N.A.");
                        else
                            model.setContactnumber2(contact2);
                        if (email2.isEmpty())
                            model.setEmail2("N.A.");
                        else
                            model.setEmail2(email2);
                        model.setPaymode(paymode);


                        if (listData.get(position).split("~")[0].substring(0, 1).equalsIgnoreCase("M")
                                && !GlobalConstant.isCallFromSetMonthlyQrDetailsForOut) {
                            Util.showError(ctx, ctx.getString(R.string.error),
                                    NavigationActivity.navContext.getString(R.string.exit_from_csc_card));
                            dialogToken.dismiss();
                            return;
                        }
                        if (dialogToken != null)
                            dialogToken.dismiss();

                        if (GlobalConstant.selectedExitType
                                .equalsIgnoreCase("fast_exit"))
                            getInstance(ctx)
                                    .processVehicleExit(ctx, model, true, false, "", false, null, false);
                    }
                });
            }

        @Override
        public int getItemCount() {
            return listData.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView vehicle_no, token_no;
            LinearLayout linearLayout;

            public MyViewHolder(View itemView) {
                super(itemView);
                vehicle_no = itemView.findViewById(R.id.vehicle_no);
                token_no = itemView.findViewById(R.id.token_no);
                linearLayout = itemView.findViewById(R.id.ll_main_header);

            }
        }
    }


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

    public class ExitPrintThread extends Thread {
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

        public ExitPrintThread(Context context, String receiptNumber, String vehicleType, String startTime, String dateStrInOut, String printData, Printer mPrinter, String advance, String username, String contact, String remark) {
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


            do {
                try {
                    nStatus = mPrinter.printInit();
                    mPrinter.clearPrintDataCache();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                try {
                    InOutModel inOutModel = new InOutModel();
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

    public class PassPrintThread extends Thread {
        private final Context ctx;
        private final CustomerOverview customer;
        private final Pass pass;

        public PassPrintThread(Context ctx, CustomerOverview customer, Pass pass) {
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
     * Prints the entry receipt. Its own tokenNumber, vehicleNumber and vehicleType shadow the outer
     * fields. A null inOutModel throws inside the try, so nothing is printed.
     */
    public class EntryPrintThread extends Thread {
        Context context;
        String tokenNumber;
        String vehicleNumber;
        String inTime;
        String vehicleType;
        InOutModel inOutModel;

        public EntryPrintThread(Context context, String tokenNumber, String vehicleNumber, String inTime, String vehicleType, InOutModel inOutModel) {
            this.context = context;
            this.tokenNumber = tokenNumber;
            this.vehicleNumber = vehicleNumber;
            this.inTime = inTime;
            this.vehicleType = vehicleType;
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
                    Util.InPrintReceiptUtil(context, tokenNumber, vehicleNumber, inTime, vehicleType, false, "WPOS", nStatus, mPrinter, devPrn, mPrintManager, inOutModel.getAdvancePay(), inOutModel.getPaymode(), inOutModel.getUsername(), inOutModel.getContactnumber(), inOutModel.getRemarks(), inOutModel.getEmail(), inOutModel.getUsername2(), inOutModel.getContactnumber2(), inOutModel.getEmail2());
                    nStatus = mPrinter.printPaper(70);
                    nStatus = mPrinter.printFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (bloop);

            bthreadrunning = false;
        }
    }

    private class LoginResponseforPayment implements OnGetResponse {
        @Override
        public void onGetResponse(String response, boolean success) throws JSONException {
            isCancelApi = true;
            String loginResponse;
            if (success) {
                loginResponse = response.replace(".issued", "issued");
                loginResponse = loginResponse.replace(".expires", "expires");
                // The body carries tokens, so only its arrival is logged
                Log.v("ContentValues", "jkl Response received");
                if (loginResponse.contains("access_token")) {
                    AuthTokenResponse authTokenResponse = new Gson().fromJson(loginResponse, AuthTokenResponse.class);
                    String serverDate = authTokenResponse.getExpires();
                    String indiaDate=  Util.convertServerDateToIndiaTimeZone(serverDate);
                    PrefsManager.setPref(GlobalConstant.TOKEN_EXPIRE_TIME,indiaDate);
                    PrefsManager.setPref(GlobalConstant.TOKEN_ISSUE_TIME, authTokenResponse.getIssued());
                    PrefsManager.setPref("PAYMENT_ACCESSTOKEN",  authTokenResponse.getAccess_token());
                    PrefsManager.setPref("PAYMENT_REFRESH_TOKEN",  authTokenResponse.getRefresh_token());
                    PrefsManager.setPref("PAYMENT_OUTLET_ID",  authTokenResponse.getOutletID());
                    PrefsManager.setPref("RECEIPT_NAME",  authTokenResponse.getName());
                    PrefsManager.setPref("RECEIPT_BANK_NAME",  authTokenResponse.getBankName());
                    PrefsManager.setPref("RECEIPT_ADDRESS",  authTokenResponse.getAddress());
                    startPaymentApp(globalContext, parkingAmt, authTokenResponse.getAccess_token(), authTokenResponse.getRefresh_token(), authTokenResponse.getOutletID());
                } else {
                    Util.showProgressDialog(globalContext, false);
                    JSONObject jsonObject = new JSONObject(loginResponse);
                   Util.showError(globalContext, globalContext.getString(R.string.message), jsonObject.getString("message"));
                }

            } else {
                Util.showProgressDialog(globalContext, false);
                if (response.contains("AuthFailureError")) {
                    String refreshPaymentTokenURL = "https://(HOST)/authenticateUser".replace("(HOST)", PrefsManager.getStringPref("IP"));
                    Util.callAPIRequest(globalContext, Request.Method.POST,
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

    private class GetCustomerDetailsForPassApiListenerHome implements OnGetResponse {

        private final Context context;

        public GetCustomerDetailsForPassApiListenerHome(Context context) {
            this.context = context;
        }

        @Override
        public void onGetResponse(String response, boolean success) {

            Util.showProgressDialog(context, false);

            if (!success) {
                com.ralretor.tvsepayparking.util.Log.d("resp123", "onGetResponse error: " + response);
                return;
            }
            try {
                com.ralretor.tvsepayparking.util.Log.d("pass123", "onGetResponse: api success");
                JSONObject rootObj = new JSONObject(response);
                JSONArray customers = rootObj.getJSONArray("data");

                CustomerOverview matchedCustomer = null;
                Pass matchedPass = null;


                Log.d("ContentValues", "vehicle No " + vehicleNumberPrint);
                com.ralretor.tvsepayparking.util.Log.d("ContentValues", "vehicle No " + vehicleNumberPrint);

                for (int i = 0; i < customers.length(); i++) {
                    JSONObject customerObj = customers.getJSONObject(i);

                    List<Pass> passList = new ArrayList<>();
                    JSONArray passesArray = customerObj.optJSONArray("Passes");

                    if (passesArray != null) {
                        for (int j = 0; j < passesArray.length(); j++) {
                            JSONObject passObj = passesArray.getJSONObject(j);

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

                    printPassReceipt(matchedCustomer, matchedPass, context);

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
