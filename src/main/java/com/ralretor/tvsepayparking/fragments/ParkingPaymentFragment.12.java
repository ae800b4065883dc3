package com.ralretor.tvsepayparking.fragments;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity;
import com.ralretor.tvsepayparking.boombarrier.BBGControlActivity;
import com.ralretor.tvsepayparking.database.DataBaseConnection;
import com.ralretor.tvsepayparking.database.DataBaseHandler;
import com.ralretor.tvsepayparking.interfaces.OnGetResponse;
import com.ralretor.tvsepayparking.objects.InOut.InOutModel;
import com.ralretor.tvsepayparking.objects.currentIn.CurrentInRecord;
import com.ralretor.tvsepayparking.util.GlobalConstant;
import com.ralretor.tvsepayparking.util.PrefsManager;
import com.ralretor.tvsepayparking.util.Util;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the boom-barrier gate call, QR rendering into two image views, two upload-response
 * listeners and the token list adapter, all sharing the instance fields below.
 */
public class ParkingPaymentFragment {

    Context globalContext;
    public static String txnTypeOfPayment= "";

    public ArrayList<String> list = new ArrayList<>();
    String http ,api,command,offdelay,vehicleType,gate, bbgUrl, entryId, startTime;

    private int rowID;
    private String selectedPSlot = "";
    String paymode;
    private String vehicleN;
    public String selectedRandomKey;
    private String transactionType = "";

    ImageView qrCodeImageViewout;
    int updateFlag =0;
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

    /**
     * Runs on a new thread because Android does not allow network calls on the main thread. The
     * body is {"command":..,"offdelay":..}. Any failure is only printed, and the caller never
     * learns the outcome.
     */
    public void sendPost() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Reads api when the thread starts, so a second openSend before this line runs
                    // would redirect this request too.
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

                    // Reading the status code waits for the gate's reply. The code is only logged
                    // and never checked.
                    Log.i("STATUS", String.valueOf(httpURLConnection.getResponseCode()));
                    Log.i("MSG" , httpURLConnection.getResponseMessage());

                    httpURLConnection.disconnect();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Renders input as a QR code into qrCodeImageView. That view must be set first: only
     * WriterException is caught, and on that exception the image stays unchanged.
     */
    private void generateAndDisplayQRCode(String input) {
        try {
            BarcodeFormat barcodeFormat = BarcodeFormat.QR_CODE; // You can change the format if needed
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            // A one-module quiet zone, narrower than ZXing's default, so the code fills more of
            // the 512 px square.
            hints.put(EncodeHintType.MARGIN, 1);

            BitMatrix bitMatrix = multiFormatWriter.encode(input, barcodeFormat, 512, 512, hints);

            // The size is read back from the matrix because ZXing can return a larger matrix than
            // requested when the code needs it.
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // RGB_565 is enough because only black and white are drawn.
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

    /**
     * Same as generateAndDisplayQRCode but draws into qrCodeImageViewout.
     */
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

    private String uploadKey;
    public AlertDialog dialogToken;
    private String terminalIDOUT;
    ImageView qrCodeImageView;


    /**
     * Handles the transaction upload reply. Local records change only when status is true and the
     * server status is "0".
     */
    private class TransactionInApiListner implements OnGetResponse {

        private final Context context;

        public TransactionInApiListner(Context context) {
            this.context = context;
        }


        @Override
        public void onGetResponse(String response, boolean status) throws JSONException {
            Util.showProgressDialog(NavigationActivity.navContext, false);
            com.ralretor.tvsepayparking.util.Log.e("Response ", response);
            try {
                if (status) {
                    // getString turns a numeric status into text, so both 0 and "0" count as
                    // success.
                    if (new JSONObject(response).getString("status").equalsIgnoreCase("0")) {

                        Log.d(TAG, "onGetResponse: "+transactionType);

                        // Any type other than IN or OUT changes no local record but still clears
                        // the selection and shows the success toast.
                        if (transactionType.equalsIgnoreCase("IN")){

                            updateInvoiceID(globalContext, new JSONObject(response).getString("data"),
                                    vehicleType);
                            updateUploadFlagStatus2(NavigationActivity.navContext, vehicleType,
                                    vehicleN, true);

                        } else if (transactionType.equalsIgnoreCase("OUT")){

                            updateUploadFlagStatus(NavigationActivity.navContext,
                                    vehicleType, vehicleN, true);
                            // For OUT, the local entry is deleted only after the server accepted
                            // it.
                            DataBaseConnection.getDataBaseInstance(globalContext).deleteRowId(entryId);
                            showUploadCounter(globalContext);

                        }

                        Log.d(TAG, "dfgh1234 "+selectedPSlot);

                        getPassDetails(context);

                        // The shared selection is cleared only after success, so a failed upload
                        // keeps it for a retry.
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
                    // Offline: the record is marked not uploaded so the pending counter includes
                    // it. This branch uses the global last-selected values, not this object's
                    // fields.
                    if (response.contains("Please check your Internet Connection")) {
                        updateUploadFlagStatus2(NavigationActivity.navContext, GlobalConstant.lastSelectedVehicleType,
                                GlobalConstant.lastSelVehicleNumber, false);
                        showUploadCounter(NavigationActivity.navContext);
                    } else if (response.contains("AuthFailureError")){
                        GlobalConstant.isSessionExpire = true;
                        updateUploadFlagStatus2(globalContext, vehicleType,
                                GlobalConstant.lastSelVehicleNumber, false);
                        // If the reply is not JSON this parse throws into the catch below, and the
                        // refresh at the end is skipped.
                        if (!response.equalsIgnoreCase("") && new JSONObject(response).has("message"))
                            Util.showError(globalContext, "Error",
                                    "Session Expired..Re-login again");

                    } else {
                        Util.showError(NavigationActivity.navContext, "Error",
                                NavigationActivity.navContext.getString(R.string.api_error));
                    }

                }

                // Reached on every path that did not throw, so the entry screen is redrawn even
                // after errors.
                EntryExitFragment entryExitFragment = new EntryExitFragment();
                entryExitFragment.refreshFrag();

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }

    /**
     * Returns the PlanID of the first tariff covering hour 0 to 24 in the cached tariff reply. It
     * returns -1 when there is no such entry, no cached reply or a parse error. A missing hour
     * field reads as NaN and never matches. A missing PlanID gives 0.
     */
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

    /**
     * The reply is parsed before status is checked, so a non-JSON reply throws JSONException to
     * the caller.
     */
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
    /**
     * Each row is a "~"-separated record: 0 token, 1 vehicle type, 2 vehicle number, 3 row id, 4
     * start time, 5 slot, 6 random key, 7 payment method, 8 upload key, 9 terminal id, 10 engraved
     * id, 11 advance, 12-14 and 15-17 two customers' name, contact and email, last field remarks.
     */
    public class TokenAdapterInnerClass extends RecyclerView.Adapter<TokenAdapterInnerClass.MyViewHolder> {
        ArrayList<String> listData = new ArrayList<>();

        DataBaseHandler dataBaseHandler;
        Context ctx;
        String vehicle_no, paymode;
        private ArrayList<String> strtoken = new ArrayList<>();

        public TokenAdapterInnerClass(Context ctx, ArrayList<String> listData, String vehicle_no) {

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
            // Adds on every bind, including rebinding while scrolling, so entries can repeat.
            strtoken.add(tokenNo);
            // Shows the vehicle number and the first word of the type. For "KA01~4 Wheeler" that
            // gives "KA01 4 W".
            holder.vehicle_no.setText(listData.get(position).split("~")[2] + " " + listData.get(position).split("~")[1].split(" ")[0] + " W");
                holder.token_no.setText(listData.get(position).split("~")[0]);

                new DataBaseHandler(globalContext);


                holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dataBaseHandler = new DataBaseHandler(view.getContext());
                        GlobalConstant.lastSelectedTokenNumber = listData.get(position);
                        // These reads use the outer list while others use listData, so both must
                        // hold the same rows at the same positions.
                        vehicleType = list.get(position).split("~")[1];
                        vehicleN = list.get(position).split("~")[2];
                        // Field 3 must be an integer. parseInt throws here outside any try.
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
                            // The engraved id is taken only when there are exactly 11 fields. With
                            // fewer than 10 fields the device serial stands in as terminal id.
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
                        // Optional fields: whatever was read before a missing one stays, the rest remain empty
                        try {
                            advance = list.get(0).split("~")[11];
                            custName = list.get(0).split("~")[12];
                            contact = list.get(0).split("~")[13];
                            email = list.get(0).split("~")[14];


                            custName2 = list.get(0).split("~")[15];
                            contact2 = list.get(0).split("~")[16];
                            email2 = list.get(0).split("~")[17];

                            remarks_field = list.get(0).split("~")[list.get(0).split("~").length - 1];
                            GlobalConstant.lastSelectedTokenNumber = listData.get(position).split("~")[0];
                            Log.d(TAG, "checkpaymenttype: called 5231");
                            // Reached only when every optional field parsed. Otherwise the static
                            // payment type keeps its earlier value.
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
                        // Empty optional fields fall back to "0" for the advance and "N.A." for
                        // the others.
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


                        // Tokens starting with M in either case are refused here unless the
                        // monthly QR exit flow is active. An empty token makes substring throw.
                        if (listData.get(position).split("~")[0].substring(0, 1).equalsIgnoreCase("M")
                                && !GlobalConstant.isCallFromSetMonthlyQrDetailsForOut) {
                            Util.showError(ctx, ctx.getString(R.string.error),
                                    NavigationActivity.navContext.getString(R.string.exit_from_csc_card));
                            dialogToken.dismiss();
                            return;
                        }
                        if (dialogToken != null)
                            dialogToken.dismiss();

                        // Exit is processed only for fast_exit. Otherwise the click just stores
                        // the selection and closes the dialog.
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
                vehicle_no = (TextView) itemView.findViewById(R.id.vehicle_no);
                token_no = (TextView) itemView.findViewById(R.id.token_no);
                linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_main_header);

            }
        }
    }

}
