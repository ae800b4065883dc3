package com.ralretor.tvsepayparking.fragments;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;
import com.ralretor.tvsepayparking.database.DataBaseConnection;
import com.ralretor.tvsepayparking.database.DataBaseHandler;
import com.ralretor.tvsepayparking.objects.InOut.InOutModel;
import com.ralretor.tvsepayparking.objects.tariff.VehicleCapacity;
import com.ralretor.tvsepayparking.objects.tarrifplan.ParkingSlot;
import com.ralretor.tvsepayparking.util.AESEncryptionUtil;
import com.ralretor.tvsepayparking.util.GlobalConstant;
import com.ralretor.tvsepayparking.util.PrefsManager;
import com.ralretor.tvsepayparking.util.Util;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParkingPaymentFragment {
    /**
     * These static fields are shared across all instances, so one calculation's amounts are
     * visible to every later payload built here.
     */
    public static String txnRefNoOut;
    private double totalCgstOut;
    private double totalSgstOut;
    private double totalIgstOut;
    private double totalTaxOut;
    private String vehicleNumber;
    private String dateStrOutTime;
    private String totalParkedDurationOut;
    private String paymentMethodOut;
    public static double returnAmount = 0;
    public static double payableAmt=0;
    public static double parkingAmt=0;
    String vehicleType;
    String totalTimeSpan;
    /**
     * This is sent as ReceiptType only in single-receipt mode.
     */
    String receipttype = "Single";
    public ArrayList<String> list = new ArrayList<>();
    private double getCostForMinutes(long mins, List<ParkingSlot> pSlots) {
        for (ParkingSlot pSlot : pSlots) {
            long min = convertHourMinuteStringToMinutes(pSlot.getMinTime());
            long max = convertHourMinuteStringToMinutes(pSlot.getMaxTime());
            // The lower bound is exclusive and the upper inclusive, so a slot "0"-"60" covers 1 to
            // 60 minutes and exactly 0 minutes matches no slot. A duration outside every slot
            // costs 0, and the first matching slot in list order wins.
            if (min < mins && mins <= max) {
                return pSlot.getCost();
            }
        }
        return 0;
    }
    private double calculateFinalCost(double parkingCosts) {
        // A zero or negative cost skips the preferences entirely and is returned unchanged.
        if (parkingCosts > 0) {
            try {
                int is_gst = PrefsManager.getIntPref("is_enable_gst");
                int is_inc_exc = PrefsManager.getIntPref("is_gst_inclusive");
                // If gst_value is missing or not numeric, the exception is caught and the cost
                // comes back without GST.
                double gstValue = Double.parseDouble(PrefsManager.getStringPref("gst_value"));
                if (is_gst == 1) {
                    if (is_inc_exc == 0) {
                        // GST is added only when it is exclusive. For example, a cost of 50 at 18%
                        // gives 50 + 9 = 59. When GST is inclusive the cost is returned as it is.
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

    private double calculateGeneralAmount(Context activity, String dateStrOutTime, InOutModel inOutModel) {
        double cost = 0;
        try {
            // The returned span is discarded; the call runs only for its effect before
            // getTotalCost reads the GlobalConstant totals.
            Util.printDifference(inOutModel.getStartTime(), dateStrOutTime);
            cost = getTotalCost(activity, inOutModel.getVehicleType(), inOutModel.getSelectedPSlot(), GlobalConstant.TOTAL_PARKED_TIME_HOURS, GlobalConstant.TOTAL_PARKED_TIME_MINS,"00:00:00", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cost;
    }

    private double calculateFixedAmount(Context activity, String dateStrOutTime, InOutModel inOutModel) {
        double cost = 0;
        try {
            // This is the same as the general calculation except for the final true flag passed to
            // getTotalCost.
            Util.printDifference(inOutModel.getStartTime(), dateStrOutTime);
            cost = getTotalCost(activity, inOutModel.getVehicleType(), inOutModel.getSelectedPSlot(), GlobalConstant.TOTAL_PARKED_TIME_HOURS, GlobalConstant.TOTAL_PARKED_TIME_MINS,"00:00:00", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cost;
    }
    private long getLastSlotMaxTimeInMinutes(List<ParkingSlot> slotsList) {
        long maxTime = 0;
        if (null != slotsList && !slotsList.isEmpty())
            maxTime = convertHourMinuteStringToMinutes(slotsList.get(slotsList.size() - 1).getMaxTime());
        return maxTime;
    }
    private long convertHourMinuteStringToMinutes(String timeString) {
        long totTime = 0;
        if (null != timeString && !timeString.isEmpty()) {
            if (timeString.contains(".")) {
                String[] split = timeString.split("\\.");
                // "2.15" becomes 2*60+15 = 135 minutes, and "45" without a dot stays 45. The part
                // after the dot is taken as whole minutes, so "1.5" gives 65, not 90. Null or
                // empty input gives 0.
                totTime = Integer.parseInt(split[0]) * 60 + Integer.parseInt(split[1]);
            } else {
                totTime = Long.parseLong(timeString);
            }
        }
        return totTime;
    }
    private void calculateCharges(InOutModel inOutModel) {
        double tax = 0;
        double cgst = 0;
        double sgst = 0;
        double igst = 0;
        vehicleNumber = inOutModel.getVehicleNumber();
        // Out time uses the same "at" pattern as the in time so printDifference can compare the
        // two strings.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm");
        Date date = Calendar.getInstance().getTime();
        dateStrOutTime = dateFormat.format(date);
        totalTimeSpan = Util.printDifference(inOutModel.getStartTime(), dateStrOutTime);
        totalParkedDurationOut = totalTimeSpan;
        // All tax totals are always zero here and the payment method is always CASH.
        totalTaxOut = tax;
        totalCgstOut = cgst;
        totalSgstOut = sgst;
        totalIgstOut = igst;
        paymentMethodOut = "CASH";
    }
    private int getAvailableCount(Context activity, String vType) {
        int availableCount = 0;
        DataBaseConnection dbInstance = DataBaseConnection.getDataBaseInstance(activity);
        ArrayList<VehicleCapacity> availableCapacity = dbInstance.getVehicleCapacity();
        if (availableCapacity != null && availableCapacity.size() > 0) {
            for (int i = 0; i < availableCapacity.size(); i++) {
                // When several capacity rows match the type, the last one wins. With no match the
                // count is 0, and a null vType throws.
                if (vType.equalsIgnoreCase(availableCapacity.get(i).getVehicleType()))
                    availableCount = availableCapacity.get(i).getAvailableCount();
            }
        }
        return availableCount;
    }

    private void updateTokeNNumber() {
        // Each known vehicle type has its own token counter, matched without regard to case. Any
        // other type name leaves all counters unchanged.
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

    private JSONObject getTrascInData(Context context, InOutModel inOutModel, String dateStrInTime, String randomKey,
                                boolean isFixed) {
        JSONObject trascObj = new JSONObject();
        try {
            //Tranasction IN
            String VehicleNumber = inOutModel.getVehicleNumber().trim();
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
            trascObj.put("VehicleType", vehicleType);
            trascObj.put("ParkingSlot", inOutModel.getSelectedPSlot());
            trascObj.put("RecieptNumber",PrefsManager.getStringPref("CURRENT_RECEIPT_NUMBER"));
            if (isFixed) {
                trascObj.put("TokenNumber", "M"+ inOutModel.getTokenNum());
            } else {
                // The token prefix is the first character of the slot name. An empty slot name
                // throws here, and the catch below returns the object with only the fields put so
                // far.
                trascObj.put("TokenNumber", inOutModel.getSelectedPSlot().substring(0,1)+ inOutModel.getTokenNum());
            }
            trascObj.put("VehicleNo", VehicleNumber);
            trascObj.put("Shift", inOutModel.getShift());
            // This strips every "at" from the formatted time, so the result keeps both surrounding
            // spaces: "dd-MM-yyyy  HH:mm".
            trascObj.put("InTime", dateStrInTime.replace("at", ""));
            trascObj.put("TerminalID", Util.getSerialNo(context));
            trascObj.put("TransactionReference", "NA");
            trascObj.put("RandomUpdationKey", randomKey);
            // In single-receipt mode the entry record is sent as OUT and carries the static
            // payableAmt, returnAmount and parkingAmt. Those must already be set, for example by
            // calculateAmountWithAdvance, before this runs.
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

            String staff_id = AESEncryptionUtil.encrypt(PrefsManager.getStringPref("SELECTED_STAFF_ID"));
            staff_id = URLEncoder.encode(staff_id, "UTF-8");
            trascObj.put("StaffID", staff_id);

            //lat long
            trascObj.put("Latitude",PrefsManager.getStringPref("CURRENT_LAT"));
            trascObj.put("longitude",PrefsManager.getStringPref("CURRENT_LNG"));

            // This is reached only when every field above was built without an exception.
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
                    // Only the row for the configured plan spanning Start_Hour 0 to End_Hour 24 is
                    // used, and the first such row wins. A missing response, a non-numeric plan
                    // setting or no matching row all give 0.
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


    private double calculateAmountWithAdvance(Context context, double cost) {
        double advAmt = 0;
        try {
            // Empty or non-numeric advance input counts as 0.
            String strAdvAmt = EntryExitFragment.edtAdvancePaymentAmount.getText().toString();
            if (!strAdvAmt.isEmpty())
                advAmt = Double.parseDouble(strAdvAmt);
        } catch (Exception e) {
            advAmt = 0;
        }
        // Advance 100 against cost 70 gives return 30 and payable 0. Advance 50 against cost 70
        // gives payable 20 and return 0. Equal amounts zero both.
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
        // Both this and the Toast touch views, so the method has to run on the main thread.
        EntryExitFragment.EditPayableAmount.setText(String.valueOf(payableAmt));

        // The cost comes back unchanged; the results live only in the static fields and the
        // payable field on screen.
        return cost;
    }
    private JSONObject getTrascPassInData(Context context, JSONObject trascObj, JSONObject passObj,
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
            // The pass object uses keys "PlanId" and "PassIssueId", which differ in case from the
            // output keys.
            pInObj.put("PlanID", passObj.getString("PlanId"));
            pInObj.put("PassUID", passObj.getString("PassUID"));
            pInObj.put("PassIssueID", passObj.getString("PassIssueId"));
            pInObj.put("PassCardMasterID", passObj.getString("PassCardMasterID"));
            pInObj.put("VehicleType",passObj.getString("VehicleType"));
            pInObj.put("ParkingSlot", "Monthly");
            pInObj.put("RecieptNumber", "");
            // "M" is prepended to whatever token trascObj already holds.
            pInObj.put("TokenNumber", "M"+trascObj.getString("TokenNumber"));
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
            String staff_id = AESEncryptionUtil.encrypt(PrefsManager.getStringPref("SELECTED_STAFF_ID"));
            staff_id = URLEncoder.encode(staff_id, "UTF-8");
            pInObj.put("StaffID", staff_id);

            //lat long
            pInObj.put("Latitude",PrefsManager.getStringPref("CURRENT_LAT"));
            pInObj.put("longitude",PrefsManager.getStringPref("CURRENT_LNG"));

            GlobalConstant.lastSelectedTokenNumber = trascObj.getString("TokenNumber");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pInObj;
    }

    public JSONObject getTrascPassOutData(Context context, JSONObject trascInData, JSONObject passResponse,
                                         String randomKey) {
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
            // InTime and RandomUpdationKey are copied from the pass response so the OUT record
            // refers to the same stay as its IN record.
            trascObj.put("InTime", passResponse.getString("InTime"));
            trascObj.put("RandomUpdationKey", passResponse.getString("RandomUpdationKey"));
            trascObj.put("ID", id);
            trascObj.put("DistributorID", distributorId);
            trascObj.put("ParkingZoneID", parkingZoneId);
            trascObj.put("ParkingAreaID", parkingAreaId);
            trascObj.put("VehicleType", vehicleType);
            trascObj.put("TokenNumber", trascInData.getString("TokenNumber"));
            trascObj.put("VehicleNo", vehicleNumber);
            trascObj.put("StationCode", PrefsManager.getStringPref("STATION_CODE"));
            trascObj.put("OutTime", dateStrOutTime.replace("at", ""));
            // This is set by calculateCharges. If it is null here, org.json drops the key instead
            // of sending null.
            trascObj.put("TotalParkedDuration", totalParkedDurationOut);
            trascObj.put("RecieptSubTotal", parkingAmt);
            trascObj.put("RecieptTotalTax", "");
            trascObj.put("RecieptTotalCost", parkingAmt);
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

            // The receipt counter advances only when the whole OUT object was built; an earlier
            // exception leaves it unchanged.
            PrefsManager.setPref(GlobalConstant.RECEIPT_NUMBER,PrefsManager.getIntPref(GlobalConstant.RECEIPT_NUMBER)+1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        com.ralretor.tvsepayparking.util.Log.d("getTrascOUTData", trascObj.toString());
        return trascObj;
    }
}
