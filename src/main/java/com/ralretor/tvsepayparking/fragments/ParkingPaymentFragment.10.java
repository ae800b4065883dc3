package com.ralretor.tvsepayparking.fragments;

import android.content.Context;
import android.util.Log;
import com.ralretor.tvsepayparking.database.DataBaseConnection;
import com.ralretor.tvsepayparking.objects.InOut.InOutModel;
import com.ralretor.tvsepayparking.objects.tarrifplan.ParkingSlot;
import com.ralretor.tvsepayparking.util.GlobalConstant;
import com.ralretor.tvsepayparking.util.PrefsManager;
import com.ralretor.tvsepayparking.util.Util;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

// Works out the receipt charges for a vehicle's stay, covering the
// time-based, monthly and multi-day cases.
public class ParkingPaymentFragment {
    String startTime;
    private String tokenNumber;
    String vehicleType;
    private String selectedPSlot = "";
    private boolean isCallFromCalculateTotalBillforCMRL_CARD_OUT = false;

    /**
     * Returns the charge for one stay, or -1.0 if any step throws. Start and exit times are
     * "dd-MM-yyyy at HH:mm"; DAY_START_TIME and DAY_END_TIME are "HH:mm:ss". The flag "G" takes
     * the general path and "M" the monthly one.
     */
    public double getReceiptCharges(Context mContext, String DAY_START_TIME, String DAY_END_TIME, InOutModel inModel, String times, String vechicleTIME_BASELDEPARTUREFLAG) {
        String exitTime = times;
        double amountToPay = -1.0;
        try {
            Log.d("ContentValues", "getReceiptChargesinside: 11");
            String startDate = inModel.getStartTime().split("at")[0].trim();
            // Rebuilt as "dd-MM-yyyy HH:mm" for parsing. split("at") breaks on every "at" in the
            // text, not only the separator.
            String startDateTime = inModel.getStartTime().split("at")[0].trim() + " " + inModel.getStartTime().split("at")[1].trim();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            Date entryDate = sdf.parse(startDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(entryDate);
            // Finds the day before entry, so its closing time can be paired with the entry day's
            // opening time to measure the overnight gap.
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
            // This call replaces the global hours and minutes with the whole stay's length. The
            // closing-to-opening gap was saved in nightGapMinutes first so it is not lost here.
            Util.printDifference(inModel.getStartTime(), times);
            Log.d("ContentValues",
                    "getReceiptChargesinside: 16 " + GlobalConstant.TOTAL_PARKED_TIME_HOURS + " "
                    + GlobalConstant.TOTAL_PARKED_TIME_MINS);
            double amountForlastDays = 0.0;
            if (isCallFromCalculateTotalBillforCMRL_CARD_OUT) {
                Log.d("ContentValues", "getReceiptChargesinside: 12");
                // Card numbers starting with "M" skip this path. When closing and opening are
                // under 30 minutes apart (a round-the-clock day), the stay is charged on elapsed
                // time alone. An empty card number throws and the method returns -1.0.
                if (!GlobalConstant.cardTokenNo.substring(0, 1).equalsIgnoreCase("M") && nightGapMinutes < 30L) {
                    double totalCost = getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(),
                            GlobalConstant.TOTAL_PARKED_TIME_HOURS, GlobalConstant.TOTAL_PARKED_TIME_MINS, "00:00:00",
                            Util.isFixedEnabled(inModel.getVehicleType()));
                    // Example with 2 elapsed days and a 3 h 10 min remainder: cost(3 h 10) +
                    // cost(27 h 10) × 2.
                    return GlobalConstant.TOTAL_ELAPSED_DAY > 0L
                            ? totalCost + getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(),
                            24L + GlobalConstant.TOTAL_PARKED_TIME_HOURS, GlobalConstant.TOTAL_PARKED_TIME_MINS,
                            "00:00:00", Util.isFixedEnabled(inModel.getVehicleType())) * GlobalConstant.TOTAL_ELAPSED_DAY
                            : totalCost;
                }
                // The card flag is cleared only when the early return above is not taken.
                this.isCallFromCalculateTotalBillforCMRL_CARD_OUT = false;
            } else {
                // Tokens starting with "R" are charged nothing. A null or empty token throws and
                // the method returns -1.0.
                if (tokenNumber.substring(0, 1).equalsIgnoreCase("R")) {
                    Log.d("ContentValues", "getReceiptChargesinside: 17");
                    return 0.0;
                }
                Log.d("ContentValues", "getReceiptChargesinside: 18");
                if (!tokenNumber.substring(0, 1).equalsIgnoreCase("M")) {
                    Log.d("ContentValues", "getReceiptChargesinside: 19 " + nightGapMinutes);
                    if (nightGapMinutes < 30L) {
                        double totalCost = getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(),
                                GlobalConstant.TOTAL_PARKED_TIME_HOURS, GlobalConstant.TOTAL_PARKED_TIME_MINS,
                                "00:00:00", Util.isFixedEnabled(inModel.getVehicleType()));
                        // Whole days are charged at the 24-hour rate. Example with 2 days and 3 h
                        // 0 min: cost(3 h) + 2 × cost(24 h).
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
            // Starts as the whole-stay day count. It is reset below when the exit falls after the
            // monthly pass ends.
            long daysForMonthly = GlobalConstant.TOTAL_PARKED_TIME_DAY;
            Integer.parseInt(times.split("at")[1].split(":")[0].trim());
            // A stay with no whole day elapsed is charged as a single-day stay.
            if (GlobalConstant.TOTAL_PARKED_TIME_DAY <= 0L) {
                Log.d("ContentValues", "getReceiptChargesinside: 2");
                ArrayList<ParkingSlot> parkingSlotArrayList = DataBaseConnection.getDataBaseInstance(mContext)
                        .getGeneralSlotList(inModel.getSelectedPSlot(), inModel.getVehicleType());
                // When no slot row exists, the slot is treated as not time-based.
                String isTimeBase = parkingSlotArrayList != null && parkingSlotArrayList.size() > 0
                        ? parkingSlotArrayList.get(0).getIsTimeBase() : "false";
                getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(),
                        GlobalConstant.TOTAL_PARKED_TIME_HOURS, GlobalConstant.TOTAL_PARKED_TIME_MINS, "00:00:00",
                        Util.isFixedEnabled(inModel.getVehicleType()));
                if (vechicleTIME_BASELDEPARTUREFLAG.equalsIgnoreCase("G")) {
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
                    // For a monthly vehicle without time-based pricing, only the time from the
                    // exit day's closing time to the exit is charged. It is zero when that time is
                    // not positive.
                    String time1 = times.split("at")[0].trim() + " at " + DAY_END_TIME;
                    Util.printDifference(time1, times);
                    amountToPay = GlobalConstant.TOTAL_PARKED_TIME_HOURS <= 0L && GlobalConstant.TOTAL_PARKED_TIME_MINS <= 0L
                            ? 0.0
                            : getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(),
                            GlobalConstant.TOTAL_PARKED_TIME_HOURS, GlobalConstant.TOTAL_PARKED_TIME_MINS, "00:00:00",
                            Util.isFixedEnabled(inModel.getVehicleType()));
                } else {
                    amountToPay = getTimeBaseMonthlyVehicleCost(mContext, inModel, DAY_START_TIME, DAY_END_TIME, times);
                }
            } else {
                Log.d("ContentValues", "getReceiptChargesinside: 1");
                double generalAmount;
                double amountForfirstDays;
                double amountForParkedDays;
                if (vechicleTIME_BASELDEPARTUREFLAG.equalsIgnoreCase("G")) {
                    ArrayList<ParkingSlot> parkingSlotArrayList = DataBaseConnection.getDataBaseInstance(mContext)
                            .getGeneralSlotList(inModel.getSelectedPSlot(), inModel.getVehicleType());
                    if ((parkingSlotArrayList != null && parkingSlotArrayList.size() > 0 ? parkingSlotArrayList.get(0).getIsTimeBase()
                            : "false").equalsIgnoreCase("true")) {
                        DataBaseConnection.getDataBaseInstance(mContext)
                                .getTotalPlanCostList(inModel.getVehicleType(), inModel.getSelectedPSlot());
                        // In a time-based slot the general charge covers the whole stay, so
                        // first-day and in-between amounts stay 0.0.
                        generalAmount = getTimeBaseGeneralVehicleCost(mContext, inModel, times);
                        amountForfirstDays = 0.0;
                        amountForParkedDays = 0.0;
                    } else {
                        // This night charge is only logged and is not part of the amount.
                        com.ralretor.tvsepayparking.util.Log.e("Night Charges : ",
                                "" + getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(), 24L, 2L,
                                "00:00:00", Util.isFixedEnabled(inModel.getVehicleType())) * daysForMonthly);
                        // first day charges
                        String time1 = inModel.getStartTime().split("at")[0].trim() + " at " + DAY_END_TIME;
                        Util.printDifference(inModel.getStartTime(), time1);
                        amountForfirstDays = getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(),
                                GlobalConstant.TOTAL_PARKED_TIME_HOURS, GlobalConstant.TOTAL_PARKED_TIME_MINS,
                                "00:00:00", Util.isFixedEnabled(inModel.getVehicleType())) + 0.0;
                        com.ralretor.tvsepayparking.util.Log.e("first day Charges : ", "" + amountForfirstDays);
                        // in-between days charges
                        long hour = Long.parseLong(DAY_END_TIME.split(":")[0]) - Long.parseLong(DAY_START_TIME.split(":")[0]);
                        long minute = Long.parseLong(DAY_END_TIME.split(":")[1]) - Long.parseLong(DAY_START_TIME.split(":")[1]);
                        // Only the days between the first and the last are charged here, so one
                        // operating day is multiplied by days minus one.
                        amountForParkedDays = getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(), hour, minute, "00:00:00",
                                Util.isFixedEnabled(inModel.getVehicleType())) * (daysForMonthly - 1L);
                        com.ralretor.tvsepayparking.util.Log.e("number of days Charges : ", "" + amountForParkedDays);
                        // last day charges
                        String days = times.split("at")[0].trim() + " at " + DAY_START_TIME;
                        Util.printDifference(times, days);
                        exitTime = times;
                        // The difference here runs from exit back to the exit day's opening. It is
                        // negated to give the hours and minutes charged on the last day.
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
                if (vechicleTIME_BASELDEPARTUREFLAG.equalsIgnoreCase("M")) {
                    ArrayList<ParkingSlot> parkingSlotArrayList = DataBaseConnection.getDataBaseInstance(mContext)
                            .getGeneralSlotList(inModel.getSelectedPSlot(), inModel.getVehicleType());
                    if ((parkingSlotArrayList != null && parkingSlotArrayList.size() > 0 ? parkingSlotArrayList.get(0).getIsTimeBase()
                            : "false").equalsIgnoreCase("true")) {
                        DataBaseConnection.getDataBaseInstance(mContext)
                                .getTotalPlanCostList(inModel.getVehicleType(), inModel.getSelectedPSlot());
                        amountToPay = getTimeBaseMonthlyVehicleCost(mContext, inModel, DAY_START_TIME, DAY_END_TIME, times);
                    } else {
                        // Monthly pass dates use "dd/MM/yyyy", not the "dd-MM-yyyy" of stay times.
                        // The pass ends at the stored DAY_END_TIME preference on its last day.
                        Date startDateMonthly = new SimpleDateFormat("dd/MM/yyyy").parse(inModel.getStartDateMonthly());
                        Date LastDateMonthly = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
                                .parse(inModel.getLastDateMonthly() + " " + PrefsManager.getStringPref("DAY_END_TIME"));
                        DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                        Date exitDate = df.parse(times.replace("at", ""));
                        // Only the day-of-month parts are kept, and the two are compared as
                        // strings at the overtime check below.
                        String lastDatePeriod = inModel.getLastDateMonthly().split("/")[0];
                        String exitDateDate = times.split(" ")[0].split("-")[0];
                        DateFormat dfLeftDays = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        // Stays past the end of the monthly pass are charged up to its last day here
                        if (exitDate.after(LastDateMonthly)) {
                            // The exit is clipped to the pass's last closing time, and the day
                            // count is taken again up to that point.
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
                        // An operating day of 23 hours or more is treated as round-the-clock, and
                        // each part is charged separately.
                        if (Integer.parseInt(DAY_END_TIME.split(":")[0]) - Integer.parseInt(DAY_START_TIME.split(":")[0]) >= 23) {
                            // first day charges
                            String time1 = inModel.getStartTime().split("at")[0].trim() + " at " + DAY_START_TIME;
                            Util.printDifference(inModel.getStartTime(), time1);
                            if (GlobalConstant.TOTAL_PARKED_TIME_HOURS > 0L
                                    || GlobalConstant.TOTAL_PARKED_TIME_MINS > 0L) {
                                // Adds to any amount set earlier instead of replacing it.
                                amountForfirstDays += getTotalCost(mContext, inModel.getVehicleType(), inModel.getSelectedPSlot(),
                                        GlobalConstant.TOTAL_PARKED_TIME_HOURS, GlobalConstant.TOTAL_PARKED_TIME_MINS,
                                        "00:00:00", Util.isFixedEnabled(inModel.getVehicleType()));
                            }
                            if (daysForMonthly > 0L) {
                                // middle days charges
                                if (daysForMonthly > 1L) {
                                    Util.printDifference(inModel.getStartTime().split("at")[0].trim() + " at " + DAY_END_TIME,
                                            inModel.getStartTime().split("at")[0].trim() + " at " + DAY_START_TIME);
                                    // Each middle day is charged at the entry day's
                                    // closing-to-opening gap, times days minus one.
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
                                // If the exit comes before the exit day's opening, charging runs
                                // from closing up to the exit. Otherwise it stops at opening.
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
                            // Uses the day count from the most recent difference call, which may
                            // be the clipped one above.
                            long parkedDays = GlobalConstant.TOTAL_PARKED_TIME_DAY;
                            if (GlobalConstant.TOTAL_PARKED_TIME_DAY > 0L) {
                                Util.printDifference(inModel.getStartTime().split("at")[0].trim() + " at " + DAY_END_TIME,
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
                                // When no time is left on the last day, the last-day amount (still
                                // 0.0 here) is used instead.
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
                                // General charging starts 120000 ms (2 minutes) after the pass's
                                // last closing time. The start time is swapped for that moment
                                // only for the recursive call and restored right after it.
                                String lastExit = dfLeftDays.format(new Date(LastDateMonthly.getTime() + 120000L));
                                inModel.setStartTime(lastExit.replace(" ", " at "));
                                inModel.setSelectedPSlot("General");
                                Util.printDifference(lastExit.replace(" ", " at "), times);
                                // The recursive call passes "G", so it takes the general branch
                                // and cannot come back into this monthly block. Its result is
                                // added on top of the monthly amount.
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
                    // For flag "G", this is the general charge worked out above. Any other flag
                    // gets 0.0.
                    amountToPay = generalAmount;
                }
            }
        } catch (Exception e) {
            Log.d("ContentValues", "getReceiptChargesinside: " + e.getMessage());
            // Any parse, index or lookup failure makes the charge -1.0.
            amountToPay = -1.0;
        }
        Log.d("ContentValues", "getReceiptChargesinside Final Cost: " + amountToPay);
        return amountToPay;
    }
}
