package com.ralretor.tvsepayparking.fragments;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

import com.basewin.services.ServiceManager;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity;
import com.ralretor.tvsepayparking.database.DataBaseConnection;
import com.ralretor.tvsepayparking.database.DataBaseHandler;
import com.ralretor.tvsepayparking.interfaces.IPrinter;
import com.ralretor.tvsepayparking.objects.InOut.InOutModel;
import com.ralretor.tvsepayparking.util.GlobalConstant;
import com.ralretor.tvsepayparking.util.LocationHelper;
import com.ralretor.tvsepayparking.util.PrefsManager;
import com.ralretor.tvsepayparking.util.Util;
import com.qs.helper.printer.PrintService;
import com.urovo.sdk.print.PrinterProviderImpl;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import wangpos.sdk4.libbasebinder.Printer;

/**
 * Not an Android Fragment subclass; it builds its dialogs from the context passed in. Its public
 * static fields outlive any instance.
 */
public class ParkingPaymentFragment {

    TextView username, contactno, remarks,advancepay;
    private ArrayList<String> strPaymentMode = new ArrayList<String>();
    private String tokenParam = "";
    private String tokenType = "";
    Boolean isRegular = false;

    ImageView qrCodeImageViewout;
    AlertDialog dialog;
    private Printer mPrinter;
    private PrinterProviderImpl mPrintManager = null;
    private String txnIDOfPayment = "";
    private String txnRRN = "";
    private String transactionType = "";
    private String tokenNumber;
    private String selectedPSlot = "";
    private String terminalIDOUT;
    private String uploadKey;
    private String vehicleN;
    private String totalParkedDurationOut;
    private String slotType;
    String vehicleType;
    String isPassExitOrEntry = "";


    private boolean isCallFromCalculateTotalBillforCMRL_CARD_OUT = false;
    private boolean bloop = false;
    private boolean bthreadrunning = false;
    private IPrinter devPrn = null;

    String pspAccount;


    /**
     * This is static, so the amount carries over between calls and instances. The text watcher,
     * radio listeners and submit handler all read and rewrite it.
     */
    public static double parkingAmt;
    int UrovoPrinterStatus = 1;
    public static String txnTypeOfPayment = "";
    public static String vehicleNoPS = "";
    public static String vehicleTypePS = "";
    public static TextView tv_TxnType;

    String beneficiaryName;

    /**
     * Builds the exit dialog for a parked vehicle, or submits it directly, then saves the exit,
     * uploads it and offers a receipt. context must be an Activity, since it is cast for the
     * location request. strTokenNumberOut must be non-empty because its first character is the
     * tariff prefix swapped below. txnData is empty or "type#id#rrn". isPassExit charges nothing
     * and skips the receipt prompt.
     */
    public void Nlp(boolean fromNLPApp, Context context,
                               String strReceiptNoOut, String strTokenNumberOut, String strVehicleNoOut,
                               String dateStrOut, String txnData, String strTxnRRN,
                               boolean hideBankCard, String printData,
                               InOutModel inOutModelTemp, boolean isPassExit) {


        // Call getCurrentLocation()
        LocationHelper.getCurrentLocation((Activity) context, new LocationHelper.LocationCallback() {
            @Override
            public void onLocationReceived(double latitude, double longitude) {
                // The location arrives asynchronously and is stored as strings; the dialog does
                // not wait for it.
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

        createAclasDevices(context);

        // The printer is built on a background thread. mPrinter can still be null when the card
        // block or the print prompt checks it, and those checks then fall through to the next
        // printer.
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
        String isPrinterOutEnabled = PrefsManager.getStringPref("printer_setting_PopUpDetails");

        boolean isReceiptPrintingEnabled = "0".equals(isPrinterOutEnabled);
        Log.d(ContentValues.TAG, "Nlp432: called "+isReceiptPrintingEnabled);

        // Initialize UI components
        TextView usernameoout = dialogLayout.findViewById(R.id.username);
        TextView contactnooout= dialogLayout.findViewById(R.id.contactno);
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
        Button outoutButton = dialogLayout.findViewById(R.id.btn_out);
        Button buttonBackOUT = dialogLayout.findViewById(R.id.buttonBackOUT);
        Button outbuttonpayWithCashcardout = dialogLayout.findViewById(R.id.btn_out_card);
        Spinner SpinnerPaymentType = dialogLayout.findViewById(R.id.SpinnerPaymentType);
        outoutButton.setVisibility(View.GONE);
        RadioGroup exitRadioGroup = dialogLayout.findViewById(R.id.exitRadioGroup);
        RadioGroup lostRadioGroup = dialogLayout.findViewById(R.id.lostRadioGroup);
        RadioButton regularOption = dialogLayout.findViewById(R.id.regularOption);
        RadioButton generalOption = dialogLayout.findViewById(R.id.generalOption);
        RadioButton fixedOption = dialogLayout.findViewById(R.id.fixedOption);
        RadioButton lostReceiptOption = dialogLayout.findViewById(R.id.lostReceiptOption);
        LinearLayout optionTariff = dialogLayout.findViewById(R.id.ll_option_tariff);

        String appandTagTariff = PrefsManager.getStringPref("printer_setting_IsTariffType");
        String tag = PrefsManager.getStringPref("printer_setting_TariffType");

        String checkTariff =appandTagTariff+" "+tag;
        Log.d("checkTariff543 ",""+checkTariff);

         // One-element array so the listeners and the click handler below can replace the token,
         // which a plain local could not. finalTokenValOut later points at this same array, so a
         // write through either name changes the same element.
         String tokenValOut[]  = new String[1];
         tokenValOut[0] = strTokenNumberOut;
        // This static flag is shared app-wide and is cleared on every call, so an earlier
        // lost-receipt exit does not carry over.
        GlobalConstant.IS_LOST_RECEIPT = false;
        boolean isTariffEnabled = "1".equals(appandTagTariff);

        if (isTariffEnabled) {
            optionTariff.setVisibility(View.VISIBLE);

            if ("0".equals(tag) || tag == null) {
                // Show both options when regular is disabled
                regularOption.setVisibility(View.VISIBLE);
                generalOption.setVisibility(View.VISIBLE);
                regularOption.setChecked(false);
                generalOption.setChecked(true);
                // substring(1) swaps the first character for the tariff letter, so "G15" becomes
                // "R15". An empty token throws here.
                tv_token.setText("G" + strTokenNumberOut.substring(1));
                tokenParam = "G" + strTokenNumberOut.substring(1);
                tokenType = "General";
            } else if ("2".equals(tag)) {
                // Regular is enabled
                tv_token.setText("R" + strTokenNumberOut.substring(1));
                tokenParam = "R" + strTokenNumberOut.substring(1);
                tokenType = "Regular";
                isRegular = true;
                regularOption.setVisibility(View.VISIBLE);
                generalOption.setVisibility(View.VISIBLE);
                regularOption.setChecked(true);
                TextPayableAmount.setText("Rs. 0");
                Log.d("totaltest","called 1");
                 tv_amount_edit_text.setText("0");
            } else if ("1".equals(tag)) {
                // General enabled    Show both options when General is enabled
                tv_token.setText("G" + strTokenNumberOut.substring(1));
                tokenParam = "G" + strTokenNumberOut.substring(1);
                tokenType = "General";
                isRegular = false;
                regularOption.setVisibility(View.VISIBLE);
                generalOption.setVisibility(View.VISIBLE);
                generalOption.setChecked(true); // Optional: select General by default
            } else if ("3".equals(tag)) {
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

        // The fixed option's visibility follows the vehicle type, independent of the tariff
        // setting.
        if(Util.isFixedEnabled(inOutModelTemp.getVehicleType())) {
            fixedOption.setVisibility(View.VISIBLE);
        } else {
            fixedOption.setVisibility(View.GONE);
        }

        double lostAmount = Util.getLostReceiptAmount(inOutModelTemp.getVehicleType());
        String lostReceiptName = Util.getLostReceiptName(inOutModelTemp.getVehicleType());
        Log.d("lostamount11", String.valueOf(lostAmount)+" "+lostReceiptName);
        Boolean isPrinterOutTimeEnable = Boolean.valueOf(false);
        // The lost option is hidden when it has no name or a zero charge.
        if (lostReceiptName.isEmpty() || lostAmount == 0) {
            lostReceiptOption.setVisibility(View.GONE);
        } else {
            lostReceiptOption.setText(lostReceiptName);
        }
        String isTotalAmtEditable = PrefsManager.getStringPref("is_exit_total_amt_editable");
        Boolean isTotalAmountEditable = "1".equals(isTotalAmtEditable);
        EditText tv_amount_edit_textout = tv_amount_edit_text;
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // afterTextChanged still runs for empty text. Its parseDouble then throws and
                    // the payable falls back to "Rs. 0.00".
                    if(s.toString().isEmpty()) {
                        return;
                    }
                    double totalAmount = Double.parseDouble(s.toString());
                    Log.d("tokencheck12lost", "textchange");
                    if(totalAmount > parkingAmt && lostRadioGroup.getCheckedRadioButtonId() != R.id.lostReceiptOption) {
                        Toast.makeText(context,"Payable amount cannot be more than total amount",Toast.LENGTH_SHORT).show();
                        // Setting the text runs this watcher again with parkingAmt, which is not
                        // greater than itself, so it stops after one round. The cap is skipped
                        // while lost receipt is selected because that total may exceed parkingAmt.
                        tv_amount_edit_textout.setText(String.valueOf(parkingAmt));
                        tv_amount_edit_textout.setSelection(tv_amount_edit_textout.getText().length());
                    } else if (totalAmount == 0 && !isRegular) {
                        // A zero total outside a regular exit asks for confirmation, and No
                        // restores parkingAmt.
                        new AlertDialog.Builder(context)
                                .setTitle("Confirm")
                                .setMessage("Payable amount is 0. Do you want to continue?")
                                .setPositiveButton("Yes", (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .setNegativeButton("No", (dialog, which) -> {
                                    tv_amount_edit_textout.setText(String.valueOf(parkingAmt));
                                    tv_amount_edit_textout.setSelection(tv_amount_edit_textout.getText().length());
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

                    // With lost receipt selected, the payable set by its radio listener is kept.
                    // Otherwise payable is the typed total minus advance. With parkingAmt 50 and
                    // advance 20, typing 30 shows calculateFinalCost(10), and typing 50 or more
                    // shows 30.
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
                    TextPayableAmount.setText("Rs. " + "0.00");
                }
            }
        };

        tv_amount_edit_textout.addTextChangedListener(textWatcher);

        if(isTotalAmountEditable) {
            tv_amount.setVisibility(View.GONE);
            tv_amount_edit_text_layout.setVisibility(View.VISIBLE);
        } else {
            tv_amount.setVisibility(View.VISIBLE);
            tv_amount_edit_text_layout.setVisibility(View.GONE);
        }
        Button outbuttonpayWithCardout = dialogLayout.findViewById(R.id.btn_bankCard);
        Button btnprintout = dialogLayout.findViewById(R.id.btn_print);
        TextView textViewCancelout = dialogLayout.findViewById(R.id.textView_CancelE);

        // Only the sign is used here. A negative result shows the tariff toast and returns before
        // the dialog is created, after the location request and printer thread have already
        // started.
        double totalAmount = calculateTotalBill(context, dateStrOut, inOutModelTemp);
        if (totalAmount < 0) {
            Toast.makeText(context, "Please update Tariff and try again", Toast.LENGTH_SHORT).show();
            return;
        }
        double generalCost = calculateGeneralAmount(context, dateStrOut, inOutModelTemp);
        double fixedCost = calculateFixedAmount(context, dateStrOut, inOutModelTemp);

        txtUpdatetitle.setText("Exit");
        tv_receipt.setText("" + strReceiptNoOut);
        // This keeps the text before the first '~', and a token without '~' is used whole. The
        // tariff listeners build the displayed token from this part, while tokenValOut keeps the
        // full string.
        String strTokenNumberSplit = tokenValOut[0].split("~")[0];
        if ("2".equals(tag) && "1".equals(appandTagTariff)) {
            tv_token.setText("R" + strTokenNumberOut.substring(1));
            tokenParam = "R" + strTokenNumberOut.substring(1);
            tokenType = "Regular";
        } else {
            tv_token.setText("" + strTokenNumberSplit);
        }

        tv_vehicle_no.setText("" + strVehicleNoOut);
        tv_vehicle_type1.setText(inOutModelTemp.getVehicleType());

        // A pass exit shows a zero amount, relabels the print button, and later skips the print
        // prompt.
        if (isPassExit) {
            tv_inn.setText("" + inOutModelTemp.getStartTime());
            tv_out.setText("" + dateStrOut);
            tv_total_hrs.setText("" + totalParkedDurationOut);
            Log.d("totaltest","called 3");
            if(isTotalAmountEditable) {
                tv_amount_edit_textout.setText(Util.round(String.valueOf(0), 2));
            } else {
                tv_amount.setText("Rs. " + Util.round(String.valueOf(0), 2));
            }
            btnprintout.setText("Pass Exit");
            btnprintout.setBackgroundColor(ContextCompat.getColor(context, R.color.red_button_color));
            isPassExitOrEntry = "Exit";
            Log.d("printcheck123 -- setting exit", "Exit");

        } else {
            tv_inn.setText("" + inOutModelTemp.getStartTime());
            tv_out.setText("" + dateStrOut);
            tv_total_hrs.setText("" + totalParkedDurationOut);
            Log.d("totaltest","called 4");
            if(isTotalAmountEditable) {
                tv_amount_edit_textout.setText(Util.round(String.valueOf(parkingAmt), 2));
            } else {
                tv_amount.setText("Rs. " + Util.round(String.valueOf(parkingAmt), 2));
            }
        }

        // A regular tariff forces both amount fields to zero, overriding the values set above.
        if ("1".equals(appandTagTariff)) {
                if ("2".equals(tag)) {
                    // Regular tariff: total out value is zero
                    TextPayableAmount.setText("Rs. 0");
                    tv_amount_edit_textout.setText("0");
                    Log.d("totaltest","called 2");
                    tv_amount.setText("0");
                }
        }

        tv_slot_type.setText("Device SN : " + inOutModelTemp.getTerminalID());


        DataBaseHandler dbHandler = new DataBaseHandler(context);

        // strPaymentMode is a field, so repeated calls on one instance would otherwise add CASH
        // and the UPI entry again.
        if(!strPaymentMode.contains("CASH"))
            strPaymentMode.add("CASH");

        String upi = dbHandler.getpsp();
        // The UPI entry is skipped when it is already listed or when its name contains CASH.
        if(!strPaymentMode.contains(upi) && !upi.contains("CASH")) {
            strPaymentMode.add(upi);
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                context, R.layout.customised_spinner_item, strPaymentMode);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        SpinnerPaymentType.setAdapter(dataAdapter);

        String paymentMode = EntryExitFragment.edtPaymentMode.getText().toString();

        // Find the position of the selected payment mode in strPaymentMode
        int position = strPaymentMode.indexOf(paymentMode);

        // Set the selection if the payment mode is found in strPaymentMode
        if (position >= 0) {
            // indexOf gives -1 when the entry screen's mode is not listed. The spinner then stays
            // on its first item, CASH.
            SpinnerPaymentType.setSelection(position);
        }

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
        if (PrefsManager.getBooleanPref(GlobalConstant.ADVANCEPAYFLAG) == true) {

            Exit_Advence_Pay.setVisibility(View.VISIBLE);
        } else
            Exit_Advence_Pay.setVisibility(View.GONE);

        DataBaseHandler dbHandler1 = new DataBaseHandler(context);
        usernameoout.setText(inOutModelTemp.getUsername());
        contactnooout.setText(inOutModelTemp.getContactnumber());
        remarksout.setText(inOutModelTemp.getRemarks());
        dbHandler1.Getmode(strVehicleNoOut);
        advancepayout.setText(inOutModelTemp.getAdvancePay());
        double totalCost = 0.0;
        // This reads back the amount just displayed, stripping the "Rs. " prefix, so that text
        // must stay parseable. A regular selection uses parkingAmt instead.
        totalCost = isTotalAmountEditable ? Double.parseDouble(tv_amount_edit_textout.getText().toString()) : Double.parseDouble(tv_amount.getText().toString().replace("Rs. ", ""));
        if(exitRadioGroup.getCheckedRadioButtonId() == R.id.regularOption) {
            totalCost = Double.parseDouble(Util.round(String.valueOf(parkingAmt),2));
        }
        // Advance pay must be numeric, otherwise this throws out of the method before the dialog
        // is created.
        double advancePaid = Double.parseDouble(inOutModelTemp.getAdvancePay());
        double remainingAmount = totalCost - advancePaid;
        Log.d("checkRemaining ",String.valueOf(remainingAmount));
        // Update the TextView with the calculated remaining amount
        TextPayableAmount.setText("Rs. " + Util.round(String.valueOf(remainingAmount), 2));
        // Check tariff settings and update amounts accordingly
        if ("2".equals(tag)) {
            // Regular tariff: total out value is zero
            TextPayableAmount.setText("Rs. 0");
        } else if ("1".equals(tag) || "0".equals(tag)) {
            // General tariff: calculate general amount
            parkingAmt = calculateFinalCost(generalCost);
            TextPayableAmount.setText("Rs. " + Util.round(String.valueOf(calculateFinalCost(generalCost - advancePaid)), 2));
            if(isTotalAmountEditable) {
                tv_amount_edit_textout.setText(Util.round(String.valueOf(parkingAmt), 2));
            } else {
                tv_amount.setText("Rs. " + Util.round(String.valueOf(parkingAmt), 2));
            }
        }


        DataBaseHandler db3 = new DataBaseHandler(context);

        // Online, the account and merchant name come from the entry screen's loaded values;
        // offline, they come from the local database.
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
                    "&am=" + Util.round(String.valueOf(remainingAmount), 2) +
                    "&cu=INR" +
                    "&tn=Payment for XYZ";
        // The QR is generated once, with remainingAmount from above. The radio listeners and
        // amount edits below do not regenerate it.
        generateAndDisplayQRCodeOut(qrUrl);

        // The bank-card button is hidden when nothing is payable or when the caller asks for it.
        if (parkingAmt <= 0)
            outbuttonpayWithCardout.setVisibility(View.GONE);

        if (hideBankCard)
            outbuttonpayWithCardout.setVisibility(View.GONE);

        // txnData is "type#id#rrn" and needs exactly three parts. String.split drops trailing
        // empty parts, so "UPI#123#" yields two and the transaction ID is hidden. "NA" in either
        // the ID or the RRN also hides it.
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

        if ((GlobalConstant.CMRL_CARD_STATUS == false)
                && (!GlobalConstant.LAST_SELECTED_PAYMENT_TYPE.equalsIgnoreCase(""))
                && (txnTypeOfPayment.equalsIgnoreCase("CMRL CARD"))
                && (GlobalConstant.NORMAL_OUT) || (GlobalConstant.PRINT_OUT)) {

            GlobalConstant.lastSelectedTokenNumber = tokenValOut[0];
            GlobalConstant.lastSelectedVehicleNumber = strVehicleNoOut;
            DataBaseConnection dataBaseConnection = DataBaseConnection.getDataBaseInstance(context);
            ArrayList<String> arrSameVehicleDetails = dataBaseConnection.getSameVehicleDetailsFromNumberForCard(strVehicleNoOut, tokenValOut[0]);

            // The card description has a second part after "$$", read as ';'-separated fields: 0
            // token, 1 vehicle number, 2 vehicle type, 3 and 4 entry date and time, 9 random key.
            // Fewer than ten fields throws here.
            String[] arrDesCMRLCard = GlobalConstant.golbalDescriptionOfCARD.split("\\$\\$");
            String description = arrDesCMRLCard.length > 1 ? arrDesCMRLCard[1] : "";
            String[] arrDescription = description.split(";");


            SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm");
            Calendar cal = Calendar.getInstance();
            String dateStrOutForCard = simpleDateFormatter.format(cal.getTime());

            String strInTimeForCard = arrDescription[3] + " at " + arrDescription[4];

            String randKey = arrDescription[9];
            // A key of two characters or fewer is replaced by field 6 of the first matching stored
            // row. Rows are '~'-separated, and field 3 is the row ID used below.
            if (randKey == null || randKey.length() <= 2) {
                String arr = arrSameVehicleDetails.get(0);
                String[] arr1 = arr.split("~");
                randKey = arr1[6];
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

            if (arrDescription[0].substring(0, 1).equalsIgnoreCase("G"))
                inOutModel.setSelectedPSlot("General");
            else
                inOutModel.setSelectedPSlot("Monthly");

            // The next receipt number is the stored counter plus one, and it is not saved back
            // here.
            inOutModel.setReceiptNumber(String.valueOf(PrefsManager.getIntPref(GlobalConstant.RECEIPT_NUMBER) + 1));

            inOutModelTemp.setRandomKey(randKey);


            // An existing stored row is updated in place; without one, a new exit record is
            // inserted.
            if (arrSameVehicleDetails != null && arrSameVehicleDetails.size() > 0) {
                String item = arrSameVehicleDetails.get(0);

                String arr2[] = item.split("~");
                int selectedRowID = Integer.parseInt(arr2[3]);
                inOutModel.setRowID(selectedRowID);
                updateVehicleOutForCARD(context, inOutModel, dateStrOutForCard, randKey);
            } else {
                insertVehicleExitDataForCard(context, inOutModel, dateStrOutForCard, randKey);
            }

            transactionType = "OUT";

            // An insufficient-balance print suppresses both the upload and the receipt.
            if (!GlobalConstant.PRINT_INSUF_BALANCE) {

                // The upload happens only online and when the record's upload key is "1";
                // otherwise the pending counter is shown.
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

                // Printers are tried in order: the built-in printer when no print thread is
                // running, then Bluetooth in state 3, otherwise a toast.
                if (bthreadrunning == false && mPrinter != null)
                    new PrintThread(context, strReceiptNoOut, inOutModelTemp.getVehicleType(), inOutModelTemp.getStartTime(), dateStrOut, printData, mPrinter,inOutModelTemp.getAdvancePay(),inOutModelTemp.getUsername(),inOutModelTemp.getContactnumber(),inOutModelTemp.getRemarks()).start();
                else if (PrintService.pl != null && PrintService.pl.getState() == 3)
                    Util.OutPrintReceipt(context, strReceiptNoOut, tokenValOut[0], strVehicleNoOut, inOutModelTemp.getVehicleType(), inOutModelTemp.getStartTime(), dateStrOut, totalParkedDurationOut, parkingAmt, tv_TxnType.getText().toString(), txnIDOfPayment, slotType, false, printData, "Bluetooth", 0, mPrinter, devPrn,inOutModelTemp.getAdvancePay(),inOutModelTemp.getUsername(),inOutModelTemp.getContactnumber(),inOutModelTemp.getRemarks(),mPrintManager);
                else
                    Toast.makeText(context, "Printer is not available", Toast.LENGTH_SHORT).show();

                setDefaultFlag();
             }

            // NORMAL_OUT stays set after a failed insufficient-balance payment. The remaining card
            // globals are cleared unconditionally.
            if (!GlobalConstant.PAYMENT_FAILED_INSUF_BALANCE)
                GlobalConstant.NORMAL_OUT = false;

            GlobalConstant.golbalDescriptionOfCARD = "";

            isCallFromCalculateTotalBillforCMRL_CARD_OUT = false;
            GlobalConstant.lastSelectedTokenNumber = "";
            GlobalConstant.lastSelectedVehicleNumber = "";
            GlobalConstant.dismissDialog = true;
            GlobalConstant.LAST_SELECTED_PAYMENT_TYPE = "";



        }

        dialog = builder.create();
        RadioGroup finalLostRadioGroup = lostRadioGroup;
        String[] finalTokenValOut = tokenValOut;
        EditText finalTv_amount_edit_text = tv_amount_edit_text;
        btnprintout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSend();
                Log.d(ContentValues.TAG, "onClick778: " + tv_TxnType.getText().toString());
                if(isTotalAmountEditable) {
                    if (exitRadioGroup.getCheckedRadioButtonId() == R.id.regularOption) {
                        parkingAmt = 0;
                        Log.d("checkToken", " " + finalTokenValOut[0]);
                    } else if (finalLostRadioGroup.getCheckedRadioButtonId() == R.id.lostReceiptOption) {
                        if(Util.isParkingChargesEnabledForLostReceipt(vehicleType)) {
                            parkingAmt = parkingAmt + lostAmount;
                        } else {
                            parkingAmt = lostAmount;
                        }
                        // only token text
                        if(strTokenNumberOut.startsWith("R")) {
                            finalTokenValOut[0] = strTokenNumberOut.replaceFirst("^R", "G");
                        }
                    } else {
                        // A general submit forces the G prefix and takes the typed amount as
                        // parkingAmt, so the field must hold a number.
                        finalTokenValOut[0] = strTokenNumberOut.replaceFirst("^R", "G");
                        Log.d(ContentValues.TAG, "wentinsideff 2");
                        parkingAmt = Double.parseDouble(finalTv_amount_edit_text.getText().toString());
                    }

                } else {
                    if (exitRadioGroup.getCheckedRadioButtonId() == R.id.regularOption) {
                        parkingAmt = 0;
                        // Only the non-editable path swaps a G prefix to R on a regular submit.
                        finalTokenValOut[0] = strTokenNumberOut.replaceFirst("^G", "R");
                        Log.d(ContentValues.TAG, "wentinsideff 1");
                    }
                    // This is not else-if, since the two groups can both be checked. A regular
                    // exit with lost receipt first drops parkingAmt to 0 and then applies the lost
                    // charge.
                    if (finalLostRadioGroup.getCheckedRadioButtonId() == R.id.lostReceiptOption) {
                        Log.d("checkPark8876 ", String.valueOf(parkingAmt));
                        if(Util.isParkingChargesEnabledForLostReceipt(vehicleType)) {
                            parkingAmt = parkingAmt + lostAmount;
                        } else {
                            parkingAmt = lostAmount;
                        }
                        // only token text
                        if(strTokenNumberOut.startsWith("R")) {
                            finalTokenValOut[0] = strTokenNumberOut.replaceFirst("^R", "G");
                        }
                    }
                }
                // After a failed insufficient-balance payment, the exit goes to outAndPrintOut
                // with PRINT_OUT set, and none of the saving below runs.
                if (GlobalConstant.PAYMENT_FAILED_INSUF_BALANCE) {
                    GlobalConstant.PRINT_OUT = true;
                    outAndPrintOut(context, inOutModelTemp, dateStrOut);
                    dialog.dismiss();
                } else {
                    GlobalConstant.IN_OUT_MODEL_PAYMENT = null;
                    vehicleNoPS = "";
                    vehicleTypePS = "";
                    Util.setDefaultCardSetting(false);

                    // An explicit last payment type, then a cash-card transaction, override the
                    // spinner's choice. The cash-card value wins when both are set.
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
                        // The prompt does not block. The exit is saved and uploaded further down
                        // whether the user answers Yes or No, and before any answer.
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
                                                new PrintThread(context, strReceiptNoOut, inOutModelTemp.getVehicleType(), inOutModelTemp.getStartTime(), dateStrOut, printData, mPrinter,inOutModelTemp.getAdvancePay(),inOutModelTemp.getUsername(),inOutModelTemp.getContactnumber(),inOutModelTemp.getRemarks()).start();
                                            } else if (PrintService.pl != null && PrintService.pl.getState() == 3)
                                                Util.OutPrintReceipt(context, strReceiptNoOut, finalTokenValOut[0], strVehicleNoOut, inOutModelTemp.getVehicleType(), inOutModelTemp.getStartTime(), dateStrOut, totalParkedDurationOut, parkingAmt, tv_TxnType.getText().toString(), txnIDOfPayment, slotType, false, printData, "Bluetooth", 0, mPrinter, devPrn,inOutModelTemp.getAdvancePay(),inOutModelTemp.getUsername(),inOutModelTemp.getContactnumber(),inOutModelTemp.getRemarks(),mPrintManager);
                                            else if (mPrintManager != null && UrovoPrinterStatus == 0)
                                                Util.OutPrintReceipt(context, strReceiptNoOut, finalTokenValOut[0], strVehicleNoOut, inOutModelTemp.getVehicleType(), inOutModelTemp.getStartTime(), dateStrOut, totalParkedDurationOut, parkingAmt, tv_TxnType.getText().toString(), txnIDOfPayment, slotType, false, printData, "i9100", 0, mPrinter, devPrn, inOutModelTemp.getAdvancePay(),inOutModelTemp.getUsername(),inOutModelTemp.getContactnumber(),inOutModelTemp.getRemarks(),mPrintManager);
                                            else if (ServiceManager.getInstence().getPrinter() != null)
                                                Util.OutPrintReceipt(context, strReceiptNoOut, finalTokenValOut[0], strVehicleNoOut, inOutModelTemp.getVehicleType(), inOutModelTemp.getStartTime(), dateStrOut, totalParkedDurationOut, parkingAmt, tv_TxnType.getText().toString(), txnIDOfPayment, slotType, false, printData, "SmartPeak", 0, mPrinter, devPrn, inOutModelTemp.getAdvancePay(),inOutModelTemp.getUsername(),inOutModelTemp.getContactnumber(),inOutModelTemp.getRemarks(),mPrintManager);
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


                    // CMRL CARD exits are saved by the card block while the dialog is built; every
                    // other payment type is saved here.
                    if(!txnTypeOfPayment.equalsIgnoreCase("CMRL CARD")) {
                        try {
                            if (ParkingPaymentFragment.this.dialog != null) {

                                ParkingPaymentFragment.this.dialog.dismiss();

                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                        // These are set before saving, and only the offline path below clears
                        // them.
                        GlobalConstant.lastSelectedTokenNumber = finalTokenValOut[0];
                        GlobalConstant.lastSelectedVehicleNumber = strVehicleNoOut;

                        updateVehicleOutTime(context, inOutModelTemp, dateStrOut, txnData);
                        transactionType = "OUT";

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

                    // Dismissing an already dismissed dialog has no effect. The vehicle-number
                    // field on the entry screen is cleared for the next vehicle.
                    dialog.dismiss();
                    EntryExitFragment.Edttextvno.getText().clear();
                }

            }
        });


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

        // Only "0" in the popup preference shows the dialog. Any other value, including an unset
        // one, submits at once through the print button's handler with the defaults computed
        // above, and the dialog is never shown.
        if (isReceiptPrintingEnabled) {
            dialog.show();
        } else {
            btnprintout.callOnClick();
        }

        // Switching between regular and general tariff updates the token prefix and the amounts shown
        exitRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.regularOption) {
                tokenValOut[0] = strTokenNumberOut.replaceFirst("^G", "R");
                tv_token.setText("R" + strTokenNumberSplit.substring(1));
                tokenParam = "R" + strTokenNumberSplit.substring(1);
                tokenType = "Regular";
                // isRegular is set before the amount field is changed to "0", so the text watcher
                // sees a regular exit and skips the zero-amount confirmation.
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
                // parkingAmt is replaced before the field is updated, for the same reason as the
                // fixed option.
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
            if (checkedId == R.id.lostReceiptOption) {
                // The global flag is set here and cleared when fixed is picked or at the start of
                // the next call. The G prefix is always shown, but tokenValOut changes only for R
                // tokens.
                GlobalConstant.IS_LOST_RECEIPT = true;
                isRegular = false;
                if (strTokenNumberOut.startsWith("R")) {
                    tokenValOut[0] = strTokenNumberOut.replaceFirst("^R", "G");
                }
                tv_token.setText("G" + strTokenNumberSplit.substring(1));
                // This is display only; parkingAmt is adjusted on submit. With parkingAmt 40, a
                // lost charge of 100 and advance 20, it shows a total of 140 and a payable of 120
                // when parking charges apply, otherwise 100 and 80.
                double lostTotal = Util.isParkingChargesEnabledForLostReceipt(vehicleType) ? parkingAmt + lostAmount : lostAmount;
                TextPayableAmount.setText("Rs. " + Util.round(String.valueOf(lostTotal - advancePaid), 2));
                if (isTotalAmountEditable) {
                    tv_amount_edit_text.setText(Util.round(String.valueOf(lostTotal), 2));
                } else {
                    tv_amount.setText("Rs. " + Util.round(String.valueOf(lostTotal), 2));
                }
            } else if (checkedId == R.id.fixedOption) {
                GlobalConstant.IS_LOST_RECEIPT = false;
                tv_token.setText("F" + strTokenNumberSplit.substring(1));
                tokenParam = "F" + strTokenNumberSplit.substring(1);
                tokenType = "Fixed";
                isRegular = false;
                // parkingAmt is replaced with the fixed cost before the field is updated, so the
                // watcher's cap already uses the new value.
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

}
