package com.ralretor.tvsepayparking.fragments;
import android.content.Context;
import android.util.Log;
import com.ralretor.tvsepayparking.database.DataBaseConnection;
import com.ralretor.tvsepayparking.objects.InOut.InOutModel;
import com.ralretor.tvsepayparking.objects.tarrifplan.ParkingSlot;
import com.ralretor.tvsepayparking.util.GlobalConstant;
import com.ralretor.tvsepayparking.util.PrefsManager;
import com.ralretor.tvsepayparking.util.Util;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.json.JSONObject;

// Parking charge calculation for pass, general and monthly vehicles, and the CMRL card exit flow.
public class ParkingPaymentFragment {
    /**
     * Static fields are shared by every instance, and setDefaultFlag resets them along with the
     * instance state.
     */
    public static int lastSelectedSlotId = -1;
    public static double parkingAmt;
    private String vehicleNumber;
    private String tokenNumber;
    public static String txnTypeOfPayment = "";
    private String txnIDOfPayment = "";
    private String txnRRN = "";
    public String pVehicleN = "";
    public String sVehicleN = "";
    private boolean isCallFromCalculateTotalBillforCMRL_CARD_OUT = false;

    public double calculatePassCharge(Context mContext, String slotName, String currentTime, JSONObject jsonObject, String endTime, String today) {
        double totalbill = 0.0D;
        try {
            String passVelidityEnd = jsonObject.getString("PassValidityEnd");
            SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy");
            Date passVelidityEndDate = sdfDate.parse(passVelidityEnd);
            Calendar cal = Calendar.getInstance();
            cal.setTime(passVelidityEndDate);
            cal.add(Calendar.DAY_OF_MONTH, -1);
            Date velidityEndDateTmp = cal.getTime();
            String nextDate = sdfDate.format(velidityEndDateTmp).toString() + " " + currentTime.toString();
            String nextDateAt = sdfDate.format(velidityEndDateTmp).toString() + " at " + currentTime.toString();
            String nextTime = passVelidityEnd + " " + slotName;


            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

            Util.printDifference(nextDateAt, passVelidityEnd);
            // This is the total parked time in minutes, so 0 h 25 min gives 25.
            long totalParkedTime = (GlobalConstant.TOTAL_PARKED_TIME_HOURS * 60) + GlobalConstant.TOTAL_PARKED_TIME_MINS;
            Util.printDifference(jsonObject.getString("PassValidityEnd"), endTime);

            // This flag is set by calculateTotalBillforCMRL_CARD_OUT for the card exit path.
            if (isCallFromCalculateTotalBillforCMRL_CARD_OUT) {
                // An empty cardTokenNo makes substring throw, and the catch then returns 0.0.
                String tstr = GlobalConstant.cardTokenNo.substring(0, 1);
                // Only non-monthly tokens parked under 30 minutes pay the General rate. Otherwise
                // the bill stays 0.0 and the card flag is cleared.
                if (!tstr.equalsIgnoreCase("M") && totalParkedTime < 30) {
                    totalbill = getTotalCost(mContext,
                            jsonObject.getString("VehicleType"),
                            "General", GlobalConstant.TOTAL_PARKED_TIME_HOURS, GlobalConstant.TOTAL_PARKED_TIME_MINS, "00:00:00", Util.isFixedEnabled(jsonObject.getString("VehicleType")));
                    // Each extra elapsed day adds the General cost for the time plus 24 hours. For
                    // example, 0 h 20 min with 2 elapsed days gives cost(0:20) + 2 × cost(24:20).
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

            // Any failure here, such as a missing JSON key or an unparsable date, returns 0.0.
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
            // The start time has the form dd-MM-yyyy at HH:mm, and "at" is replaced before
            // parsing.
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
            // There is one pass for the entry day plus one per elapsed day, so 0 elapsed days
            // gives a single pass.
            elapsedDay++;
            nextSDate = inputTimeFormat.parse(inOutModel.getStartTime().replace("at", " "));
            while (fullpay == 0 && currentDay <= elapsedDay) {
                // 1000 * 60 * 60 * 24 = 86,400,000 ms, one day, within int range. The next day
                // keeps the entry's time of day.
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
                        // A slot whose max hour is below its min hour crosses midnight, so its end
                        // falls on the next day. For example, 22:00:00–06:00:00 ends at 06:00
                        // tomorrow.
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
                            // The rebuilt range is the overnight gap, from this slot's max time on
                            // the previous day to its min time today. For example, a
                            // 06:00:00–22:00:00 slot gives 22:00 yesterday to 06:00 today.
                            slotBeforeRange = sdfDate_dateTime.parse(sdfDate_dateTime.format(lastDate).split(" ")[0] + " " + payMaxTime);
                            slotAfterRange = sdfDate_dateTime.parse(sdfDate_dateTime.format(nextSDate).split(" ")[0] + " " + payMinTime);
                            // This cancels the loop's increment, so the same slot is examined
                            // again on the next pass.
                            eindex--;
                        }
                        if (entrySlotFound == 0) {
                            if ((slotBeforeRange.before(entryDateTime) && (entryDateTime.before(slotAfterRange)))) {
                                // Once any gap has been rebuilt, lastDate stays set. The entry
                                // charge is then the cost of the slot whose min and max are this
                                // slot's max and min, and it replaces the total rather than adding
                                // to it.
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
                            // When the exit lies in the same range as the entry, only the entry
                            // slot is charged and the day loop ends.
                            if ((slotBeforeRange.before(exitDateTime) && exitDateTime.before(slotAfterRange))) {
                                fullpay = 1;
                                break;
                            }


                        } else {
                            // After the entry slot, every slot is charged. The loop ends at the
                            // first slot whose end is not before the exit time.
                            if (sdfDate_shortTime.parse(exitTime.replace("at", " ")).after(slotAfterRange)) {
                                totalpaybleAmt += slotlist.get(eindex).getCost();
                            } else {
                                totalpaybleAmt += slotlist.get(eindex).getCost();
                                fullpay = 1;
                                break;
                            }

                        }
                    } catch (Exception e) {
                        // A slot that fails to parse is skipped and the loop goes on. Only a
                        // failure outside this loop returns -1.
                        e.printStackTrace();
                    }
                }
                // nextDay carries seconds but this pattern stops at minutes. parse(String) reads
                // only the leading part, so the seconds are ignored.
                nextSDate = sdfDate_shortTime.parse(nextDay);
                currentDay++;
            }


        } catch (Exception e) {
            // -1 marks a failed calculation, whereas calculatePassCharge returns 0.0 on failure.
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
                // This is the pass window length in whole hours. At 23 or more, as with
                // 00:00:00–23:59:59, no slot is charged while the pass is valid.
                slotTimeDiff = Integer.parseInt(slotEndTime.split(":")[0]) - Integer.parseInt(slotStartTime.split(":")[0]);
                for (int eindex = 0; eindex < slotlist.size(); eindex++) {
                    payMinTime = slotlist.get(eindex).getMinTime();
                    payMaxTime = slotlist.get(eindex).getMaxTime();
                    try {
                        slotBeforeRange = sdfDate_dateTime.parse(sdfDate_dateTime.format(nextSDate).split(" ")[0] + " " + payMinTime);
                        // This uses the same midnight-crossing rule as the general calculation.
                        if (Integer.parseInt(payMaxTime.split(":")[0]) < Integer.parseInt(payMinTime.split(":")[0])) {
                            slotAfterRange = sdfDate_dateTime.parse(nextDay.split(" ")[0] + " " + payMaxTime);
                        } else {
                            slotAfterRange = sdfDate_dateTime.parse(sdfDate_dateTime.format(nextSDate).split(" ")[0] + " " + payMaxTime);
                        }
                        if (isFirstChargeCalc) {
                            entryDateTime = sdfDate_shortTime.parse(inOutModel.getStartTime().replace("at", " "));
                            exitDateTime = sdfDate_shortTime.parse(exitTime.replace("at", " "));
                            // The entry slot is either the slot holding the entry time or one
                            // starting after it, so the first slot ending after the entry is
                            // taken.
                            if ((slotBeforeRange.before(entryDateTime) && (entryDateTime.before(slotAfterRange))) || (slotBeforeRange.after(entryDateTime) && (entryDateTime.before(slotAfterRange)))) {
                                // The slot matching the pass's own window is free.
                                if (!(slotStartTime.equalsIgnoreCase(slotlist.get(eindex).getMinTime()) && slotEndTime.equalsIgnoreCase(slotlist.get(eindex).getMaxTime()))
                                        && slotTimeDiff < 23) {
                                    totalpaybleAmt += slotlist.get(eindex).getCost();
                                }
                                isFirstChargeCalc = false;
                            }
                            // The exit can end the loop only after the entry slot has been found.
                            if ((slotBeforeRange.before(exitDateTime) && (exitDateTime.before(slotAfterRange))) && !isFirstChargeCalc) {
                                fullpay = 1;
                                break;
                            }

                        } else {
                            exitDateTime = sdfDate_shortTime.parse(exitTime.replace("at", " "));
                            // The pass's last day is read as dd/MM/yyyy, unlike the dd-MM-yyyy
                            // used elsewhere, and is counted up to 23:59 of that day.
                            Date remainingDate = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(inOutModel.getLastDateMonthly() + " 23:59:00");
                            // nextSDate keeps the entry's time of day. Once fullAmt is set, it
                            // stays true for the rest of the loop.
                            if (nextSDate.after(remainingDate)) {
                                fullAmt = true;
                            }
                            if (!(slotStartTime.equalsIgnoreCase(slotlist.get(eindex).getMinTime()) && slotEndTime.equalsIgnoreCase(slotlist.get(eindex).getMaxTime()))
                                    && !fullAmt && slotTimeDiff < 23) {
                                totalpaybleAmt += slotlist.get(eindex).getCost();
                            }
                            // After expiry every slot, the pass's own included, is charged at full
                            // cost. Before expiry, only slots outside the pass window are charged.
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
                // Seconds in nextDay are dropped here as well.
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

        // A non-numeric STATION_ID makes parseInt throw here, uncaught. A value of 0 or less keeps
        // "0".
        if (PrefsManager.getStringPref("STATION_ID") != null && Integer.parseInt(PrefsManager.getStringPref("STATION_ID")) > 0) {
            stationIdFromPref = String.valueOf(PrefsManager.getStringPref("STATION_ID"));
        }
        // This is a semicolon-separated record. The start and exit strings must hold "at" between
        // date and time, and "-" becomes "/". amt is always 0 here, so the amount field is zero.
        String printOutStr = tokenNumber + ";" + vehicleNumber + ";" +
                Util.getConvertedVehicleType(inOutModel.getVehicleType()) + ";" +
                inOutModel.getStartTime().replace("-", "/").split("at")[0].trim() + ";" +
                inOutModel.getStartTime().replace("-", "/").split("at")[1].trim() + ";" +
                systemTime.replace("-", "/").split("at")[0].trim() + ";" +
                systemTime.replace("-", "/").split("at")[1].trim() + ";" +
                stationIdFromPref + ";" +
                Util.getFormattedAmount(amt);
        // The cast drops the fraction, so 25.75 becomes 25.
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
        // The flag stays set on success. It is cleared here only on failure, and otherwise by
        // setDefaultFlag or calculatePassCharge.
        isCallFromCalculateTotalBillforCMRL_CARD_OUT = true;
        try {

            String startTime = PrefsManager.getStringPref("DAY_START_TIME");
            String endTime = PrefsManager.getStringPref("DAY_END_TIME");
            long elapsedDay = GlobalConstant.TOTAL_PARKED_TIME_DAY;
            // A token starting with "M" selects the monthly path, and anything else the General
            // one.
            String tempTokenNo = GlobalConstant.cardTokenNo.substring(0, 1);
            if (tempTokenNo.equalsIgnoreCase("M")) {

                DataBaseConnection dbHelper = DataBaseConnection.getDataBaseInstance(context);
                ArrayList<ParkingSlot> mlist = dbHelper.getMonthlySlotList(inOutModel.getVehicleType(), String.valueOf(lastSelectedSlotId));

                // With no monthly slot found, parkingAmt is not assigned and its previous value is
                // returned.
                if (mlist != null && mlist.size() > 0) {

                    if (mlist.get(0).getIsTimeBase() != null && mlist.get(0).getIsTimeBase().equalsIgnoreCase("true")) {
                        startTime = mlist.get(0).getMinTime();
                        endTime = mlist.get(0).getMaxTime();
                    } else if (Integer.parseInt(mlist.get(0).getMaxTime()) - Integer.parseInt(mlist.get(0).getMinTime()) >= 23) {
                        startTime = "00:00:00";
                        endTime = "23:59:59";
                    } else {
                        startTime = PrefsManager.getStringPref("DAY_START_TIME");
                        endTime = PrefsManager.getStringPref("DAY_END_TIME");
                    }
                    // This changes the caller's model, so the monthly charge is computed against
                    // the General plan.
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
            // -1 signals failure to the caller.
            parkingAmt = -1;
            e.printStackTrace();
        }

        return parkingAmt;
    }
}
